/*
 * Holds one fetched bill as Gson reads it from JSON: amounts and amount options, dates, customer
 * name, input parameters, post data, a status and a message. Amounts, fees and dates stay strings,
 * while isAmountEditable and Status are Ints.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin gives this class a no-argument constructor, and keys absent
 * from the JSON keep these empty values.
 */
data class FetchedBill(

    @SerializedName("amountOptions")
    var amountOptions: List<AmountOption> = emptyList(),

    @SerializedName("billAmount")
    var billAmount: String = "",

    @SerializedName("billDate")
    var billDate: String = "",

    @SerializedName("billNumber")
    var billNumber: String = "",

    @SerializedName("billPeriod")
    var billPeriod: String = "",

    @SerializedName("Convenience_Fees")
    var convenienceFees: String = "",

    @SerializedName("customerName")
    var customerName: String = "",

    @SerializedName("dueDate")
    var dueDate: String = "",

    @SerializedName("editableAmountMessage")
    var editableAmountMessage: String = "",

    @SerializedName("first_input")
    var firstInput: String = "",

    @SerializedName("inputParams")
    var inputParams: InputParams = InputParams(),

    @SerializedName("isAmountEditable")
    var isAmountEditable: Int = 0,

    @SerializedName("odr")
    var odr: String = "",

    @SerializedName("Postdata_1")
    var postdata1: String = "",

    @SerializedName("Postdata_2")
    var postdata2: String = "",

    @SerializedName("Status")
    var status: Int = 0,

    @SerializedName("MSG")
    var msg: String = ""

)
