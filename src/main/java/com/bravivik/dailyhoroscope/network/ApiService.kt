/*
 * Declares Retrofit endpoints as RxJava types: every call except logout yields a
 * Single<ServerResponse> that emits once or fails, and logout yields a Completable with no body.
 * Each POST is multipart, sending its arguments as form parts named by their @Part values, and
 * every relative path resolves against the base URL of the Retrofit instance that creates this
 * interface.
 */
package com.bravivik.dailyhoroscope.network

import com.bravivik.dailyhoroscope.app.Config
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {
    @Multipart
    @POST("login-provider")
    fun loginProvider(
        @Part("provider_key") providerKey: String,
        @Part("provider_type") providerType: String,
        @Part("device_id") deviceId: String,
        @Part("notification_token") notificationToken: String
    ): Single<ServerResponse>

    @Multipart
    @POST("me")
    fun myData(
        @Part("device_id") deviceId: String,
        @Part("notification_token") notificationToken: String
    ): Single<ServerResponse>

    @GET("logout")
    fun logout(): Completable

    @Multipart
    @POST("update-profile")
    fun updateProfile(
        @Part("name") name: String,
        @Part("birthday") birthday: String,
        @Part("gender") gender: String,
        @Part("birth_place") birth_place: String,
        @Part image: MultipartBody.Part?
    ): Single<ServerResponse>

    @Multipart
    @POST("create-profile")
    fun createProfile(
        @Part("name") name: String,
        @Part("birthday") birthday: String,
        @Part("gender") gender: String,
        @Part("birth_place") birth_place: String
    ): Single<ServerResponse>

    @GET("zodiac")
    fun getAllZodiacSigns(): Single<ServerResponse>

    @Multipart
    @POST("zodiac-result")
    fun getZodiacResult(
        @Part("type") type: String,
        @Part("zodiac_id") zodiacId: Int,
        @Part("date") date: String,
        @Part("language_code") languageCode: String = Config.appLanguageCode
    ): Single<ServerResponse>

    @Multipart
    @POST("lucky-card")
    fun getLuckyCard(@Part("language_code") languageCode: String = Config.appLanguageCode): Single<ServerResponse>

    @Multipart
    @POST("random-article")
    fun getRandomArticle(@Part("language_code") languageCode: String = Config.appLanguageCode): Single<ServerResponse>

    @Multipart
    @POST("article")
    fun getArticles(@Part("language_code") languageCode: String = Config.appLanguageCode): Single<ServerResponse>
}
