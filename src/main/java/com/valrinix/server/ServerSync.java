package com.valrinix.server;

/**
 * Handles sending local data server side, and then updating local data with the latest changes.
 */
public class ServerSync extends AsyncSendServerData {
    @Override
    protected void onPostExecute(AsyncSendServerData.PostSendStatus postSendStatus) {
        new AsyncRetrieveServerValues().execute();
    }
}
