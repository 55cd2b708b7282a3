/*
 * Base for fragments that share a header area: it picks which header bar in the hosting activity
 * is visible, wires the back and browser buttons found in its own view, and, if the full header
 * bar is visible at start, runs a timer that cycles a view flipper through advertisement texts.
 * onViewCreated must run before onStart so the flipper and text views are already looked up.
 * onStart creates the Timer and onStop cancels it, so rotation only runs between those two calls.
 * Timer ticks run off the UI thread, so every view change is posted to the flipper, and the
 * enableTimer flag pauses rotation while a link dialog is open.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Advertisement;
import com.belvilix.falselibrary.assistants.AndroidAssistant;
import com.belvilix.falselibrary.assistants.StringAssistant;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 头部描述界面基类
 */
public abstract class BaseHeaderFragment extends BaseFragment {
    /**
     * Header bars looked up in the activity, not in this fragment's view; the project and author
     * bars are only ever hidden here, since showHeader(boolean) picks only the back or full bar.
     */
    private int[] headerIds = new int[]{R.id.full_header_bar, R.id.back_header_bar, R.id.project_header_bar, R.id.author_header_bar};

    @SuppressWarnings("all")
    private void showHeader(int id) {
        // Makes the requested bar visible and sets each other bar that is found to INVISIBLE, so
        // hidden bars keep their layout space; ids absent from the current activity layout are
        // skipped, and an id not in headerIds hides every bar.
        for (int headerId : headerIds) {
            View header = getActivity().findViewById(headerId);
            if (header != null) {
                if (headerId == id) {
                    header.setVisibility(View.VISIBLE);
                } else {
                    header.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * true shows the back header bar, false shows the full header bar.
     */
    protected void showHeader(boolean back) {
        if (back) {
            showHeader(R.id.back_header_bar);
        } else {
            showHeader(R.id.full_header_bar);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button backButton = (Button) view.findViewById(R.id.header_bar_back_button);
        // Buttons are optional in subclass layouts, hence the null checks; the back button pops
        // this fragment.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }
        View headerBar = view.findViewById(R.id.full_header_bar_browser_button);
        if (headerBar != null) {
            headerBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "http://www.homepage.example";
                    String message = String.format("%s", getString(R.string.homepage));
                    // Asks for confirmation before opening the homepage in the browser; cancelling
                    // does nothing and no dismiss listener is passed.
                    dialog(new QuestionDialogFragment(message, new QuestionDialogFragment.EventHandler() {
                        @Override
                        public void onOk() {
                            AndroidAssistant.startBrowser(getActivity(), url);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, null));
                }
            });
        }

        // Kept for onStart and the timer task; these come from this fragment's view, so
        // fullHeaderBar is null when the layout lacks it and no rotation starts.
        fullHeaderBar = view.findViewById(R.id.full_header_bar);
        headerViewFlipper = (ViewFlipper) view.findViewById(R.id.full_header_bar_view_flipper);
        headerTextView1 = (TextView) view.findViewById(R.id.full_header_bar_text_view_1);
        headerTextView2 = (TextView) view.findViewById(R.id.full_header_bar_text_view_2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting the counter makes each start begin again from the first advertisement.
        if (fullHeaderBar != null && fullHeaderBar.getVisibility() == View.VISIBLE) {
            advertisementCounter = 0;
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // While a link dialog is open the tick is skipped entirely and the counter
                    // does not advance.
                    if (enableTimer) {
                        int count = Advertisement.getAdvertisements().size();
                        if (count > 0) {
                            // one extra page for the default header
                            count++;
                            advertisementCounter++;
                            // The flipper cycles through the default header plus one page per
                            // advertisement; with 3 advertisements count is 4, so counter 1, 2, 3
                            // show advertisements 0, 1, 2 and counter 4 gives index 0, the default
                            // child.
                            int index = advertisementCounter % count;
                            if (index == 0) {
                                headerViewFlipper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        headerViewFlipper.setDisplayedChild(0);
                                    }
                                });
                            } else {
                                index--;
                                // Consecutive advertisements differ in parity, so they alternate
                                // between text views 1 and 2 and the flipper always changes child;
                                // with 3 advertisements, 0 and 2 use child 1 and advertisement 1
                                // uses child 2.
                                int next = index % 2;
                                // The click listener keeps this index and looks the link up again
                                // in the advertisement list when clicked.
                                final int advertisementIndex = index;
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String link = Advertisement.getAdvertisements()
                                                .get(advertisementIndex).getLink();
                                        if (!StringAssistant.isEmpty(link)) {
                                            String message = String.format("%s\n%s", getString(R.string.browse), link);
                                            // Pausing the timer keeps the clicked advertisement on
                                            // screen while the dialog is up; the dismiss listener
                                            // turns rotation back on.
                                            enableTimer = false;
                                            dialog(new QuestionDialogFragment(message, new QuestionDialogFragment.EventHandler() {
                                                @Override
                                                public void onOk() {
                                                    AndroidAssistant.startBrowser(getActivity(), link);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            }, new BaseDialogFragment.OnDismissEventListener() {
                                                @Override
                                                public void onDismiss() {
                                                    enableTimer = true;
                                                }
                                            }));
                                        }
                                    }
                                };
                                // The text is read on the timer thread and only the view update is
                                // posted to the UI thread.
                                final String text = Advertisement.getAdvertisements()
                                        .get(advertisementIndex).getText();
                                if (next == 0) {
                                    headerViewFlipper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            headerTextView1.setText(text);
                                            headerTextView1.setOnClickListener(onClickListener);
                                            headerViewFlipper.setDisplayedChild(1);
                                        }
                                    });
                                } else {
                                    headerViewFlipper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            headerTextView2.setText(text);
                                            headerTextView2.setOnClickListener(onClickListener);
                                            headerViewFlipper.setDisplayedChild(2);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
            // First tick after 5 seconds, then every 5 seconds.
            timer.schedule(timerTask, 5000, 5000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing both references lets the next onStart build a fresh timer and task.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            while (!timerTask.cancel()) {
                ;
            }
            timerTask = null;
        }
    }

    private View fullHeaderBar;
    private ViewFlipper headerViewFlipper;
    private TextView headerTextView1;
    private TextView headerTextView2;
    private int advertisementCounter;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Shared by the timer thread and the UI thread; true lets ticks advance the rotation.
     */
    private boolean enableTimer = true;
}
