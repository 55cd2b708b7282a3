/*
 * Runs one HTTP request in the background with a fresh DefaultHttpClient and passes the response
 * through three hooks in order. First, onPreHandleResponse rejects any status other than 200 by
 * default. Next, the abstract onHandleResponse builds the result, and finally onPostHandleResponse
 * runs. Cancellation is checked before the request and after each step, and null is returned as
 * soon as it is seen. The connection manager is shut down whether the task finishes, is cancelled
 * or throws, so subclasses must consume the response entity inside the hooks.
 */
package com.belvilix.falselibrary.network.http;

import com.belvilix.falselibrary.convenience.task.AdvancedAsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpTask<Progress, Result> extends AdvancedAsyncTask<Progress, Result> {

    private HttpUriRequest request;

    public HttpTask(HttpUriRequest request) {
        this.request = request;
    }

    protected HttpUriRequest getRequest() {
        return request;
    }

    protected void checkResponse(HttpResponse response) throws ResponseException {
        int responseCode = response.getStatusLine().getStatusCode();
        // Only exactly 200 passes; for example, 204 or 404 throws ResponseException with the
        // message "Response code = 404".
        if (responseCode != HttpStatus.SC_OK) {
            throw new ResponseException(responseCode);
        }
    }

    @Override
    protected Result doInBackground() throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            if (isCancelled()) {
                return null;
            }
            HttpResponse response = httpClient.execute(request);
            if (isCancelled()) {
                return null;
            }
            onPreHandleResponse(response);
            if (isCancelled()) {
                return null;
            }
            Result result = onHandleResponse(response);
            if (isCancelled()) {
                return null;
            }
            onPostHandleResponse(response, result);
            // A result that was already built is dropped if cancellation arrives during
            // post-handling.
            if (isCancelled()) {
                return null;
            }
            return result;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    protected void onPreHandleResponse(HttpResponse response) throws Exception {
        checkResponse(response);
    }

    protected abstract Result onHandleResponse(HttpResponse response) throws Exception;

    protected void onPostHandleResponse(HttpResponse response, Result result) throws Exception {
    }

    public static class ResponseException extends Exception {

        public ResponseException(int responseCode) {
            super(String.format("Response code = %d", responseCode));
        }

    }

}
