package com.valrinix.server;

import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.UserAccount;
import com.valrinix.server.model.Activity;
import com.valrinix.server.model.Equipment;
import com.valrinix.server.model.GenericServletDataModel;
import com.valrinix.server.model.Issue;

import java.io.IOException;

/**
 * Handles sending all locally stored activities, issues and equipment to the server.
 */
public class AsyncSendServerData extends AsyncTask<Void, Void, AsyncSendServerData.PostSendStatus> {
    @Override
    @MainThread
    protected void onPreExecute() {}

    @Override
    @WorkerThread
    protected final PostSendStatus doInBackground(Void... params) {
        PostSendStatus postSendStatus = new PostSendStatus();

        String username = UserAccount.getInstance().getUsername();
        String password = UserAccount.getInstance().getPassword();
        UserAccount.Database database = UserAccount.getInstance().getDatabase();

        try {
            for (int i = 0; i < FilePojoBridge.getInstance().getActivities().size(); i++) {
                Activity activity = FilePojoBridge.getInstance().getActivities().get(i);

                try {
                    String response = ServiceRequester.addActivity(username, password, database, activity);

                    GenericServletDataModel gsdm = new Gson().fromJson(response, GenericServletDataModel.class);

                    // Only what the server accepted leaves the queue; the rest is sent again next time.
                    if (gsdm == null || gsdm.hasError()) {
                        postSendStatus.failedActivities++;
                    } else {
                        FilePojoBridge.getInstance().archiveActivity(activity);
                        i--;
                        postSendStatus.sentActivities++;
                    }
                } catch (IOException | NullPointerException ionpe) {
                    ionpe.printStackTrace();

                    postSendStatus.failedActivities++;
                }
            }

            for (int i = 0; i < FilePojoBridge.getInstance().getIssues().size(); i++) {
                Issue issue = FilePojoBridge.getInstance().getIssues().get(i);

                try {
                    String response = ServiceRequester.addIssue(username, password, database, issue);

                    GenericServletDataModel gsdm = new Gson().fromJson(response, GenericServletDataModel.class);

                    // Only what the server accepted leaves the queue; the rest is sent again next time.
                    if (gsdm == null || gsdm.hasError()) {
                        postSendStatus.failedIssues++;
                    } else {
                        FilePojoBridge.getInstance().archiveIssue(issue);
                        i--;
                        postSendStatus.sentIssues++;
                    }
                } catch (IOException | NullPointerException ionpe) {
                    ionpe.printStackTrace();

                    postSendStatus.failedIssues++;
                }
            }

            for (int i = 0; i < FilePojoBridge.getInstance().getEquipment().size(); i++) {
                Equipment equipment = FilePojoBridge.getInstance().getEquipment().get(i);

                try {
                    String response;

                    if (equipment.getAction() == Equipment.Action.INSTALL) {
                        response = ServiceRequester.installEquipment(username, password, database, equipment);
                    } else {
                        response = ServiceRequester.removeEquipment(username, password, database, equipment);
                    }

                    GenericServletDataModel gsdm = new Gson().fromJson(response, GenericServletDataModel.class);

                    // Only what the server accepted leaves the queue; the rest is sent again next time.
                    if (gsdm == null || gsdm.hasError()) {
                        postSendStatus.failedEquipment++;
                    } else {
                        FilePojoBridge.getInstance().archiveEquipment(equipment);
                        i--;
                        postSendStatus.sentEquipment++;
                    }
                } catch (IOException | NullPointerException ionpe) {
                    ionpe.printStackTrace();

                    postSendStatus.failedEquipment++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            postSendStatus.error = e;
        }

        return postSendStatus;
    }

    @Override
    @MainThread
    protected void onPostExecute(AsyncSendServerData.PostSendStatus postSendStatus) {}

    /**
     * Contains data about the AsyncSendServerData request.
     */
    protected final class PostSendStatus {
        private int sentActivities;
        private int failedActivities;
        private int sentIssues;
        private int failedIssues;
        private int sentEquipment;
        private int failedEquipment;
        private Exception error;

        /**
         * Gets the error that occurred outside of sending data if any.
         *
         * @return The error that occurred outside of sending data.
         */
        public Exception getError() {
            return error;
        }

        /**
         * Sets the error that occurred outside of sending data if any.
         *
         * @param error The error that occurred outside of sending data.
         */
        public void setError(Exception error) {
            this.error = error;
        }

        /**
         * Gets the total number of activities that were sent to the server.
         *
         * @return The total number of activities that were sent to the server.
         */
        public int getSentActivities() {
            return sentActivities;
        }

        /**
         * Sets the total number of activities that were sent to the server.
         *
         * @param sentActivities The total number of activities that were sent to the server.
         */
        public void setSentActivities(int sentActivities) {
            this.sentActivities = sentActivities;
        }

        /**
         * Gets the total number of activities that were not sent to the server.
         *
         * @return The total number of activities that were not sent to the server.
         */
        public int getFailedActivities() {
            return failedActivities;
        }

        /**
         * Sets the total number of activities that were not sent to the server.
         *
         * @param failedActivities The total number of activities that were not sent to the server.
         */
        public void setFailedActivities(int failedActivities) {
            this.failedActivities = failedActivities;
        }

        /**
         * Gets the total number of issues that were sent to the server.
         *
         * @return The total number of issues that were sent to the server.
         */
        public int getSentIssues() {
            return sentIssues;
        }

        /**
         * Sets the total number of issues that were sent to the server.
         *
         * @param sentIssues The total number of issues that were sent to the server.
         */
        public void setSentIssues(int sentIssues) {
            this.sentIssues = sentIssues;
        }

        /**
         * Gets the total number of issues that were not sent to the server.
         *
         * @return The total number of issues that were not sent to the server.
         */
        public int getFailedIssues() {
            return failedIssues;
        }

        /**
         * Sets the total number of issues that were not sent to the server.
         *
         * @param failedIssues The total number of issues that were not sent to the server.
         */
        public void setFailedIssues(int failedIssues) {
            this.failedIssues = failedIssues;
        }

        /**
         * Gets the total number of equipment that were sent to the server.
         *
         * @return The total number of equipment that were sent to the server.
         */
        public int getSentEquipment() {
            return sentEquipment;
        }

        /**
         * Sets the total number of equipment that were sent to the server.
         *
         * @param sentEquipment The total number of equipment that were sent to the server.
         */
        public void setSentEquipment(int sentEquipment) {
            this.sentEquipment = sentEquipment;
        }

        /**
         * Gets the total number of equipment that were not sent to the server.
         *
         * @return The total number of equipment that were not sent to the server.
         */
        public int getFailedEquipment() {
            return failedEquipment;
        }

        /**
         * Sets the total number of equipment that were not sent to the server.
         *
         * @param failedEquipment The total number of equipment that were not sent to the server.
         */
        public void setFailedEquipment(int failedEquipment) {
            this.failedEquipment = failedEquipment;
        }
    }
}
