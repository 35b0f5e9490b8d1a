/*
 * Gson envelope for server replies that keeps the payload as a raw JsonElement, so callers can
 * parse it into a specific model.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

/**
 * Alternate names let one class read replies whose keys differ, such as Data or config.
 */
data class BaseResponse(
    @SerializedName(value = "Data", alternate = ["data", "banner_url","config"])
    var dataList: JsonElement,
    @SerializedName(value = "MSG", alternate = ["Message"])
    var msg: String,
    @SerializedName("TransactionMSG")
    var transactionMSG: String,
    @SerializedName("Remark")
    var remark: String,
    @SerializedName(value = "Status", alternate = ["status"])
    var status: Int,
    @SerializedName("IsAppOUT")
    var isAppOut: Boolean = false
)
