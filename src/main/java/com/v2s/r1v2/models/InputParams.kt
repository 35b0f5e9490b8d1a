/*
 * Maps the JSON key "CA Number", space included, to cANumber, which defaults to an empty string.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class InputParams(
    @SerializedName("CA Number")
    var cANumber: String = ""
)
