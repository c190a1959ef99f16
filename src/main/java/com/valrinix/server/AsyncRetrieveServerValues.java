/*
 * Refreshes the shared ServerValues singleton with farms, activity types and issue types on a
 * background thread. It first fills the singleton from disk, then fetches the same three lists
 * from the server. It parses them and saves them if none reports an error. Any failure leaves the
 * disk lists in place. The Boolean result is false after a successful save, true on a request,
 * save or server-reported error, and null if a response could not be parsed.
 */
package com.valrinix.server;

import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.valrinix.core.UserAccount;
import com.valrinix.server.model.ActivityType;
import com.valrinix.server.model.Farm;
import com.valrinix.server.model.IssueType;

import java.util.ArrayList;

public class AsyncRetrieveServerValues extends AsyncTask<Void, Void, Boolean> {
    @Override
    @MainThread
    protected void onPreExecute() {}

    @Override
    @Nullable
    @WorkerThread
    protected final Boolean doInBackground(Void... params) {
        try {
            String username = UserAccount.getInstance().getUsername();
            String password = UserAccount.getInstance().getPassword();
            UserAccount.Database database = UserAccount.getInstance().getDatabase();

            // load our current data from disk so it is available if the server does not return any response
            // (eg. an error exists)
            ArrayList<Farm> diskFarms = new Farm().fromDisk();
            // Each setter re-sorts the singleton alphabetically, so the disk lists are ordered
            // before any network call.
            ServerValues.getInstance().setFarms(diskFarms);

            ArrayList<ActivityType> diskActivityTypes = new ActivityType().fromDisk();
            ServerValues.getInstance().setActivityTypes(diskActivityTypes);

            ArrayList<IssueType> diskIssueTypes = new IssueType().fromDisk();
            ServerValues.getInstance().setIssueTypes(diskIssueTypes);

            // A failure in any of these three requests jumps to the outer catch, which returns
            // true with the disk lists still in the singleton.
            String farmsJson = ServiceRequester.getFarms(username, password, database);
            String activityTypesJson = ServiceRequester.getActivityTypesService(username, password, database);
            String issueTypesJson = ServiceRequester.getIssueTypesService(username, password, database);

            ArrayList<Farm> serverFarms;
            ArrayList<ActivityType> serverActivityTypes;
            ArrayList<IssueType> serverIssueTypes;

            try {
                serverFarms = new Farm().fromJson(farmsJson);
                serverActivityTypes = new ActivityType().fromJson(activityTypesJson);
                serverIssueTypes = new IssueType().fromJson(issueTypesJson);

                // Reached only if all three responses parse, so the singleton never mixes server
                // and disk lists.
                setServerValues(serverFarms, serverActivityTypes, serverIssueTypes);
            } catch (Exception je) {
                je.printStackTrace();
                // Null marks a parse failure; the disk lists loaded above stay current.
                return null;
            }

            // hasError inspects the server lists just set; if any item reports an error, the disk
            // lists are put back and nothing is saved.
            if (!ServerValues.getInstance().hasError()) {
                // An IOException from saving goes to the outer catch and returns true, though the
                // server lists stay in memory.
                ServerValues.getInstance().save();
            } else {
                setServerValues(diskFarms, diskActivityTypes, diskIssueTypes);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

            return true;
        }

        return false;
    }

    @Override
    @MainThread
    protected void onPostExecute(Boolean error) {}

    /**
     * Sets our {@link ServerValues} singleton with the given values.
     *
     * @param farms The types of farms that may be selected.
     * @param activityTypes The types of activities that may be selected.
     * @param issueTypes The types of issues that may be selected.
     */
    private void setServerValues(ArrayList<Farm> farms,
                                 ArrayList<ActivityType> activityTypes,
                                 ArrayList<IssueType> issueTypes) {
        // Each setter sorts the whole singleton again, so it is sorted three times here.
        ServerValues.getInstance().setFarms(farms);
        ServerValues.getInstance().setActivityTypes(activityTypes);
        ServerValues.getInstance().setIssueTypes(issueTypes);
    }
}
