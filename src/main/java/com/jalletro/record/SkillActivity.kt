/*
 * Hosts the appliance-knowledge screen by adding a SkillFragment into fragment_container of
 * act_find whenever this activity is created.
 */
package com.jalletro.record

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SkillActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_find)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, SkillFragment()).commit()
    }
}
