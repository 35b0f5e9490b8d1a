/*
 * Holds one fund report row read by Gson, where each property takes its value from the JSON key
 * named in its SerializedName annotation rather than from the property name.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

/**
 * Every property must be passed to the constructor. The dates stay as plain strings, while Amount
 * and Receipt_ID are read as numbers.
 */
data class FundReport(
    @SerializedName("AC_No")
    var aCNo: String,
    @SerializedName("ActionDate")
    var actionDate: String,
    @SerializedName("Amount")
    var amount: Double,
    @SerializedName("Bank")
    var bank: String,
    @SerializedName("Branch")
    var branch: String,
    @SerializedName("Deposit_Type")
    var depositType: String,
    @SerializedName("Payee")
    var payee: String,
    @SerializedName("Payer")
    var payer: String,
    @SerializedName("Payer_Remark")
    var payerRemark: String,
    @SerializedName("PaymentDate")
    var paymentDate: String,
    @SerializedName("Receipt_ID")
    var receiptID: Int,
    @SerializedName("RefNo")
    var refNo: String,
    @SerializedName("RequestDate")
    var requestDate: String,
    @SerializedName("Status")
    var status: String
)
