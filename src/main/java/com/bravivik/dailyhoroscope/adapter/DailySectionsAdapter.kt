/*
 * Lists the section titles of one ZodiacResult and opens SectionDetailsActivity for the tapped
 * section. Instead of sending the Section itself, each click passes the whole zodiacResult plus
 * the row index, so that index only has meaning relative to the order of dailySectionList.
 */
package com.bravivik.dailyhoroscope.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.activity.SectionDetailsActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Section
import com.bravivik.dailyhoroscope.model.ZodiacResult

class DailySectionsAdapter(private val context: Activity, private var zodiacResult: ZodiacResult, private var dailySectionList: List<Section>)
    : RecyclerView.Adapter<DailySectionsAdapter.MyViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_daily_section_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int)
    {
        holder.setData(dailySectionList[position], position)

        // The listener sits on the btn_section view inside the row rather than the whole item, and
        // is replaced on every bind.
        holder.itemView.findViewById<LinearLayout>(R.id.btn_section).setOnClickListener {
            val intent = Intent(context, SectionDetailsActivity::class.java)
            intent.putExtra("zodiacResult", zodiacResult)
            // position is the value captured at bind time; for example, tapping the third title
            // sends 2.
            intent.putExtra("position", position)
            context.startActivity(intent)

            // Called after startActivity, with the same activity that launched the intent.
            Config.checkClicks(context)
        }
    }

    override fun getItemCount(): Int {
        return dailySectionList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var current: Section? = null
        private var pos: Int = 0

        fun setData(current: Section?, position: Int)
        {
            current?.let {
                itemView.findViewById<TextView>(R.id.tv_section_title).text = it.title
            }

            this.pos = position
            this.current = current
        }
    }
}
