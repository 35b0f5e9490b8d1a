/*
 * Gson model for a balance reply with the balance as a String, news, a message, an Int status and
 * an app-out flag.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Balance(
    @SerializedName("Balance")
    var balance: String,

    @SerializedName("CompanyNews")
    var companyNews: String,

    @SerializedName("MSG")
    var msg: String,

    @SerializedName("Status")
    var status: Int,

    @SerializedName("IsAppOUT")
    var isAppOut: Boolean = false
)
