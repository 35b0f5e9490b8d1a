/*
 * Gson fills the dashboard's features, services and utilities groups, each a Services value that
 * starts empty.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

data class DashboardItems(
    @SerializedName("features")
    var features: Services = Services(),
    @SerializedName("services")
    var services: Services = Services(),
    @SerializedName("utilities")
    var utilities: Services = Services()
)
