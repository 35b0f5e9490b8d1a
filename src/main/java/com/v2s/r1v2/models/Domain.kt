/*
 * Maps a JSON reply holding a message, an Int status, service and BBPS URLs, and a white-label
 * flag as an Int.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Domain(
    @SerializedName("MSG")
    var msg: String,
    @SerializedName("Status")
    var status: Int,
    @SerializedName("Service_URL")
    var serviceURL: String,
    @SerializedName("BBPS_URL")
    var bbpsURL: String,
    @SerializedName("IsWhiteLabel")
    var isWhiteLabel: Int
)
