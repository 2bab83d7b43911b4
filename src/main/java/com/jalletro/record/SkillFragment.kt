/*
 * Shows the appliance-knowledge list inside SkillActivity. Once the view exists, it forces the top
 * bar visible, adds a back button and the title "家电知识", and fills a vertical RecyclerView with a
 * SkillAdapter over allSkillData. All lookups use requireView(), so they are valid only from
 * onViewCreated onward.
 */
package com.jalletro.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.model.allSkillData
import com.jalletro.record.widget.SkillAdapter

class SkillFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_skill, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top bar is made visible explicitly here, so the list screen always shows its back
        // button and title.
        requireView().findViewById<QMUITopBar>(R.id.top_bar).visibility=View.VISIBLE
        val backBtn = requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backBtn.setImageResource(R.drawable.back)
        backBtn.setOnClickListener {
            // Back closes the whole host activity, not just this fragment; activity is nullable,
            // so a click after the fragment has been detached does nothing.
            activity?.finish()
        }
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("家电知识")
        requireView().findViewById<RecyclerView>(R.id.skill_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.skill_list).adapter =
            SkillAdapter(allSkillData)
    }

}
