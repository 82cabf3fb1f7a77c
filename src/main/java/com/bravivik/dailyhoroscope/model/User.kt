/*
 * User account parsed by Gson, with snake_case JSON keys mapped onto camelCase properties and
 * defaults kept for absent keys.
 */
package com.bravivik.dailyhoroscope.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class User: Serializable {
    @SerializedName("has_profile")
    @Expose
    var hasProfile = false

    @SerializedName("id")
    @Expose
    var id = 0

    /**
     * Stays "email" when the JSON carries no login_type key.
     */
    @SerializedName("login_type")
    @Expose
    var loginType = "email"

    @SerializedName("name")
    @Expose
    var name = ""

    @SerializedName("birthday")
    @Expose
    var birthday = ""

    @SerializedName("gender")
    @Expose
    var gender = ""

    @SerializedName("birth_place")
    @Expose
    var birthPlace = ""

    @SerializedName("image")
    @Expose
    var image = ""

    /**
     * Starts as an empty ZodiacSign, yet an explicit JSON null would still overwrite it.
     */
    @SerializedName("zodiac_sign")
    @Expose
    var zodiacSign = ZodiacSign()
}
