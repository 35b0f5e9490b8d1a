/*
 * A titled group of ImageConfig service entries, mapped from the JSON keys items and title.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Services(
    @SerializedName("items")
    var items: List<ImageConfig> = emptyList(),
    @SerializedName("title")
    var title: String = "",
)
