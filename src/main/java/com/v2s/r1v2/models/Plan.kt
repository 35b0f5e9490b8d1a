/*
 * Holds one plan entry; Gson reads validity from either the Validity or the Plan Name key.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class Plan (
    @SerializedName("Amount") var amount:String,
    @SerializedName("Plan Information") var description:String,
    @SerializedName(value = "Validity", alternate = ["Plan Name"]) var validity:String

)
