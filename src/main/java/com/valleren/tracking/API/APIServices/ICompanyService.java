package com.valleren.tracking.API.APIServices;

import com.valleren.tracking.Domain.Json.CompanyJson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Interface para el Request al Web API de la Empresa
 */
public interface ICompanyService {
    /**
     * Both ids are sent as query parameters, and the path is resolved against the Retrofit base
     * URL.
     */
    @GET("companyapi/GetCompanies")
    Call<CompanyJson> getListCompany(@Query("languageId") int languageId,
                                     @Query("countryId") int countryId);
}
