/*
 * Builds a settings-style page: once the view exists, initView finds each row of fragment_mine and
 * attaches a click handler. The rows open the about and feedback screens, open a web page, clear a
 * cache table, show an update-check tip, or start a share chooser. The cache row runs two raw SQL
 * statements through an ORMLite DAO on the main thread. After 500 ms it dismisses its loading tip,
 * shows a toast and posts a RefreshEvent on the default EventBus for any subscribers.
 */
package com.jalletro.record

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
import com.j256.ormlite.dao.Dao
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.jalletro.record.model.Brand
import com.jalletro.record.model.DatabaseHelp
import com.jalletro.record.utils.UrlConst
import org.greenrobot.eventbus.EventBus

class MineFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs here and not in onCreateView because every lookup uses requireView(),
        // which throws until onCreateView has returned the inflated view.
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_app_name).text = "智能遥控精灵"


        requireView().findViewById<LinearLayout>(R.id.item_about).setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.item_privacy).setOnClickListener {
            // The page title and address travel as the string extras keyed "data:title" and
            // "data:link".
            startActivity(Intent(activity, WebPage::class.java).apply {
                putExtra("data:title", "隐私与政策")
                putExtra("data:link", UrlConst.getAppPrivacy())
            })
        }


        requireView().findViewById<LinearLayout>(R.id.item_feedback).setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.item_clean).setOnClickListener {
            val builder = QMUITipDialog.Builder(activity)
            val dialog: QMUITipDialog = builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("清理中...").create()
            dialog.show()
            // The DAO is typed for Brand only to get a raw-SQL handle; both statements act on
            // cache_file_info, not on the Brand table.
            val dao: Dao<Brand, String> = DatabaseHelp.getHelp(context).getDao(Brand::class.java)
            dao.executeRaw("delete from cache_file_info")
            // Setting the sqlite_sequence row to 0 makes AUTOINCREMENT ids in cache_file_info
            // start again from 1 after the delete; if the table has no such row, the update
            // matches nothing.
            dao.executeRaw("update sqlite_sequence SET seq = 0 where name ='cache_file_info'")
            // Both statements have already finished synchronously, so the 500 ms delay only keeps
            // the tip on screen; Handler() binds to the calling thread's looper, the main thread
            // here.
            Handler().postDelayed({
                dialog.dismiss()
                Toast.makeText(activity, "清理成功", Toast.LENGTH_LONG).show()
                EventBus.getDefault().post(RefreshEvent())
            }, 500)
        }

        requireView().findViewById<LinearLayout>(R.id.item_update).setOnClickListener {
            val builder = QMUITipDialog.Builder(activity)
            val dialog: QMUITipDialog = builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("检查中...").create()
            dialog.show()
            // No request is made on this path; the tip stays for 500 ms and is then replaced by a
            // fixed toast.
            Handler().postDelayed({
                dialog.dismiss()
                Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_LONG).show()
            }, 500)
        }

        requireView().findViewById<LinearLayout>(R.id.item_share).setOnClickListener {
            // ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick the receiving
            // app on each share.
            val intent: Intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, "应用市场搜索《智能遥控精灵》下载体验")
            val chooser: Intent = Intent.createChooser(intent, "应用分享")
            startActivity(chooser)
        }
    }
}
