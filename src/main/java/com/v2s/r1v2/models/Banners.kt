/*
 * Gson model of one banner entry, mapping the JSON keys src, href, Type and title onto properties.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Banners(
    @SerializedName("src")
    var src: String,
    @SerializedName("href")
    var href: String,
    @SerializedName("Type")
    var type: String,
    @SerializedName("title")
    var title: String
)
