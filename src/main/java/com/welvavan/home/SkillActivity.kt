/*
 * Shows SkillFragment, reusing the act_find layout and its fragment container.
 */
package com.welvavan.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SkillActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_find)
        // commit() only schedules the add; the manager attaches the fragment later.
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, SkillFragment()).commit()
    }
}
