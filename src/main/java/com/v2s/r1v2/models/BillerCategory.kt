/*
 * Gson model of a biller: its id, name, category and the list of input parameters described for
 * it.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class BillerCategory(
    @SerializedName("billerCategory")
    var billerCategory: String = "",
    @SerializedName("billerId")
    var billerId: String = "",
    @SerializedName("billerInputParams")
    var billerInputParams: List<BillerInputParam> = listOf(),
    @SerializedName("billerName")
    var billerName: String = ""
)
