/*
 * Holds one recharge-history row that Gson binds to the JSON keys named in each annotation.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class RechargeHistory(
    @SerializedName("Amount") var amount: Double,
    @SerializedName("Date") var date: String,
    @SerializedName("MobileNo") var mobileNo: String,
    @SerializedName("OrderID") var orderID: Int,
    @SerializedName("Provider") var provider: String,
    @SerializedName("Rollback_Date") var rollbackDate: String,
    @SerializedName("Status") var status: String,
    @SerializedName("TransID") var transID: String,
    @SerializedName("Type") var type: String,
    @SerializedName("Via") var via: String
)
