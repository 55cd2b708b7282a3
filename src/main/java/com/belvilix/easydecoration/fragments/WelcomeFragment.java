/*
 * Shows a splash image and a progress bar while a LoadConstantsTask runs, then moves on according
 * to the outcome. The splash picture is chosen by orientation whenever layout finishes or the
 * configuration changes; a locally stored file is preferred, with a bundled drawable as the
 * fallback. onStart creates and executes a fresh task and onStop cancels it, so restarting the
 * fragment starts the load again. On success the flow either leaves for the project suggestion
 * screen or pops this fragment; on failure it shows a connection error page.
 */
package com.belvilix.easydecoration.fragments;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.activities.MainActivity;
import com.belvilix.easydecoration.activities.ProjectSuggestActivity;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.tasks.common.LoadConstantsTask;
import com.belvilix.falselibrary.assistants.AndroidAssistant;

public class WelcomeFragment extends BaseFragment {

    /**
     * This flag is static, so it outlives the fragment instance. After one load succeeds, later
     * tasks in the same process are constructed with true.
     */
    private static boolean constantsLoaded = false;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView progressTextView;
    private LoadConstantsTask loadConstantsTask;

    /**
     * Any exception from loading the stored file falls through to the built-in image for the same
     * orientation.
     */
    private void checkScreenMode() {
        if (isPortraitScreen()) {
            //竖屏
            try {
                Bitmap bitmap = AndroidAssistant.loadBitmap(getActivity(),
                        Config.getLocalFileNames().getVerticalSplashImageFileName());
                imageView.setImageBitmap(bitmap);
            } catch (Exception exception) {
                imageView.setImageResource(R.drawable.app_splash_vertical);
            }
        } else {
            //横屏
            try {
                Bitmap bitmap = AndroidAssistant.loadBitmap(getActivity(),
                        Config.getLocalFileNames().getHorizontalSplashImageFileName());
                imageView.setImageBitmap(bitmap);
            } catch (Exception exception) {
                imageView.setImageResource(R.drawable.app_splash_horizontal);
            }
        }
    }

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_welcome;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        progressTextView = (TextView) view.findViewById(R.id.progress_text_view);
        // In non-debug builds the text is hidden, but the progress numbers are still written to
        // it.
        if (!Config.isDebug()) {
            progressTextView.setVisibility(View.GONE);
        }
        imageView = (ImageView) view.findViewById(R.id.image_view);
    }

    @Override
    protected void onDoneLayout() {
        super.onDoneLayout();
        checkScreenMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkScreenMode();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The callbacks write to progressTextView and progressBar, so they rely on onViewCreated
        // having assigned both.
        loadConstantsTask = new LoadConstantsTask(getActivity(), constantsLoaded) {
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Only the first reported value is used.
                int progress = values[0];
                progressTextView.setText(String.format("%d", progress));
                progressBar.setProgress(progress);
            }

            @Override
            protected void onPostExecute(Exception error, Void result) {
                super.onPostExecute(error, result);
                if (error == null) {
                    progressTextView.setText("Done load");
                    constantsLoaded = true;
                    onLoadSucceeded();
                } else {
                    error.printStackTrace();
                    progressTextView.setText("Failed load");
                    onLoadFailed();
                }

            }
        };
        loadConstantsTask.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadConstantsTask != null) {
            loadConstantsTask.cancel(true);
        }
    }

    protected void onLoadSucceeded() {
        // When the host is MainActivity, the flow goes on to ProjectSuggestActivity and finishes
        // the current activity; with any other host this fragment is only popped.
        if (getActivity() instanceof MainActivity) {
            startActivity(ProjectSuggestActivity.class);
            finishActivity();
        } else {
            pop();
        }
    }

    protected void onLoadFailed() {
        // This fragment is popped before the error page is pushed, so the error page takes its
        // place.
        pop();
        push(new ConnectErrorFragment(), false);
    }
}
