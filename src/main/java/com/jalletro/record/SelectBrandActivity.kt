/*
 * Shows the brand list for one appliance category, chosen by the integer extra under BRAND_TYPE.
 * Values 1 to 6 select airCon, fan, TV, box, light and airFilter, and the chosen list goes into a
 * BrandAdapter on a vertical RecyclerView. The top bar gets a title and a back button that closes
 * the screen, and an interstitial ad is requested from AdSdk each time the activity is created.
 */
package com.jalletro.record

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.ad.AdSdk
import com.jalletro.record.model.airCon
import com.jalletro.record.model.airFilter
import com.jalletro.record.model.box
import com.jalletro.record.model.fan
import com.jalletro.record.model.light
import com.jalletro.record.model.TV

class SelectBrandActivity : AppCompatActivity() {
    var type=-1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_brand)
        type=intent.getIntExtra(BRAND_TYPE,-1)
        findViewById<QMUITopBar>(R.id.top_bar).setTitle("选择品牌")
        // finish() only schedules closing; onCreate keeps running, and because no branch below
        // matches -1 the list is left with no adapter.
        if (type==-1){
            finish()
        }
        val backBtn = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backBtn.setImageResource(R.drawable.back)
        backBtn.setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.brand_list).layoutManager=LinearLayoutManager(this)
        // The checks are independent ifs, so any value other than 1 to 6, such as 7, leaves the
        // list without an adapter and therefore empty.
        if (type==1){
            findViewById<RecyclerView>(R.id.brand_list).adapter=BrandAdapter(airCon)
        }
        if (type==2){
            findViewById<RecyclerView>(R.id.brand_list).adapter=BrandAdapter(fan)
        }
        if (type==3){
            findViewById<RecyclerView>(R.id.brand_list).adapter=BrandAdapter(TV)
        }
        if (type==4){
            findViewById<RecyclerView>(R.id.brand_list).adapter=BrandAdapter(box)
        }
        if (type==5){
            findViewById<RecyclerView>(R.id.brand_list).adapter=BrandAdapter(light)
        }
        if (type==6){
            findViewById<RecyclerView>(R.id.brand_list).adapter = BrandAdapter(airFilter)
        }
        AdSdk.getInstance().showInterAd(this)
    }
    companion object{
        const val BRAND_TYPE="brand_type"
    }
}
