/*
 * Renders an article body as a vertical list that mixes HTML text blocks, remote images and one
 * native ad. getItemViewType picks a layout code for each position, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the holder back to that same class
 * before filling it, so all three methods must agree on the view type constants. Content rows take
 * their data from contentList by position, while the ad row ignores the list and only hands its
 * TemplateView to Config.showNativeAd.
 */
package com.bravivik.dailyhoroscope.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.ads.nativetemplates.TemplateView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Content

class ArticleContentsAdapter(private val context: Activity, private var contentList: List<Content>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private val txtView = 1
    private val imgView = 2
    private val nativeView = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        // Any code other than the ad or image constant falls through to the text layout, so
        // txtView is never matched explicitly.
        return when(viewType){
            nativeView -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_native_ad, parent, false)
                NativeAdViewHolder(view)
            }
            imgView -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_content_img_item, parent, false)
                ImgContentViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_content_txt_item, parent, false)
                TxtContentViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // A holder's itemViewType is the value getItemViewType returned when it was created, so
        // each cast matches the holder class built for that type.
        when(holder.itemViewType){
            nativeView -> {
                val viewHolder = holder as NativeAdViewHolder
                viewHolder.setData(position)
            }
            imgView -> {
                val viewHolder = holder as ImgContentViewHolder
                viewHolder.setData(contentList[position], position)
            }
            else -> {
                val viewHolder = holder as TxtContentViewHolder
                viewHolder.setData(contentList[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    override fun getItemViewType(position: Int): Int
    {
        // Index 1 is always the ad slot, so the Content stored there is not read, and a list with
        // fewer than two entries shows no ad. Example: with four entries, indexes 0, 2 and 3 use
        // their own type and index 1 shows the ad.
        return when (position) {
            1 -> {
                nativeView
            }
            else -> {
                // A Content type of 2 selects the image layout; every other type value, including
                // unknown ones, renders as text.
                if(contentList[position].type == 2){
                    imgView
                } else {
                    txtView
                }
            }
        }
    }

    inner class TxtContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        private var current: Content? = null
        private var pos: Int = 0
        fun setData(current: Content?, position: Int)
        {
            current?.let {
                // Mode 0 is the legacy HTML parsing mode, so markup in text becomes styled spans
                // in the TextView.
                itemView.findViewById<TextView>(R.id.tv_content_txt).text = HtmlCompat.fromHtml(it.text, 0)
            }

            this.pos = position
            this.current = current
        }
    }

    inner class ImgContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        private var current: Content? = null
        private var pos: Int = 0
        fun setData(current: Content?, position: Int)
        {
            // For image items the text field carries the load source handed to Glide, which is
            // tied to the activity passed as context.
            current?.let {
                Glide.with(context).load(it.text).into(itemView.findViewById<ImageView>(R.id.iv_content_img))
            }

            this.pos = position
            this.current = current
        }
    }

    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        private var pos: Int = 0
        fun setData(position: Int)
        {
            //Show Native Ad Layout
            Config.showNativeAd(context, itemView.findViewById<TemplateView>(R.id.native_ad_template))

            pos = position
        }
    }
}
