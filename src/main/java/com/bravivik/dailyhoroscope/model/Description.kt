/*
 * Gson-mapped block of text or image content whose type falls back to "txt" when the JSON has no
 * type key.
 */
package com.bravivik.dailyhoroscope.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Description: Serializable {
    @SerializedName("text")
    @Expose
    var text = ""

    @SerializedName("image")
    @Expose
    var image = ""

    @SerializedName("type")
    @Expose
    var type = "txt"
}
