/*
 * Gson model for one bill-payment report row, mapping capitalised JSON keys onto Kotlin
 * properties. Amounts are Doubles, the order ID is an Int, and the date and status stay plain
 * strings.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class BBPSReport(

    @SerializedName("Bill_Amount")
    var billAmount: Double = 0.0,

    @SerializedName("Consumer_Number")
    var consumerNumber: String = "",

    @SerializedName("Date")
    var date: String = "",

    @SerializedName("Operator")
    var operatorName: String = "",

    @SerializedName("OrderID")
    var orderID: Int = 0,

    @SerializedName("R_Debit")
    var rDebit: Double = 0.0,

    @SerializedName("Status")
    var status: String = "",

    @SerializedName("TransactionID")
    var transactionID: String = ""

)
