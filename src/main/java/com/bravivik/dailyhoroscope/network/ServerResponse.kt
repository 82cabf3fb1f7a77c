/*
 * Envelope returned by each Single endpoint, holding a status code, an untyped payload, a message
 * and optional per-field error lists.
 */
package com.bravivik.dailyhoroscope.network

import com.google.gson.annotations.SerializedName

data class ServerResponse(
    @SerializedName("code") var code: Int,
    @SerializedName("data") val data: Any,
    @SerializedName("message") val message: String,
    @SerializedName("errors") val errors: HashMap<String, Array<String>?>?
)
