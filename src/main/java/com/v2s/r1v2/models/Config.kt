/*
 * Gson model whose only field is read from the key ad and defaults to Ad().
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("ad")
    var ad: Ad = Ad()
)
