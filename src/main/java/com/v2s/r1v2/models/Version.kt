/*
 * Update information read from JSON: whether the update is forced, a message, and the version code
 * and name.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("isForceUpdate")
    var isForceUpdate: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("versionCode")
    var versionCode: Int,
    @SerializedName("versionName")
    var versionName: String,
)
