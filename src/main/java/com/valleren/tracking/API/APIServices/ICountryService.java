package com.valleren.tracking.API.APIServices;

import com.valleren.tracking.Domain.Json.CountryJson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Interface para el Request al Web API de los países
 */
public interface ICountryService {
    /**
     * Countries are read through the generic catalog endpoint, so the caller must supply the
     * catalog type id.
     */
    @GET("catalogapi/GetListCatalog")
    Call<CountryJson> getListCountry(@Query("typeCatalogId") int typeCatalogId,
                                     @Query("languageId") int languageId);
}
