/*
 * Shows the app's "mine" settings screen, where each row in the inflated layout opens another
 * screen, shares the app or runs a short task behind a loading dialog. onCreateView inflates the
 * layout, and onViewCreated then calls initView, which wires every click listener. The cache-clean
 * row deletes rows through the shared database helper. It then tells the rest of the app over
 * EventBus that the data changed.
 */
package com.welvavan.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welvavan.home.model.Brand
import com.welvavan.home.model.DatabaseHelp
import com.welvavan.home.utils.UrlConst
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus

class MineFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Runs only from onViewCreated, because each requireView() call throws if the fragment has no
     * view yet.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_app_name).text = "智能遥控宝"
        requireView().findViewById<LinearLayout>(R.id.item_about).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity, AboutActivity::class.java))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.item_privacy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The page title and the privacy URL from UrlConst travel to WebPage as the extras
                // "data:title" and "data:link".
                val intent = Intent(activity, WebPage::class.java)
                intent.putExtra("data:title", "隐私与政策")
                intent.putExtra("data:link", UrlConst.getAppPrivacy())
                startActivity(intent)
            }
        })
        requireView().findViewById<LinearLayout>(R.id.item_feedback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(activity, FeedbackActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.item_clean).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A fresh loading dialog is built on every click and dismissed by the delayed
                // runnable below.
                val builder = QMUITipDialog.Builder(activity)
                builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                builder.setTipWord("清理中...")
                val tipDialog = builder.create()
                tipDialog.show()
                // The Brand DAO is used only as a way to run raw SQL. Both statements run
                // synchronously on the main thread before the delay starts.
                val dao = DatabaseHelp.getHelp(context).getDao(Brand::class.java)
                dao.executeRaw("delete from cache_file_info")
                // Resetting the cache_file_info row in sqlite_sequence makes its AUTOINCREMENT ids
                // start again from 1 after the delete.
                dao.executeRaw("update sqlite_sequence SET seq = 0 where name ='cache_file_info'")
                // Handler() binds to the main looper of the thread that handles the click, so the
                // runnable runs on the UI thread about 500 ms later.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        tipDialog.dismiss()
                        Toast.makeText(activity, "清理成功", Toast.LENGTH_LONG).show()

                        // Subscribers to RefreshEvent on the default bus get the signal to reload
                        // after the table is emptied.
                        EventBus.getDefault().post(RefreshEvent())
                    }
                }, 500)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.item_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                    val builder = QMUITipDialog.Builder(activity)
                    builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    builder.setTipWord("检查中...")
                    val tipDialog = builder.create()
                    tipDialog.show()
                    // The dialog shows for 500 ms and is followed by fixed toast text; no request
                    // is made in this handler.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            tipDialog.dismiss()
                            Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_LONG).show()
                        }
                    }, 500)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.item_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The plain-text ACTION_SEND is wrapped in a chooser, so the user picks the target
                // app every time.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, "应用市场搜索《智能遥控宝》下载体验")
                val chooser = Intent.createChooser(intent, "应用分享")
                startActivity(chooser)
            }
        })
    }
}
