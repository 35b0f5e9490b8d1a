/*
 * Gson-mapped ad entry holding image links, an Int enable flag, a source string with its type, and
 * a title, made Serializable for Java serialization.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdsItem(
    @SerializedName("image_links")
    var imageLinks: List<String> = listOf(),

    @SerializedName("isEnabled")
    var isEnabled: Int = 0,

    @SerializedName("src")
    var src: String = "",

    @SerializedName("src_type")
    var srcType: String = "",

    @SerializedName("title")
    var title: String = ""

): Serializable
