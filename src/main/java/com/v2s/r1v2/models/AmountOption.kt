/*
 * Gson-mapped amount choice that pairs a display name with a value, both kept as strings.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class AmountOption(


    @SerializedName("amountName")
    var amountName: String = "",

    @SerializedName("amountValue")
    var amountValue: String = ""


)
