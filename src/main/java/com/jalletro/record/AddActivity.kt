/*
 * Offers six device-category tiles, one per type. Each tap vibrates through VbUtils and opens
 * SelectBrandActivity with an int extra under "brand_type". The six tiles item1 to item6 pass the
 * values 1 to 6 in order, the same range that AdaptActivity switches on to pick a control screen.
 * The back button in the top bar only finishes this activity, and no result is sent back to the
 * caller.
 */
package com.jalletro.record

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.jalletro.record.utils.VbUtils

class AddActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_add)

        findViewById<QMUITopBar>(R.id.top_bar).setTitle("添加设备")
        val backImg = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backImg.setImageResource(R.drawable.back)
        backImg.setOnClickListener {
            finish()
        }

        // The six handlers differ only in the tile id and the brand_type value. A new tile needs
        // its own value, or SelectBrandActivity cannot tell it apart from an existing one.
        findViewById<QMUIRoundLinearLayout>(R.id.item1).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 1)
            // This screen stays open underneath, so returning from brand selection lands back on
            // the category list.
            startActivity(intent)
        }

        findViewById<QMUIRoundLinearLayout>(R.id.item2).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 2)
            startActivity(intent)

        }
        findViewById<QMUIRoundLinearLayout>(R.id.item3).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 3)
            startActivity(intent)

        }
        findViewById<QMUIRoundLinearLayout>(R.id.item4).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 4)
            startActivity(intent)
        }
        findViewById<QMUIRoundLinearLayout>(R.id.item5).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 5)
            startActivity(intent)
        }
        findViewById<QMUIRoundLinearLayout>(R.id.item6).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 6)
            startActivity(intent)
        }

    }
}
