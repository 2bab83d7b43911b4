/*
 * Control screen built entirely by RemoteActivity on the act_air_cond layout.
 */
package com.jalletro.record

class AirCondActivity : RemoteActivity(R.layout.act_air_cond)
