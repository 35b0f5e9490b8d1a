/*
 * Holds one ledger row read by Gson, with balance, credit and debit kept as Doubles and the date
 * kept as a plain string.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Ledger(
    @SerializedName("Balance")
    var balance: Double,
    @SerializedName("Credit")
    var credit: Double,
    @SerializedName("Date")
    var date: String,
    @SerializedName("Debit")
    var debit: Double,
    @SerializedName("Description")
    var description: String,
    @SerializedName("MemberID")
    var memberID: String
)
