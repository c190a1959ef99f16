package com.valrinix.server;

import android.net.Uri;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.valrinix.core.UserAccount;
import com.valrinix.server.model.Activity;
import com.valrinix.server.model.Equipment;
import com.valrinix.server.model.Issue;
import com.valrinix.server.model.ServletDataModel;
import com.valrinix.util.HttpClient;

import java.io.IOException;

/**
 * Immediately loads {@link Uri urls} to the server using a filepath with corresponding query
 * parameters, which are posted as a form so that credentials stay out of the address.
 *
 * <p>
 * To use this class in a {@link android.os.AsyncTask} subclass, you can call any of its methods
 * directly from {@link android.os.AsyncTask#doInBackground(Object[])}.
 */
@WorkerThread
public class ServiceRequester {
    /**
     * Sends an authentication request to the server and returns its response.
     *
     * @param username The name associated with the user's account.
     * @param password The password associated with the user's account.
     * @param database The name of the database to send the request to ensure the user's credentials
     *                 are valid for.
     *
     * @return The response from the server.
     */
    public static String getAuthenticationService(String username, String password, UserAccount.Database database) throws IOException {
        HttpClient client = new HttpClient();
        String url = new Uri.Builder()
                .scheme("https")
                .authority("www.fieldserver.example")
                .appendPath("CeresMobileServer")
                .appendPath("API")
                .appendQueryParameter("service", "authenticate")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("database", database.toString())
                .build()
                .toString();

        return client.post(url);
    }

    /**
     * Gets a json containing a list of all activities that may be selected.
     *
     * @param username The name associated with the user's account.
     * @param password The password associated with the user's account.
     * @param database The name of the database.
     */
    public static String getActivityTypesService(String username, String password, UserAccount.Database database) throws IOException {
        HttpClient client = new HttpClient();
        String url = new Uri.Builder()
                .scheme("https")
                .authority("www.fieldserver.example")
                .appendPath("CeresMobileServer")
                .appendPath("API")
                .appendQueryParameter("service", "getActivityTypes")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("database", database.toString())
                .build().toString();

        return client.post(url);
    }

    /**
     * Gets a json containing a list of all issues that may be selected.
     *
     * @param username The name associated with the user's account.
     * @param password The password associated with the user's account.
     * @param database The name of the database.
     */
    public static String getIssueTypesService(String username, String password, UserAccount.Database database) throws IOException {
        HttpClient client = new HttpClient();
        String url = new Uri.Builder()
                .scheme("https")
                .authority("www.fieldserver.example")
                .appendPath("CeresMobileServer")
                .appendPath("API")
                .appendQueryParameter("service", "getIssueTypes")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("database", database.toString())
                .build().toString();

        return client.post(url);
    }

    /**
     * Gets a json containing a list of all farms associated with a user's account.
     *
     * @param username The name associated with the user's account.
     * @param password The password associated with the user's account.
     * @param database The name of the database.
     */
    public static String getFarms(String username, String password, UserAccount.Database database) throws IOException {
        HttpClient client = new HttpClient();
        String url = new Uri.Builder()
                .scheme("https")
                .authority("www.fieldserver.example")
                .appendPath("CeresMobileServer")
                .appendPath("API")
                .appendQueryParameter("service", "getFarms")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("database", database.toString())
                .build()
                .toString();

        return client.post(url);
    }

    /**
     * Sends {@link Activity activity} to the server.
     *
     * @param username The name associated with the user's account.
     * @param password The password associated with the user's account.
     * @param database The name of the database.
     * @param activity An {@link Activity activity}.
     */
    public static String addActivity(String username, String password, UserAccount.Database database, Activity activity) throws IOException, NullPointerException {
        HttpClient client = new HttpClient();
        String url = new Uri.Builder()
                .scheme("https")
                .authority("www.fieldserver.example")
                .appendPath("CeresMobileServer")
                .appendPath("API")
                .appendQueryParameter("service", "addActivity")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("database", database.toString())
                .appendQueryParameter("farm_id", String.valueOf(activity.getFarm().getId()))
                .appendQueryParameter("activity", ServletDataModel.getFarmExclusionaryGson().toJson(activity))
                .build()
                .toString();

        return client.post(url);
    }

    /**
     * Sends {@link Issue issue} to the server.
     *
     * @param username The name associated with the user's account.
     * @param password The password associated with the user's account.
     * @param database The name of the database.
     * @param issue An {@link Issue issue}.
     */
    public static String addIssue(String username, String password, UserAccount.Database database, Issue issue) throws IOException {
        HttpClient client = new HttpClient();
        String url = new Uri.Builder()
                .scheme("https")
                .authority("www.fieldserver.example")
                .appendPath("CeresMobileServer")
                .appendPath("API")
                .appendQueryParameter("service", "addIssue")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("database", database.toString())
                .appendQueryParameter("farm_id", String.valueOf(issue.getFarm().getId()))
                .appendQueryParameter("issue", ServletDataModel.getFarmExclusionaryGson().toJson(issue))
                .build()
                .toString();

        return client.post(url);
    }

    /**
     * Sends an {@link Equipment equipment} installation to the server.
     *
     * @param username The name associated with the user's account.
     * @param password The password associated with the user's account.
     * @param database The name of the database.
     * @param equipment The {@link Equipment equipment} to install.
     */
    public static String installEquipment(String username, String password, UserAccount.Database database, Equipment equipment) throws IOException {
        HttpClient client = new HttpClient();
        String url = new Uri.Builder()
                .scheme("https")
                .authority("www.fieldserver.example")
                .appendPath("CeresMobileServer")
                .appendPath("API")
                .appendQueryParameter("service", "installEquipment")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("database", database.toString())
                .appendQueryParameter("equipment", new Gson().toJson(equipment))
                .build().toString();

        return client.post(url);
    }

    /**
     * Sends an {@link Equipment equipment} removal to the server.
     *
     * @param username The name associated with the user's account.
     * @param password The password associated with the user's account.
     * @param database The name of the database.
     * @param equipment The {@link Equipment equipment} to remove.
     */
    public static String removeEquipment(String username, String password, UserAccount.Database database, Equipment equipment) throws IOException {
        HttpClient client = new HttpClient();
        String url = new Uri.Builder()
                .scheme("https")
                .authority("www.fieldserver.example")
                .appendPath("CeresMobileServer")
                .appendPath("API")
                .appendQueryParameter("service", "removeEquipment")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("database", database.toString())
                .appendQueryParameter("equipment", new Gson().toJson(equipment))
                .build().toString();

        return client.post(url);
    }
}
