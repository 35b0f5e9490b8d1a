/*
 * Holds one image entry read by Gson. Every field has a default, so Kotlin adds a no-argument
 * constructor, and any key missing from the JSON keeps its default.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class ImageConfig(
    @SerializedName("isEnabled")
    var isEnabled: Int = 0,
    @SerializedName("key")
    var key: String = "",
    @SerializedName("link")
    var link: String = "",
    @SerializedName("text")
    var text: String = ""
)
