/*
 * Declares a Retrofit GET that fetches a search result from a full URL supplied by the caller and
 * emits it once as an RxJava Single.
 */
package com.solledex.pikudaoref.api;

import com.solledex.pikudaoref.models.PikudAorefSearchResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Single<PikudAorefSearchResult> getPikudAorefSearchResult(@Url String url);

}
