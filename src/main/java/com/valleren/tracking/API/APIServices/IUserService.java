/*
 * Declares the Retrofit user endpoints: listing users, fetching one, recovering a password, and
 * posting a new user or a password change. Every method is answered with the UserJson envelope and
 * builds a lazy Call.
 */
package com.valleren.tracking.API.APIServices;

import com.valleren.tracking.Domain.Json.UserJson;
import com.valleren.tracking.Domain.Models.ChangePassword;
import com.valleren.tracking.Domain.Models.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interface para el Request al Web API del usuario
 */
public interface IUserService {
    @GET("userapi/GetAllUser")
    Call<UserJson> getAllUser(@Query("languageId") int languageId,
                              @Query("countryId") int countryId);

    /**
     * Both getUser overloads target the same path, so the server can only tell a credential lookup
     * from an id lookup by which query names arrive.
     */
    @GET("userapi/GetUser")
    Call<UserJson> getUser(@Query("username") String username,
                           @Query("password") String password,
                           @Query("languageId") int languageId,
                           @Query("token") String token);

    @GET("userapi/GetUser")
    Call<UserJson> getUser(@Query("userId") int userId,
                           @Query("languageId") int languageId,
                           @Query("countryId") int countryId);

    @GET("userapi/RecoverPassword")
    Call<UserJson> recoverPassword(@Query("email") String email,
                                   @Query("languageId") int languageId,
                                   @Query("countryId") int countryId);

    /**
     * The User is written into the request body by the converter configured on the Retrofit
     * instance, not sent as query values.
     */
    @POST("userapi/PostSaveUser")
    Call<UserJson> saveUser(@Body User user);

    @POST("userapi/ChangePassword")
    Call<UserJson> changePassword(@Body ChangePassword changePassword);
}
