/*
 * Gson model of one commission row, pairing a provider and an operator type with a margin, SMS
 * code and status, all as strings.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Commission(
    @SerializedName("Margin")
    var margin: String,
    @SerializedName("Op_Type")
    var opType: String,
    @SerializedName("Provider_Name")
    var providerName: String,
    @SerializedName("SMS_Code")
    var smsCode: String,
    @SerializedName("Status")
    var status: String
)
