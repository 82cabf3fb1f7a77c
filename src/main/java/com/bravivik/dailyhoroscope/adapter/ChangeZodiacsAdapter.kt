/*
 * Lists zodiac signs with their image, name and date range, and stores the tapped sign as the
 * current user's sign. Each row click writes into the shared Config.currentUser, asks the hosting
 * ChangeZodiacSignActivity to close, then passes that activity to Config.checkClicks.
 */
package com.bravivik.dailyhoroscope.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.activity.ChangeZodiacSignActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.ZodiacSign

class ChangeZodiacsAdapter(private val context: Context, private var zodiacSignsList: List<ZodiacSign>) : RecyclerView.Adapter<ChangeZodiacsAdapter.MyViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_zodiac_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int)
    {
        val zodiacSign = zodiacSignsList[position]
        holder.setData(zodiacSign, position)

        // context is typed as Context, but this listener casts it to ChangeZodiacSignActivity and
        // Activity, so the adapter must be created with that activity or a tap throws
        // ClassCastException.
        holder.itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The selection is written before closeActivity runs, so the chosen sign is
                // already on the shared user when the activity closes.
                Config.currentUser.zodiacSign = zodiacSign
                (context as ChangeZodiacSignActivity).closeActivity()

                Config.checkClicks(context as Activity)
            }
        })
    }

    override fun getItemCount(): Int {
        return zodiacSignsList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var current: ZodiacSign? = null
        private var pos: Int = 0

        fun setData(current: ZodiacSign?, position: Int)
        {
            current?.let {
                Glide.with(context).load(it.image).into(itemView.findViewById<ImageView>(R.id.iv_zodiac))
                itemView.findViewById<TextView>(R.id.tv_zodiac).text = it.name
                // dateFormatted is shown exactly as the model provides it; no date formatting
                // happens here.
                itemView.findViewById<TextView>(R.id.tv_date).text = it.dateFormatted
            }

            this.pos = position
            this.current = current
        }
    }
}
