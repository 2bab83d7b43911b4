/*
 * Control screen built entirely by RemoteActivity on the act_box layout.
 */
package com.jalletro.record

class BoxActivity : RemoteActivity(R.layout.act_box)
