/*
 * Gson model of one biller input field: its name, data type, and minimum and maximum lengths, all
 * kept as strings.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class BillerInputParam(
    @SerializedName("dataType")
    var dataType: String = "",
    @SerializedName("maxLength")
    var maxLength: String = "",
    @SerializedName("minLength")
    var minLength: String = "",
    @SerializedName("paramName")
    var paramName: String = ""
)
