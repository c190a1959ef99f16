/*
 * Posts a form to a server. The url's query becomes the request body, and the reply body comes
 * back as UTF-8 text; the connection is disconnected in every case before returning.
 */
package com.valrinix.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Minimal HTTP client: POSTs a url's query as a form and returns the response body as text.
 */
public class HttpClient {

    public String post(String url) throws IOException {
        // The url must contain '?'. The text before it is the endpoint, and the text after it,
        // without the '?', is written as the form body.
        int query = url.indexOf('?');
        HttpURLConnection connection = (HttpURLConnection) new URL(url.substring(0, query)).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(url.substring(query + 1).getBytes("UTF-8"));
            }
            // Any status other than 200 throws with the code and host, and the body is then not
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + connection.getURL().getHost());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
