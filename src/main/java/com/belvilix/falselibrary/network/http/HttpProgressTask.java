/*
 * Adds progress reporting to HttpTask: a TaskProgress turns positions into Integer values that go
 * out through publishProgress. A start value is sent once the response has passed the status
 * check, and an end value after the subclass has handled the response. When no TaskProgress is
 * given, all three publishing helpers do nothing.
 */
package com.belvilix.falselibrary.network.http;

import com.belvilix.falselibrary.convenience.task.TaskProgress;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class HttpProgressTask<Result> extends HttpTask<Integer, Result> {

    private TaskProgress progress;

    public HttpProgressTask(HttpUriRequest request, TaskProgress progress) {
        super(request);
        this.progress = progress;
    }

    protected TaskProgress getProgress() {
        return progress;
    }

    /**
     * Subclasses call this while reading, e.g. with bytes read so far and the content length;
     * TaskProgress.count decides how the pair maps to the published Integer.
     */
    protected void publishProgress(long currentValue, long totalValue) {
        if (progress != null) {
            publishProgress(progress.count(currentValue, totalValue));
        }
    }

    protected void publishProgressAtStart() {
        if (progress != null) {
            publishProgress(progress.start());
        }
    }

    protected void publishProgressAtEnd() {
        if (progress != null) {
            publishProgress(progress.end());
        }
    }

    @Override
    protected void onPreHandleResponse(HttpResponse response) throws Exception {
        // super runs first, so a non-200 response throws before any start progress is published.
        super.onPreHandleResponse(response);
        publishProgressAtStart();
    }

    @Override
    protected void onPostHandleResponse(HttpResponse response, Result result) throws Exception {
        super.onPostHandleResponse(response, result);
        publishProgressAtEnd();
    }

}
