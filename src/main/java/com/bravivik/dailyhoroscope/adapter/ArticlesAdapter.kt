/*
 * Shows a list of article cards with one native ad placed at index 3. getItemViewType decides
 * between ad and card, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * cards from articleList. Each card gets a click listener that opens ViewArticleActivity with the
 * article and then calls Config.checkClicks with the activity.
 */
package com.bravivik.dailyhoroscope.adapter

import android.app.Activity
import android.content.Intent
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
import com.bravivik.dailyhoroscope.activity.ViewArticleActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Article

class ArticlesAdapter(private val context: Activity, private var articleList: List<Article>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val articleView = 1
    private val nativeView = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        return when(viewType) {
            nativeView -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_native_ad, parent, false)
                NativeAdViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_article_item, parent, false)
                MyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // The ad branch never indexes articleList; the article branch reads the entry at the same
        // adapter position.
        if(holder.itemViewType == nativeView){
            val viewHolder = holder as NativeAdViewHolder
            viewHolder.setData(position)
        } else {
            val viewHolder = holder as MyViewHolder
            val article = articleList[position]

            viewHolder.setData(article, position)

            // Set on every bind, so a recycled card's old listener is replaced and always refers
            // to the article captured here.
            viewHolder.itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    val intent = Intent(context, ViewArticleActivity::class.java)
                    // Putting the Article object into the intent needs Article to be Parcelable or
                    // Serializable for this putExtra overload to exist.
                    intent.putExtra("article", article)
                    context.startActivity(intent)

                    Config.checkClicks(context)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return articleList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only index 3 shows the ad, and the article stored at that index is not displayed.
        // Example: ten articles give cards for indexes 0 to 2 and 4 to 9; with three or fewer
        // articles there is no ad.
        return when (position) {
            3 -> {
                nativeView
            }
            else -> {
                articleView
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var current: Article? = null
        private var pos: Int = 0

        fun setData(current: Article?, position: Int)
        {
            current?.let {
                // The image goes through Glide, the title is set as plain text and the description
                // is parsed as legacy-mode HTML.
                Glide.with(context).load(it.image).into(itemView.findViewById<ImageView>(R.id.ivImg))
                itemView.findViewById<TextView>(R.id.tvTitle).text = it.title
                itemView.findViewById<TextView>(R.id.tvDescription).text = HtmlCompat.fromHtml(it.description, 0)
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
