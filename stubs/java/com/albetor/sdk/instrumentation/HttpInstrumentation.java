// Stand-in for the albetor (MAA) SDK's HTTP instrumentation: passes each call through to
// HttpClient.execute and URL.openConnection.
package com.albetor.sdk.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpInstrumentation {

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
