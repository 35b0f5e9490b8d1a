/*
 * Maps a customer's account details from snake_case JSON keys through Gson, with balance and
 * recharge figures kept as strings.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

/**
 * Unlike Configuration, no property has a default, so every value must be passed to the
 * constructor.
 */
data class CustomerInfo(
    @SerializedName("customer_balance")
    var customerBalance: String,
    @SerializedName("customer_dth_connection_status")
    var customerDthConnectionStatus: String,
    @SerializedName("customer_monthly_recharge")
    var customerMonthlyRecharge: String,
    @SerializedName("customer_name")
    var customerName: String,
    @SerializedName("customer_next_recharge")
    var customerNextRecharge: String,
    @SerializedName("customer_plan_name")
    var customerPlanName: String
)
