/*
 * Gson model for one bank account's details: holder name, account number, bank name, branch
 * address and IFSC code, all required strings.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Bank(

    @SerializedName("AccountName")
    var accountName: String,

    @SerializedName("AccountNo")
    var accountNo: String,

    @SerializedName("BankName")
    var bankName: String,

    @SerializedName("BranchAddress")
    var branchAddress: String,

    @SerializedName("IFSCCode")
    var ifscCode: String
)
