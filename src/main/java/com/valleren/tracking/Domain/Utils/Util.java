package com.valleren.tracking.Domain.Utils;

import android.content.SharedPreferences;

/**
 * Shared constants and SharedPreferences helpers; the codes and ids must match the values the
 * service sends and expects.
 */
public class Util {

    //Constantes
    public static final int TRACKING_IMPORT = 0; //Importación
    public static final int TRACKING_EXPORT = 1; //Exportación
    public static final String TRACKING_CODE_IMPORT = "I"; //Importación Código
    public static final String TRACKING_CODE_EXPORT = "E"; //Exportación Código
    public static final String MODALITY_ALL = "T"; //Todos
    public static final String MODALITY_MARITIME = "M"; //Maritimo
    public static final String MODALITY_AIR = "A"; //Aéreo

    public static final int COUNTRY_ECUADOR = 1; //Ecuador
    public static final int COUNTRY_PERU = 2; //Perú
    public static final int LANGUAGE_SPANISH = 1; //Español
    public static final int LANGUAGE_ENGLISH = 2; //Inglés
    public static final int CATALOG_COUNTRY = 1; //Catálogo de países

    //Intent
    public static int SWITCH_TO_ALL = 0; //Todos
    public static int SWITCH_TO_MARITIME = 1; //Maritimo
    public static int SWITCH_TO_AIR = 2; //Aéreo
    public static int SWITCH_TO_CONTACT = 3; //Contact
    public static int SWITCH_TO_SEARCH = 4; //Search

    //Servicios
    public static final int Booking_Confirmation = 23; //Reserva de espacio
    public static final int Cargo_Pick = 22; //Recojo de Carga
    public static final int Ecuapass_Transmission = 24;
    public static final int Authorized_Departure = 29; //Autorización de Salida
    public static final int Invoice_Notification = 31; //Notificación de Factura
    public static final int Sending_Liquidation = 25; //Envío de Liquidación
    public static final int Type_Capacity = 26; //Tipo de Capacidad
    public static final int Entry_Documents = 27; //Documentos de Entrada
    public static final int Scope_Liquidation = 28; //Alcance Liquidacion
    public static final int Billing_Terminal = 30; //Facturación de Terminal

    /**
     * Base address of the company web API; tests and the start point it at a stand-in.
     */
    public static String WEB_API_URL = "https://tracking-api.example/api/";

    /**
     * Método que retorna el correo del usuario de SharedPreferences
     *
     * @param preferences-SharedPreferences
     * @return String-Email
     */
    public static String getUserMailPrefs(SharedPreferences preferences) {
        // An empty string means no user is stored, so callers must treat it as logged out.
        return preferences.getString("email", "");
    }

    /**
     * Método que retorna la contraseña del usuario de SharedPreferences
     *
     * @param preferences-SharedPreferences
     * @return String-Password
     */
    public static String getUserPassPrefs(SharedPreferences preferences) {
        return preferences.getString("pass", "");
    }

    /**
     * Método que retorna el nombre de usuario SharedPreferences
     *
     * @param preferences-SharedPreferences
     * @return String-Username
     */
    public static String getUserNamePrefs(SharedPreferences preferences) {
        return preferences.getString("username", "");
    }

    /**
     * Método que retorna el id de compañía de SharedPreferences
     *
     * @param preferences-SharedPreferences
     * @return int-Company Id
     */
    public static int getCompanyPrefs(SharedPreferences preferences) {
        // 0 is returned when no company was stored.
        return preferences.getInt("company", 0);
    }


    /**
     * Método que retorna el nombre de la ciudad de SharedPreferences
     *
     * @param preferences-SharedPreferences
     * @return String-City Name
     */
    public static String getCityPrefs(SharedPreferences preferences) {
        return preferences.getString("cityName", "");
    }

    /**
     * Método que retorna el token de SharedPreferences
     *
     * @param preferences-SharedPreferences
     * @return String-Token
     */
    public static String getTokenId(SharedPreferences preferences) {
        return preferences.getString("token", "");
    }

    /**
     * Método que retorna el id de pais de SharedPreferences
     *
     * @param preferences-SharedPreferences
     * @return int-Country Id
     */
    public static int getCountryPrefs(SharedPreferences preferences) {
        // 0 is returned when no country was stored; it matches neither COUNTRY_ECUADOR nor
        // COUNTRY_PERU.
        return preferences.getInt("country", 0);
    }

    /**
     * Método que elimina los datos del usuario almacenados en SharedPreferences
     *
     * @param preferences-SharedPreferences
     */
    public static void removeSharedPreferences(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("username");
        editor.remove("email");
        editor.remove("pass");
        editor.remove("company");
        editor.remove("country");
        editor.apply();
    }

}
