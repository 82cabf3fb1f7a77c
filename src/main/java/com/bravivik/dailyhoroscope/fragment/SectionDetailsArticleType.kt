/*
 * Carries the full Article type, which Gson uses to decode the section screen's article.
 */
package com.bravivik.dailyhoroscope.fragment

import com.google.gson.reflect.TypeToken
import com.bravivik.dailyhoroscope.model.Article

class SectionDetailsArticleType : TypeToken<Article>()
