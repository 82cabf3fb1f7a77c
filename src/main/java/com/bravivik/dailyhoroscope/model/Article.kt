/*
 * Gson-mapped article with defaults of zero, empty strings and an empty contents list, so keys
 * missing from the JSON keep those values.
 */
package com.bravivik.dailyhoroscope.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Article: Serializable {
    @SerializedName("id")
    @Expose
    var id = 0

    @SerializedName("title")
    @Expose
    var title = ""

    @SerializedName("description")
    @Expose
    var description = ""

    @SerializedName("image")
    @Expose
    var image = ""

    @SerializedName("contents")
    @Expose
    var contents: MutableList<Content> = ArrayList()
}
