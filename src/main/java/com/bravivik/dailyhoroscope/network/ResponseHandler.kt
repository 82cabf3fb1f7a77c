/*
 * Unpacks ServerResponse envelopes and turns failed requests into toasts. convertJson
 * re-serializes the untyped data field and parses it into the requested type. handleOnError checks
 * connectivity first, then branches on HTTP status, and returns a parsed body only for 422, whose
 * errors map is what convertErrorsToText formats. Every path through handleOnError clears
 * ApiClient.requestLog, and unexpected failures send that log to Crashlytics before it is cleared.
 */
package com.bravivik.dailyhoroscope.network

import android.content.Context
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bravivik.dailyhoroscope.R
import com.bravivik.dailyhoroscope.app.Config
import retrofit2.HttpException
import timber.log.Timber

class ResponseHandler {

    companion object {

        /**
         * Gson first parses data into generic maps and lists, so writing it back to JSON and
         * reading it with a reified TypeToken keeps type arguments such as List<ZodiacSign>
         * intact.
         */
        inline fun <reified T> convertJson(serverResponse: ServerResponse): T {
            return Gson().fromJson(Gson().toJson(serverResponse.data), object : TypeToken<T>() {}.type)
        }

        fun handleOnError(context: Context, e: Throwable): ServerResponse? {
            Timber.d("onError " + e.message)
            // Checked first so that offline failures show only the internet message and never
            // reach Crashlytics.
            if (!Config.isNetworkConnected(context)) {
                Toast.makeText(context, context.getString(R.string.error_internet_connection), Toast.LENGTH_LONG).show()
            } else {
                if (e is HttpException) {
                    when (e.code()) {
                        400 -> {
                            // The 400 body is parsed as a ServerResponse and its message is shown
                            // as is; a missing response or error body throws at the !! calls.
                            val errorBody = e.response()!!.errorBody()!!.string()
                            val serverResponse = getServerResponse(errorBody)
                            Config.showToast(context, serverResponse.message)
                        }

                        401 -> Config.showToast(context, context.getString(R.string.error_authentication_failed))
                        403 -> Config.showToast(context, context.getString(R.string.error_unauthorized_request))
                        // Clears the log itself because the early return skips the shared clear at
                        // the end.
                        422 -> {
                            val errorBody = e.response()!!.errorBody()!!.string()
                            val serverResponse = getServerResponse(errorBody)
                            Config.showToast(context, context.getString(R.string.error_validation_message))
                            ApiClient.requestLog.clear()
                            return serverResponse
                        }

                        else -> {
                            // Any other status shows Retrofit's HTTP message and records the
                            // exception along with the accumulated request log.
                            Toast.makeText(context, e.message(), Toast.LENGTH_LONG).show()
                            FirebaseCrashlytics.getInstance().recordException(e)
                            FirebaseCrashlytics.getInstance().log(ApiClient.requestLog.toString())
                        }
                    }
                } else {
                    // A non-HTTP failure while connected gets the server-connection message and
                    // the same Crashlytics report.
                    Toast.makeText(context, context.getString(R.string.error_server_connection), Toast.LENGTH_LONG).show()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    FirebaseCrashlytics.getInstance().log(ApiClient.requestLog.toString())
                }
            }
            ApiClient.requestLog.clear()
            return null
        }

        private fun getServerResponse(errorBody: String): ServerResponse {
            val type = object : TypeToken<ServerResponse>() {}.type
            return Gson().fromJson(errorBody, type)
        }

        /**
         * Joins one field's messages as dash-prefixed lines, e.g. ["too short","required"] gives
         * "- too short\n- required"; a field absent from the map, or mapped to null, throws.
         */
        fun convertErrorsToText(fieldName: String, errors: HashMap<String, Array<String>?>): String {
            val text = StringBuilder()
            for (err in errors[fieldName]!!) {
                if (text.isNotEmpty()) {
                    text.append("\n")
                }
                text.append("- $err")
            }
            return text.toString()
        }

        fun saveLoginAccessToken(context: Context, serverResponse: ServerResponse) {
            // Round-trips data through JSON into a JsonObject to read access_token, and a missing
            // key throws; the token is then stored under "token" in private preferences and
            // written asynchronously by apply().
            val element = Gson().fromJson(Gson().toJson(serverResponse.data), JsonObject::class.java)
            val accessToken = element["access_token"].asString
            val sharedPref = context.getSharedPreferences(context.getString(R.string.pref_user_data), Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("token", accessToken)
            editor.apply()
        }
    }
}
