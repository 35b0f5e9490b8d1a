/*
 * Holds the reply to a login request as Gson reads it from JSON; each field takes its JSON key
 * from @field:SerializedName, so Kotlin names can differ from keys, such as Balance mapping to
 * balance.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so Kotlin emits no no-argument constructor; IsVerified is Boolean,
 * while IsWhiteLabel and Status are Int.
 */
data class Login(

    @field:SerializedName("ac")
    var ac: String,

    @field:SerializedName("Balance")
    var balance: String,

    @field:SerializedName("CompanyNews")
    var companyNews: String,

    @field:SerializedName("IsVerified")
    var isVerified: Boolean,

    @field:SerializedName("IsWhiteLabel")
    var isWhiteLabel: Int,

    @field:SerializedName("MSG")
    var msg: String,

    @field:SerializedName("MemberID")
    var memberID: String,

    @field:SerializedName("Mobile")
    var mobile: String,

    @field:SerializedName("Name")
    var name: String,

    @field:SerializedName("Status")
    var status: Int,

    @field:SerializedName("SupportEmail")
    var supportEmail: String,

    @field:SerializedName("SupportNo")
    var supportNo: String
)
