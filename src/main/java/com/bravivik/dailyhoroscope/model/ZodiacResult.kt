/*
 * Horoscope result for one zodiac id, date and type, parsed by Gson; summary holds its text and
 * sections its titled parts, empty when the key is absent.
 */
package com.bravivik.dailyhoroscope.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ZodiacResult: Serializable {
    @SerializedName("id")
    @Expose
    var id = 0

    @SerializedName("zodiac_id")
    @Expose
    var zodiacId = 0

    @SerializedName("date")
    @Expose
    var date = ""

    @SerializedName("type")
    @Expose
    var type = ""

    @SerializedName("summary")
    @Expose
    var summary = ""

    @SerializedName("sections")
    @Expose
    var sections: MutableList<Section> = ArrayList()
}
