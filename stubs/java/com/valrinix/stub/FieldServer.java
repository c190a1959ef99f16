/*
 * STAND-IN: the field server's API (CeresMobileServer), which can't be had here. It answers the
 * services the app calls, posted as forms over HTTPS on 127.0.0.1:443 for www.fieldserver.example,
 * from the data in stubs/fieldserver.json: accounts of each database, their farms, activity and
 * issue types. It checks credentials, keeps the activities and issues sent to it, and puts
 * equipment in or out of service, so the next getFarms shows each change.
 */
package com.valrinix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FieldServer {

    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static FieldServer running;

    private final HttpsServer server;
    private JsonObject data;
    private String page;

    /**
     * Starts the server once; later calls hand back the running one with its data as loaded.
     */
    public static synchronized FieldServer start() throws Exception {
        if (running == null) {
            running = new FieldServer();
        }
        running.reset();
        return running;
    }

    /** Stops answering, as a server that is down; start() brings it back. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("field server stand-in on https://www.fieldserver.example (127.0.0.1:443)");
    }

    private FieldServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("fieldserver.keystore", "target/stub-tls/server.p12"))) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/CeresMobileServer/API", this::handle);
        server.start();
    }

    /**
     * Loads the data file again, dropping every change made since.
     */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(
                FieldServer.class.getResourceAsStream("/fieldserver.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            page = null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers every request with this body, as a proxy's error page, until reset. */
    public synchronized void answerWith(String page) {
        this.page = page;
    }

    /**
     * What was sent to a database: kind is "activities" or "issues".
     */
    public synchronized JsonArray records(String database, String kind) {
        JsonArray records = data.getAsJsonObject(database).getAsJsonArray(kind);
        return records == null ? new JsonArray() : records.deepCopy();
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] body;
        synchronized (this) {
            body = (page != null ? page : answer(query(form)).toString()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private JsonElement answer(Map<String, String> params) {
        String service = String.valueOf(params.get("service"));
        JsonObject database = params.get("database") == null ? null : data.getAsJsonObject(params.get("database"));
        JsonObject account = database == null ? null : account(database, params.get("username"), params.get("password"));
        boolean isList = service.equals("getFarms") || service.equals("getActivityTypes") || service.equals("getIssueTypes");
        if (account == null) {
            JsonObject error = error(database == null ? "Unknown Database" : "Invalid Credentials");
            if (!isList) return error;
            JsonArray list = new JsonArray();
            list.add(error);
            return list;
        }
        switch (service) {
            case "authenticate":
                JsonObject uid = new JsonObject();
                uid.add("uid", account.get("uid"));
                return uid;
            case "getFarms":
                JsonArray farms = new JsonArray();
                for (JsonElement farm : database.getAsJsonArray("farms")) {
                    if (account.getAsJsonArray("farms").contains(farm.getAsJsonObject().get("id"))) farms.add(farm);
                }
                return farms;
            case "getActivityTypes":
                return database.getAsJsonArray("activityTypes");
            case "getIssueTypes":
                return database.getAsJsonArray("issueTypes");
            case "addActivity":
                return keep(database, account, params, "activity", "activities");
            case "addIssue":
                return keep(database, account, params, "issue", "issues");
            case "installEquipment":
            case "removeEquipment":
                JsonObject sent = JsonParser.parseString(params.get("equipment")).getAsJsonObject();
                JsonObject equipment = equipment(database, account, sent.get("serial").getAsLong());
                if (equipment == null) return error("Unknown Serial Number");
                boolean install = service.equals("installEquipment");
                equipment.addProperty("service_state", install);
                if (install) {
                    for (String key : new String[] {"name", "longitude", "latitude", "date"}) {
                        if (sent.has(key)) equipment.add(key, sent.get(key));
                    }
                }
                return new JsonObject();
            default:
                return error("Unknown Service");
        }
    }

    private static JsonObject account(JsonObject database, String username, String password) {
        for (JsonElement element : database.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("username").getAsString().equals(username) && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject keep(JsonObject database, JsonObject account, Map<String, String> params, String param, String kind) {
        JsonElement farmId;
        try {
            farmId = JsonParser.parseString(params.get("farm_id"));
        } catch (RuntimeException e) {
            return error("Unknown Farm");
        }
        if (!account.getAsJsonArray("farms").contains(farmId)) return error("Unknown Farm");
        JsonObject record = JsonParser.parseString(params.get(param)).getAsJsonObject();
        record.add("farm_id", farmId);
        if (!database.has(kind)) database.add(kind, new JsonArray());
        database.getAsJsonArray(kind).add(record);
        return new JsonObject();
    }

    private static JsonObject equipment(JsonObject database, JsonObject account, long serial) {
        for (JsonElement farm : database.getAsJsonArray("farms")) {
            if (!account.getAsJsonArray("farms").contains(farm.getAsJsonObject().get("id"))) continue;
            for (JsonElement equipment : farm.getAsJsonObject().getAsJsonArray("equipment")) {
                if (equipment.getAsJsonObject().get("serial").getAsLong() == serial) return equipment.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }
}
