/*
 * Wraps the calendar response; Api hands only its result to callers.
 */
package com.jalletro.record.kt

data class CalData(
    var result: CalInfo,
    
    )
