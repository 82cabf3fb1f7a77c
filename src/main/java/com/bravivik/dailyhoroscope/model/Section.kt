/*
 * One titled part of a zodiac result, filled by Gson from the sections array; keys it lacks keep
 * id 0 and empty strings.
 */
package com.bravivik.dailyhoroscope.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Section: Serializable {
    @SerializedName("id")
    @Expose
    var id = 0

    @SerializedName("title")
    @Expose
    var title = ""

    @SerializedName("description")
    @Expose
    var description = ""
}
