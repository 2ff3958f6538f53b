package com.solledex.wallahamal.data.api.rest;

import com.solledex.core.ads.data.model.ads_settings.AdSettingsModel;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.objects.SubscriptionValidationResponse;
import com.solledex.wallahamal.objects.SupportResponse;
import com.solledex.wallahamal.objects.poll.PollResponse;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * All Server API should be placed here.
 */
public interface ApiService {


    /**
     * This method get list of poll from server
     *
     * @return PollResponse
     */
    @GET
    Single<PollResponse> getPoll(@Url String url);

    /**
     * This method sent user answer and get list of poll from server
     *
     * @return PollResponse
     */
    @FormUrlEncoded
    @POST
    Single<PollResponse> sendPollAnswer(@Url String url, @Field("poll-id") int pollId, @Field("answer-id") int answerId);


    /**
     * This method send request to validate current user subscription validation.
     *
     * @return SubscriptionValidationResponse
     */
    @GET
    Single<SubscriptionValidationResponse> getSubscriptionValidation(@Url String url);


    /**
     * This method sends a message to support.
     *
     * @return SupportResponse
     */
    @FormUrlEncoded
    @POST
    Single<SupportResponse> sendEmailToSupport(@Url String url, @Field("subject") String subject,
                                               @Field("fname") String name,
                                               @Field("email") String email,
                                               @Field("content") String content);


    /**
     * This method gets the app settings.
     *
     * @return Settings
     */
    @GET
    Single<com.solledex.wallahamal.objects.Settings> getSettings(@Url String url);


    /**
     * This method gets the ads settings.
     *
     * @return AdSettingsModel
     */
    @GET
    Single<AdSettingsModel> getAdsSettings(@Url String url);
}
