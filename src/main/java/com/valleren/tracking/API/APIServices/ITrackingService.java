/*
 * Declares the Retrofit endpoints for reading trackings: a filtered list, single lookups by id or
 * by code, the detail entries of a tracking, one of those entries, and a file tied to a detail
 * step. Each method only builds a Call, and no request is sent until the caller executes or
 * enqueues it.
 */
package com.valleren.tracking.API.APIServices;

import com.valleren.tracking.Domain.Json.DetTrackingJson;
import com.valleren.tracking.Domain.Json.TrackingFileJson;
import com.valleren.tracking.Domain.Json.TrackingJson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Interface para el Request al Web API de los trackings
 */
public interface ITrackingService {
    /**
     * Each value is added to the query string of a path resolved against the Retrofit base URL; a
     * null modalityBoarding is left out of the query, but the int filters are always sent.
     */
    @GET("trackingapi/GetListTracking")
    Call<TrackingJson> getListTracking(@Query("companyServiceId") int companyServiceId,
                                       @Query("modalityBoarding") String modalityBoarding,
                                       @Query("languageId") int languageId,
                                       @Query("countryId") int countryId);

    @GET("trackingapi/GetTrackingById")
    Call<TrackingJson> getTrackingById(@Query("trackingId") int trackingId,
                                       @Query("languageId") int languageId);

    /**
     * Returns the same TrackingJson envelope as getTrackingById, so callers read the result the
     * same way whichever key they search by.
     */
    @GET("trackingapi/GetTrackingByCode")
    Call<TrackingJson> getTrackingByCode(@Query("trackingCode") String trackingCode,
                                         @Query("languageId") int languageId);

    @GET("trackingapi/GetListDetTracking")
    Call<DetTrackingJson> getListDetTracking(@Query("trackingId") int trackingId,
                                             @Query("languageId") int languageId);

    /**
     * All four ids go on the query string together with the language.
     */
    @GET("trackingapi/GetFileByTrackingId")
    Call<TrackingFileJson> getFileByTrackingId(@Query("trackingId") int trackingId,
                                               @Query("detTrackingId") int detTrackingId,
                                               @Query("stepTrackingId") int stepTrackingId,
                                               @Query("fileId") int fileId,
                                               @Query("languageId") int languageId);

    @GET("trackingapi/GetDetTrackingById")
    Call<DetTrackingJson> getDetTrackingById(@Query("trackingId") int trackingId,
                                             @Query("detTrackingId") int detTrackingId,
                                             @Query("languageId") int languageId);
}
