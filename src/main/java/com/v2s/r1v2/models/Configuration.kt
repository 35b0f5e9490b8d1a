/*
 * Holds a settings payload that Gson deserializes, mapping JSON keys such as "App_Icon" or
 * "Screen_BGColor" onto Kotlin properties. It carries image references, colour strings, contact
 * text and a nested DashboardItems. It also holds numeric Status, Template and IsApplyTint values.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use. A
 * key missing from the JSON then keeps its empty-string, zero or fresh DashboardItems default.
 */
data class Configuration(
    @SerializedName("App_Icon")
    var appIcon : String = "",

    @SerializedName("BG_Img")
    var bGImg : String  = "",

    @SerializedName("BodyColor")
    var bodyColor : String = "",

    @SerializedName("Border_Img")
    var borderImg : String = "",

    @SerializedName("CompanyName")
    var companyName : String = "",

    @SerializedName("Copyright")
    var copyright : String = "",

    @SerializedName("dashboard_items")
    var dashboardItems : DashboardItems = DashboardItems(),

    @SerializedName("Email")
    var email: String = "",

    @SerializedName("IsApplyTint")
    var isApplyTint: Int = 0,

    @SerializedName("logo1")
    var logo1 : String  = "",

    @SerializedName("logo2")
    var logo2: String = "",

    @SerializedName("MSG")
    var msg : String = "",

    @SerializedName("Mobile")
    var mobile : String = "",

    @SerializedName("Response_For")
    var responseFor: String = "",

    @SerializedName("Splash_Img_1")
    var splashImg1: String = "",

    @SerializedName("Splash_Img_2")
    var splashImg2 : String = "",

    @SerializedName("Status")
    var status : Int = 0,

    @SerializedName("TEXTColor")
    var textColor : String = "",

    @SerializedName("Screen_BGColor")
    var bgColor: String = "",

    @SerializedName("Body_TEXTColor")
    var bgTextColor: String = "",

    @SerializedName("Template")
    var template : Int = 0,

    @SerializedName("TintColor")
    var tintColor : String = "",

    @SerializedName("Validated_Domain")
    var validatedDomain: String = ""
)
