package com.jalletro.record

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the app's QMUI-themed screens.
 */
open class BaseActivity : AppCompatActivity()
