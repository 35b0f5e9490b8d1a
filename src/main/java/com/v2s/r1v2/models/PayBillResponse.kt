/*
 * Carries a bill-payment reply that Gson binds through the JSON key names given in the
 * annotations, so renaming a Kotlin property leaves parsing unchanged but editing a key string
 * does not. Every parameter has a default, which gives the class a no-argument constructor.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class PayBillResponse(
    @SerializedName("Status") var status:Int=0,
    @SerializedName("Result") var result:String="",
    @SerializedName("Consumer_Number") var consumerNumber:String="",
    @SerializedName("Transaction_ID") var transactionID:String="",
    @SerializedName("Biller_ID") var billerID:String="",
    @SerializedName("Biller_Name") var billerName:String="",
    @SerializedName("Customer_Number") var customerNumber:String="",
    @SerializedName("Bill_Period") var billPeriod:String="",
    @SerializedName("Due_Date") var dueDate:String="",
    @SerializedName("Customer_Convenience_Fees") var customerConvenienceFees:String="",
    @SerializedName("Transaction_Date_and_Time") var transactionDateAndTime:String="",
    @SerializedName("Payment_Mode") var paymentMode:String="",
    @SerializedName("Transaction_Status") var transactionStatus:String=""
)
