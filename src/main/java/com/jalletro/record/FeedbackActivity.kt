/*
 * Collects feedback text and a QQ number, checks only that neither field is empty, and reports the
 * outcome with a long Toast. The layout is set before initTopBar and initFeedback because both
 * look up views from it.
 */
package com.jalletro.record

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_feedback)
        initTopBar()
        initFeedback()
    }

    private fun initTopBar() {
        findViewById<QMUITopBarLayout>(R.id.feedback_topbar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.feedback_topbar).setTitle(resources.getString(R.string.feedback))
    }

    private fun initFeedback() {
        val btnSubmit = findViewById<Button>(R.id.feedback_btn_submit)
        btnSubmit.setOnClickListener {
            submitFeedback()
        }
    }

    private fun submitFeedback() {
        val feedback = findViewById<EditText>(R.id.feedback_edit_feedback)
        val qq = findViewById<EditText>(R.id.feedback_edit_qq)

        // The check is exact equality with the empty string, so a field holding only spaces counts
        // as filled.
        if (feedback.text.toString()=="" || qq.text.toString()=="") {
            Toast.makeText(this, resources.getString(R.string.submit_tips), Toast.LENGTH_LONG).show()
        } else {
            // Success is reported without any network or storage step in this class.
            Toast.makeText(this, resources.getString(R.string.submit_success), Toast.LENGTH_LONG).show()
        }
    }
}
