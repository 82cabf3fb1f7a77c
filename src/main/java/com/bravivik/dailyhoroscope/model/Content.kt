package com.bravivik.dailyhoroscope.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One item of Article.contents: type 2 holds an image URL in text, any other type HTML text.
 */
class Content: Serializable {
    @SerializedName("text")
    @Expose
    var text = ""

    @SerializedName("type")
    @Expose
    var type = 0
}
