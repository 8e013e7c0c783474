/*
 * Stands in for the company's web API (the Retrofit interfaces in com.valleren.tracking.API.APIServices)
 * for the tests and the app's start command; it is not compiled into the app. A small HTTP server on a
 * free loopback port (context /api/), data from webapi-data.json beside this class, users and passwords
 * kept in memory while it runs (never written back). Answers are JSON computed from the data and the
 * request; unknown paths get 404, a body that is no JSON object 400.
 */
package com.valleren.tracking.webapi;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;

public final class WebApiStandIn {
    private final HttpServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    private WebApiStandIn(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Loads a fresh copy of the data and serves it on 127.0.0.1 at a free port. */
    public static WebApiStandIn start() throws IOException {
        JsonObject data;
        try (InputStream in = WebApiStandIn.class.getResourceAsStream("webapi-data.json")) {
            if (in == null) throw new IOException("webapi-data.json is not on the classpath beside WebApiStandIn");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        WebApiStandIn api = new WebApiStandIn(server, data);
        server.createContext("/api/", api::handle);
        server.start();
        return api;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The password the server now holds for that e-mail; null for an unknown user. */
    public synchronized String passwordOf(String email) {
        JsonObject u = user(email);
        return u == null ? null : str(u, "Password");
    }

    /** The token sent with the last successful GetUser of that e-mail; null if none. */
    public synchronized String tokenOf(String email) {
        JsonObject u = user(email);
        return u == null ? null : str(u, "Token");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject answer;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (!p.isEmpty()) q.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
            }
            String path = ex.getRequestURI().getRawPath().substring(5).replaceAll("/+$", "");
            answer = route((ex.getRequestMethod() + " " + path).toLowerCase(Locale.ROOT), q, ex);
            if (answer == null) {
                code = 404;
                answer = fail("Not found: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            }
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
            code = 400; // a body that is no JSON object, or a broken %-escape
            answer = fail("Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = fail("Internal error: " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String route, Map<String, String> q, HttpExchange ex) throws IOException {
        int lang = num(q, "languageId") == 1 ? 0 : 1; // names: 1 Spanish, otherwise English
        JsonObject t = find(data.getAsJsonArray("Trackings"), "TRACKINGID", num(q, "trackingId"));
        JsonObject s = t == null ? null : find(t.getAsJsonArray("Steps"), "id_DetTracking", num(q, "detTrackingId"));
        JsonArray list = new JsonArray();
        switch (route) {
            case "get trackingapi/getlisttracking": {
                int board = "TMA".indexOf(arg(q, "modalityBoarding").toUpperCase(Locale.ROOT));
                if (board < 0 || arg(q, "modalityBoarding").length() != 1)
                    return fail("Unknown modalityBoarding '" + arg(q, "modalityBoarding") + "' (T, M or A)");
                for (JsonElement e : data.getAsJsonArray("Trackings")) {
                    JsonObject o = e.getAsJsonObject();
                    if (num(o, "COMPANYID") == num(q, "companyServiceId") && num(o, "COUNTRYID") == num(q, "countryId")
                            && (board == 0 || num(o, "BOARDINGTYPEID") == board)) list.add(trackingOut(o, lang));
                }
                return ok("Trackings", list, list.size() + " tracking(s)");
            }
            case "get trackingapi/gettrackingbycode": {
                String code = arg(q, "trackingCode");
                if (code.isEmpty()) return fail("A tracking code is required");
                for (JsonElement e : data.getAsJsonArray("Trackings"))
                    if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "TRACKING").trim())) list.add(trackingOut(e.getAsJsonObject(), lang));
                return ok("Trackings", list, list.size() == 0 ? "No tracking has the code " + code : list.size() + " tracking(s)");
            }
            case "get trackingapi/getlistdettracking":
                if (t == null) return fail("Unknown tracking " + arg(q, "trackingId"));
                for (JsonElement e : t.getAsJsonArray("Steps")) list.add(stepOut(t, e.getAsJsonObject(), lang, false));
                return ok("DetTrackings", list, list.size() + " step(s)");
            case "get trackingapi/getdettrackingbyid":
                if (s == null) return fail("Unknown step " + arg(q, "detTrackingId") + " of tracking " + arg(q, "trackingId"));
                return ok("DetTracking", stepOut(t, s, lang, true), "OK");
            case "get trackingapi/getfilebytrackingid": {
                JsonObject f = s == null || num(s, "id_StepTracking") != num(q, "stepTrackingId") ? null
                        : find(s.getAsJsonArray("Files"), "id_File", num(q, "fileId"));
                if (f == null) return fail("Unknown file " + arg(q, "fileId"));
                return ok("TrackingFile", fileOut(t, s, f, true), "OK");
            }
            case "get userapi/getuser": {
                String password = q.get("password");
                if (arg(q, "username").isEmpty() || password == null || password.isEmpty())
                    return fail("Username and password are required");
                JsonObject u = user(arg(q, "username"));
                if (u == null || !password.equals(str(u, "Password"))) {
                    JsonObject nobody = new JsonObject(); // the app reads UserId 0 as "user incorrect"
                    nobody.addProperty("UserId", 0);
                    nobody.addProperty("ResetPassword", false);
                    return ok("User", nobody, "Incorrect user or password");
                }
                if (q.containsKey("token")) u.addProperty("Token", q.get("token"));
                return ok("User", userOut(u), "OK");
            }
            case "get userapi/recoverpassword": {
                if (arg(q, "email").isEmpty()) return fail("An e-mail is required");
                JsonObject u = user(arg(q, "email"));
                if (u == null) return fail("No user is registered with " + arg(q, "email"));
                String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
                StringBuilder pw = new StringBuilder();
                while (pw.length() < 10) pw.append(chars.charAt(random.nextInt(chars.length())));
                u.addProperty("Password", pw.toString());
                u.addProperty("ResetPassword", true);
                return ok("User", userOut(u), "A temporary password was sent to " + str(u, "Email"));
            }
            case "post userapi/postsaveuser": {
                JsonObject b = body(ex);
                String email = str(b, "Email") == null ? "" : str(b, "Email").trim(), password = str(b, "Password");
                if (!email.contains("@") || password == null || password.isEmpty())
                    return fail("A valid e-mail and a password are required");
                if (password.length() < 8) return fail("The password needs at least 8 characters");
                if (user(email) != null) return fail("The e-mail " + email + " is already registered");
                int next = 0;
                for (JsonElement e : data.getAsJsonArray("Users")) next = Math.max(next, num(e.getAsJsonObject(), "UserId"));
                JsonObject u = new JsonObject();
                u.addProperty("UserId", next + 1);
                u.addProperty("Name", str(b, "Name") == null ? "" : str(b, "Name"));
                u.addProperty("Email", email);
                u.addProperty("Password", password);
                for (String k : new String[]{"CompanyId", "CountryId", "LanguageId"}) u.addProperty(k, num(b, k));
                u.addProperty("ResetPassword", false);
                data.getAsJsonArray("Users").add(u);
                return ok("User", userOut(u), "User saved");
            }
            case "post userapi/changepassword": {
                JsonObject b = body(ex), u = user(str(b, "Username"));
                String password = str(b, "Password"), sent = str(b, "PasswordSent");
                if (u == null) return fail("Unknown user " + str(b, "Username"));
                if (sent == null || !sent.equals(str(u, "Password"))) return fail("The current password is not correct");
                if (password == null || password.length() < 8) return fail("The new password needs at least 8 characters");
                u.addProperty("Password", password);
                u.addProperty("ResetPassword", false);
                return ok("User", userOut(u), "Password changed");
            }
            case "get companyapi/getcompanies":
                for (JsonElement e : data.getAsJsonArray("Companies"))
                    if (num(e.getAsJsonObject(), "CountryId") == num(q, "countryId")) list.add(e.deepCopy());
                return ok("Companies", list, list.size() + " company(ies)");
            case "get catalogapi/getlistcatalog": // type 1 is the country catalog
                if (num(q, "typeCatalogId") != 1) return fail("Unknown catalog type " + arg(q, "typeCatalogId"));
                return ok("Countries", data.getAsJsonArray("Countries").deepCopy(), "OK");
            default:
                return null;
        }
    }

    private JsonObject trackingOut(JsonObject t, int lang) {
        JsonObject c = t.deepCopy();
        c.remove("Steps");
        c.addProperty("TRACKINGTYPE", name("T" + num(t, "TRACKINGTYPEID"), lang));
        c.addProperty("BOARDINGTYPE", name("B" + num(t, "BOARDINGTYPEID"), lang));
        return c;
    }

    /** A stored step, with what it takes from its tracking, its name and (if asked) its files without their bytes. */
    private JsonObject stepOut(JsonObject t, JsonObject s, int lang, boolean files) {
        JsonObject c = s.deepCopy();
        c.remove("Files");
        c.addProperty("id_Tracking", num(t, "TRACKINGID"));
        c.addProperty("id_Country", num(t, "COUNTRYID"));
        c.addProperty("id_TypeTracking", num(t, "TRACKINGTYPEID"));
        c.addProperty("df_TypeTracking", num(t, "TRACKINGTYPEID") == 0 ? "I" : "E");
        c.addProperty("id_ModalityBoarding", num(t, "BOARDINGTYPEID"));
        c.addProperty("df_ModalityBoarding", num(t, "BOARDINGTYPEID") == 1 ? "M" : "A");
        c.addProperty("df_StepTracking", name(str(s, "id_StepTracking"), lang));
        if (files) {
            JsonArray list = new JsonArray();
            if (s.has("Files")) for (JsonElement f : s.getAsJsonArray("Files")) list.add(fileOut(t, s, f.getAsJsonObject(), false));
            c.add("Files", list);
        }
        return c;
    }

    private static JsonObject fileOut(JsonObject t, JsonObject s, JsonObject f, boolean bytes) {
        JsonObject c = f.deepCopy();
        if (!bytes) c.remove("df_FileBase64");
        c.addProperty("id_Tracking", num(t, "TRACKINGID"));
        c.addProperty("id_DetTracking", num(s, "id_DetTracking"));
        c.addProperty("id_StepTracking", num(s, "id_StepTracking"));
        return c;
    }

    private static JsonObject userOut(JsonObject u) { // never the password or the token
        JsonObject c = u.deepCopy();
        c.remove("Password");
        c.remove("Token");
        return c;
    }

    private String name(String key, int lang) {
        JsonElement e = data.getAsJsonObject("Names").get(key);
        return e == null ? "" : e.getAsJsonArray().get(lang).getAsString();
    }

    private JsonObject user(String email) {
        if (email != null) for (JsonElement e : data.getAsJsonArray("Users"))
            if (email.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "Email"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject find(JsonArray array, String key, int id) {
        if (array != null && id != 0) for (JsonElement e : array) if (num(e.getAsJsonObject(), key) == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonObject ok(String key, JsonElement value, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.add(key, value);
        o.addProperty("Message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("Message", message);
        return o;
    }

    /** A primitive member as text, by exact key or else ignoring case; null if absent. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null) for (Map.Entry<String, JsonElement> m : o.entrySet()) if (m.getKey().equalsIgnoreCase(key)) e = m.getValue();
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A query parameter, trimmed; "" if absent. */
    private static String arg(Map<String, String> q, String key) {
        return q.get(key) == null ? "" : q.get(key).trim();
    }

    private static int num(JsonObject o, String key) {
        return num(Collections.singletonMap(key, str(o, key)), key);
    }

    /** A number; 0, which no id uses, when missing or malformed. */
    private static int num(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(arg(q, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
