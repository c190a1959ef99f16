/*
 * Keeps the login username, password and chosen server database in one lazily created instance
 * backed by a private SharedPreferences file. The constructor loads all three values from that
 * file. Credentials and the database setting are written back by separate save methods, so a
 * setter alone only changes memory until the matching save is called.
 */
package com.valrinix.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrinix.util.ApplicationContextProvider;

public class UserAccount {
    /**
     * The preference file name and the key names are instance fields, so they can be read only
     * through an instance.
     */
    public final String PREFERENCES_NAME = "CERES_DROID_PREFERENCES_USER_ACCOUNT";
    public final String PREFERENCE_USERNAME = "USERNAME";
    public final String PREFERENCE_PASSWORD = "PASSWORD";
    public final String PREFERENCE_DATABASE = "DATABASE";

    private static UserAccount singleton;
    private String username;
    private String password;
    private Database database;

    public enum Database {
        ceres,
        ceresdev;

        /**
         * Used when no database id is stored and when an unknown id is read.
         */
        public static Database defaultDatabase = Database.ceres;

        /**
         * Turns a stored id back into a value; any id other than 0 or 1, such as 7, gives
         * defaultDatabase.
         */
        public static Database fromId(int id) {
            switch (id) {
                case 0:
                    return ceres;
                case 1:
                    return ceresdev;
                default:
                    return defaultDatabase;
            }
        }

        public int getId() {
            switch (this) {
                case ceres:
                    return 0;
                case ceresdev:
                    return 1;
                default:
                    return defaultDatabase.getId();
            }
        }

        /**
         * Returns the lowercase constant names, so a Database used directly as a list item shows
         * as ceres or ceresdev.
         */
        public String toString() {
            switch (this) {
                case ceres:
                    return "ceres";
                case ceresdev:
                    return "ceresdev";
                default:
                    return null;
            }
        }
    }

    private UserAccount() {
        SharedPreferences sharedPreferences = ApplicationContextProvider.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.username = sharedPreferences.getString(PREFERENCE_USERNAME, null);
        this.password = sharedPreferences.getString(PREFERENCE_PASSWORD, null);
        // When no database id is stored, the default's id is read back, and it maps to the
        // default.
        this.database = Database.fromId(sharedPreferences.getInt(PREFERENCE_DATABASE, Database.defaultDatabase.getId()));
    }

    /**
     * The instance is created on first use and stays for the life of the process; it needs
     * ApplicationContextProvider to already hold a context.
     */
    public static UserAccount getInstance() {
        if (singleton == null) {
            singleton = new UserAccount();
        }
        return singleton;
    }

    /**
     * Clears both credentials in memory and writes the nulls out, so exists() returns false
     * afterwards; the database choice is kept.
     */
    public void logout() {
        this.username = null;
        this.password = null;
        saveCredentials();
    }

    public boolean exists() {
        return (username != null && password != null);
    }

    /**
     * apply() writes asynchronously, so the values are in memory at once but reach disk later.
     */
    public void saveCredentials() {
        SharedPreferences.Editor sharedPreferencesEditor = ApplicationContextProvider.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putString(PREFERENCE_USERNAME, username);
        sharedPreferencesEditor.putString(PREFERENCE_PASSWORD, password);
        sharedPreferencesEditor.apply();
    }

    /**
     * Only the database id is saved here; credentials are saved by saveCredentials.
     */
    public void saveSettingsPreferences() {
        SharedPreferences.Editor sharedPreferencesEditor = ApplicationContextProvider.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putInt(PREFERENCE_DATABASE, database.getId());
        sharedPreferencesEditor.apply();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }
}
