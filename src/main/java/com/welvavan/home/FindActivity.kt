/*
 * Shows FindFragment inside a minimal activity shell.
 */
package com.welvavan.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class FindActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_find)
        // Needs setContentView first so fragment_container exists when the transaction runs.
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, FindFragment()).commit()
    }
}
