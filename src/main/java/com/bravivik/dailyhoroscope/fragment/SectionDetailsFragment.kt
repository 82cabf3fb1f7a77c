/*
 * Renders a Section's HTML description and, below it, a teaser for a random article fetched from
 * the API. Tapping the image or the title opens the article in ViewArticleActivity. The section is
 * stored in the arguments by the secondary constructor and read lazily when the view is built. The
 * article request runs on an io thread, returns on the main thread and is tracked in a
 * CompositeDisposable that is cleared with the view.
 */
package com.bravivik.dailyhoroscope.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.activity.ViewArticleActivity
import com.bravivik.dailyhoroscope.app.Config
import com.bravivik.dailyhoroscope.model.Article
import com.bravivik.dailyhoroscope.model.Section
import com.bravivik.dailyhoroscope.network.ApiClient
import com.bravivik.dailyhoroscope.network.ApiService
import com.bravivik.dailyhoroscope.network.ResponseHandler
import com.bravivik.dailyhoroscope.network.ServerResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_section_details.*

class SectionDetailsFragment(): Fragment() {

    // The section travels in the arguments, so the system can recreate the fragment from them.
    constructor(section: Section) : this() {
        // putSerializable only accepts Serializable values, and the key section must match the one
        // read back by the lazy section property.
        arguments = Bundle().apply { putSerializable("section", section) }
    }

    // Read on first access in onViewCreated; requireArguments throws IllegalStateException if no
    // arguments were set, and the cast throws if the entry is missing.
    private val section by lazy { requireArguments().getSerializable("section") as Section }

    private val disposable = CompositeDisposable()
    // Resolved on first use in getRandomArticle.
    private val apiService: ApiService by lazy { ApiClient.apiService }

    // Set only in onSuccess; the click listeners that read it are installed after that, so
    // openArticle never sees it uninitialized.
    private lateinit var randomArticle: Article

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_section_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FROM_HTML_MODE_LEGACY separates block elements such as paragraphs with blank lines.
        tvDescription.text = HtmlCompat.fromHtml(section.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        getRandomArticle()
    }

    private fun getRandomArticle() {
        disposable.add(apiService.getRandomArticle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ServerResponse>() {
                override fun onSuccess(response: ServerResponse) {
                    // Re-encodes response.data to JSON and decodes it with the Article type to get
                    // a typed model.
                    randomArticle =
                        Gson().fromJson(
                            Gson().toJson(response.data),
                            SectionDetailsArticleType().type
                        )

                    setArticleData()
                }

                // On failure no listeners are set, so the teaser does nothing when tapped; the
                // error goes to ResponseHandler.
                override fun onError(e: Throwable) {
                    ResponseHandler.handleOnError(requireContext(), e)
                }
            })
        )
    }

    private fun setArticleData() {
        Glide.with(requireContext()).load(randomArticle.image).into(ivRandomArticleImg)
        tvRandomArticleTitle.text = randomArticle.title

        // Each tap opens the article first, then calls Config.checkClicks with the hosting
        // activity.
        ivRandomArticleImg.setOnClickListener {
            openArticle()
            Config.checkClicks(requireActivity())
        }
        tvRandomArticleTitle.setOnClickListener {
            openArticle()
            Config.checkClicks(requireActivity())
        }
    }

    private fun openArticle() {
        startActivity(
            Intent(requireContext(), ViewArticleActivity::class.java)
                .putExtra("article", randomArticle)
        )
    }

    // Cancels a pending article request so that its callbacks do not touch a destroyed view.
    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable, so a request made for a new view
        // of this same fragment is still tracked.
        disposable.clear()
        super.onDestroyView()
    }
}
