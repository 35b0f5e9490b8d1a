/*
 * Gson reads text from txt, TXT or Name1, and value from val, VAL or Name2, but writes only txt
 * and val.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class KeyValue(
    @SerializedName(value = "txt", alternate = ["TXT","Name1"])
    var text: String,
    @SerializedName(value = "val", alternate = ["VAL","Name2"])
    var value: String
)
