/*
 * Gson-mapped lucky card with an id, a date kept as a plain string, text and an image, each
 * defaulting to zero or empty.
 */
package com.bravivik.dailyhoroscope.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LuckyCard: Serializable {
    @SerializedName("id")
    @Expose
    var id = 0

    @SerializedName("date")
    @Expose
    var date = ""

    @SerializedName("text")
    @Expose
    var text = ""

    @SerializedName("image")
    @Expose
    var image = ""
}
