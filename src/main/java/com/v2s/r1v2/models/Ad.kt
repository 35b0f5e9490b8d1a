/*
 * Gson-mapped ad block: an Int enable flag and its item list.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Ad(

    @SerializedName("isEnabled")
    var isEnabled: Int = 0,

    @SerializedName("items")
    var items: List<AdsItem> = listOf()
)
