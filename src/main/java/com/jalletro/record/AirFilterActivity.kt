/*
 * Control screen built entirely by RemoteActivity on the act_air_filter layout.
 */
package com.jalletro.record

class AirFilterActivity : RemoteActivity(R.layout.act_air_filter)
