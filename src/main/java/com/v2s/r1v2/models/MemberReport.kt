/*
 * Holds one member record that Gson reads from JSON, each field bound to its JSON key through
 * @field:SerializedName; the class is Serializable, so instances can pass through Java
 * serialization.
 */
package com.v2s.r1v2.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a key missing
 * from the JSON leaves its field at the default, an empty string or 0.0; Balance and Minbal are
 * read as Double, every other field, Status included, as String.
 */
data class MemberReport(

    @field:SerializedName("Address1")
    var address1: String = "",

    @field:SerializedName("Age")
    var age: String = "",

    @field:SerializedName("Balance")
    var balance: Double = 0.0,

    @field:SerializedName("Capping")
    var capping: String = "",

    @field:SerializedName("City")
    var city: String = "",

    @field:SerializedName("Column1")
    var column1: String = "",

    @field:SerializedName("Company")
    var company: String = "",

    @field:SerializedName("Email")
    var email: String = "",

    @field:SerializedName("Gender")
    var gender: String = "",

    @field:SerializedName("Mem_ID")
    var memID: String = "",

    @field:SerializedName("Minbal")
    var minbal: Double = 0.0,

    @field:SerializedName("Mobile")
    var mobile: String = "",

    @field:SerializedName("Name")
    var name: String = "",

    @field:SerializedName("NameOnPANcard")
    var nameOnPANCard: String = "",

    @field:SerializedName("PanNumber")
    var panNumber: String = "",

    @field:SerializedName("PinCode")
    var pinCode: String = "",

    @field:SerializedName("Post")
    var post: String = "",

    @field:SerializedName("SponserId")
    var sponsorId: String = "",

    @field:SerializedName("State")
    var state: String = "",

    @field:SerializedName("Status")
    var status: String = "",

    @field:SerializedName("UserId")
    var userId: String = ""
) : Serializable
