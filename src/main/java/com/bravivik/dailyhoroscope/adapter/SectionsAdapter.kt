/*
 * Shows a list of sections as rows with a title and an HTML-rendered description, except position
 * 1, which gets the native ad layout. getItemViewType picks the type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the holder back according to that
 * type, so the three must stay in agreement. Ad loading is handed to Config.showNativeAd each time
 * the ad row is bound.
 */
package com.bravivik.dailyhoroscope.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.ads.nativetemplates.TemplateView
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Section

class SectionsAdapter(private val context: Context,private var sectionList: List<Section>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The type codes only need to be distinct, since they only pass from getItemViewType to the
     * create and bind calls.
     */
    private val sectionView: Int = 1
    private val nativeView: Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (viewType == nativeView){
            view = LayoutInflater.from(context).inflate(R.layout.layout_native_ad, parent, false)
            return NativeAdViewHolder(view)
        }
        view = LayoutInflater.from(context).inflate(R.layout.layout_section_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sectionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Branching on the holder's type rather than the position keeps the cast matched to the
        // class that onCreateViewHolder built.
        if (holder.itemViewType == nativeView){
            (holder as NativeAdViewHolder).setData(position)
        }
        else {
            val item = sectionList[position]
            (holder as MyViewHolder).setData(item, position)

            holder.itemView.setOnClickListener {

            }
        }

    }

    // The second row is reserved for a native ad
    override fun getItemViewType(position: Int): Int {
        // The item count is still the list size, so the ad takes the slot of sectionList[1] and
        // that entry is never bound.
        if (position == 1)
            return nativeView
        return sectionView
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var pos = 0
        private var current: Section? = null

        fun setData(current: Section?, position: Int) {

            // Holders are recycled, so a null section leaves the text from the previous binding on
            // screen.
            current?.let {

                itemView.findViewById<TextView>(R.id.tv_title).text = current.title
                // Legacy mode separates block-level HTML elements with blank lines.
                itemView.findViewById<TextView>(R.id.tv_description).text = HtmlCompat.fromHtml(current.description,HtmlCompat.FROM_HTML_MODE_LEGACY)

            }

            this.pos = position
            this.current = current
        }

    }

    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){


        private var pos = 0

        fun setData(position: Int){
            // Every bind sends a new ad request, so scrolling the ad row out and back in loads
            // another ad into the same template.
            Config.showNativeAd(context, itemView.findViewById<TemplateView>(R.id.native_ad_template))
            this.pos = position
        }
    }
}
