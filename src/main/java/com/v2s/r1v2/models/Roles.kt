/*
 * Holds a role's key, display name and value.
 */
package com.v2s.r1v2.models

data class Roles(
    var key: String,
    var name: String,
    var value: String,
)
