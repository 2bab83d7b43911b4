/*
 * IP lookup result; its city feeds the weather query in Api.
 */
package com.jalletro.record.kt

data class GDInfo(
    var city: String,
    var province: String
    
    )
