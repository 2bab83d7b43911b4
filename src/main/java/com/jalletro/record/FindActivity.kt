/*
 * Hosts FindFragment by adding it to fragment_container in onCreate; the fragment checks for this
 * host to add a back button.
 */
package com.jalletro.record

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class FindActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_find)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container,FindFragment()).commit()
    }
}
