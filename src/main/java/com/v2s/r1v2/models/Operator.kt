/*
 * Holds one operator entry that Gson fills from the OpCode, OperatorName, Image_SRC and Type JSON
 * keys.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Operator(
    @SerializedName("OpCode") var opCode: String,
    @SerializedName("OperatorName") var operatorName: String,
    @SerializedName("Image_SRC") var logo: String,
    @SerializedName("Type") var type: String = ""
)
