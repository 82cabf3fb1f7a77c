/*
 * Gson-mapped zodiac sign whose dateFormatted is read as a string from date_formatted; each field
 * defaults to zero or empty.
 */
package com.bravivik.dailyhoroscope.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ZodiacSign: Serializable {
    @SerializedName("id")
    @Expose
    var id = 0

    @SerializedName("name")
    @Expose
    var name = ""

    @SerializedName("image")
    @Expose
    var image = ""

    @SerializedName("date_formatted")
    @Expose
    var dateFormatted = ""
}
