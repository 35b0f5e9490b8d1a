/*
 * Holds a loose key and value pair. Both are nullable and start as null.
 */
package com.v2s.r1v2.models

data class InputObject(
    var key: String? = null,
    var value: String? = null,
)
