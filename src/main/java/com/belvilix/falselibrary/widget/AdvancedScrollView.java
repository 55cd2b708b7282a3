/*
 * Extends ScrollView so a listener hears every change of scroll offset and, once the changes stop,
 * a single finish callback. Each offset change stores the offsets, notifies the listener and posts
 * a delayed message whose what is a rising counter. When a message arrives, only the one from the
 * latest send reports onScrollFinished, so earlier pending messages from the same scroll do
 * nothing. While a finger is down, the touching flag set in onTouchEvent makes an arriving message
 * post a fresh one instead. Touch interception can be turned off entirely, or in strict mode
 * withheld for events the horizontal gesture detector reports as handled.
 */
package com.belvilix.falselibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.belvilix.falselibrary.gesture.OnHorizontalScrollGestureListener;

public class AdvancedScrollView extends ScrollView {

    public interface OnScrollListener {
        public void onScrollChanged(int x, int y, int oldX, int oldY);

        public void onScrollFinished(int x, int y, int oldX, int oldY);
    }

    private class ScrollChangedMessageHandler extends Handler {
        /**
         * Next message what. sendMessage uses it and then increments it, so indicator - 1 always
         * names the most recent message.
         */
        private int indicator;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reposting advances the counter, so this message and all older ones become stale. The
            // finish callback can only come from a message that arrives after the finger lifts.
            if (touching) {
                sendMessage();
                return;
            }
            // Example: three quick offset changes send whats 0, 1 and 2 and leave indicator at 3,
            // so only message 2 passes and the finish is reported once.
            if (msg.what != indicator - 1) {
                return;
            }
            // Reports the offsets stored by the last onScrollChanged.
            if (onScrollListener != null) {
                onScrollListener.onScrollFinished(x, y, oldX, oldY);
            }
        }

        public boolean sendMessage() {
            return sendEmptyMessageDelayed(indicator++, scrollFinishedDelayTime);
        }
    }


    private OnScrollListener onScrollListener;
    private int x;
    private int y;
    private int oldX;
    private int oldY;
    private boolean touching;
    /**
     * Quiet time, in milliseconds, between the last offset change and the finish callback.
     */
    private int scrollFinishedDelayTime = 500;
    private boolean disableInterceptTouchEvent = false;
    private ScrollChangedMessageHandler scrollChangedMessageHandler;
    private boolean strictScroll;

    private GestureDetector horizontalScrollGestureDetector =
            new GestureDetector(new OnHorizontalScrollGestureListener());


    public AdvancedScrollView(Context context) {
        super(context);
        this.scrollChangedMessageHandler = new ScrollChangedMessageHandler();
    }

    public AdvancedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollChangedMessageHandler = new ScrollChangedMessageHandler();
    }

    public AdvancedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollChangedMessageHandler = new ScrollChangedMessageHandler();
    }

    public int getScrollFinishedDelayTime() {
        return scrollFinishedDelayTime;
    }

    public void setScrollFinishedDelayTime(int scrollFinishedDelayTime) {
        this.scrollFinishedDelayTime = scrollFinishedDelayTime;
    }

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public boolean isDisableInterceptTouchEvent() {
        return disableInterceptTouchEvent;
    }

    public void setDisableInterceptTouchEvent(boolean disableInterceptTouchEvent) {
        this.disableInterceptTouchEvent = disableInterceptTouchEvent;
    }

    public boolean isStrictScroll() {
        return strictScroll;
    }

    public void setStrictScroll(boolean strictScroll) {
        this.strictScroll = strictScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener the offsets are not stored and no finish message is posted.
        if (onScrollListener == null) {
            return;
        }
        x = l;
        y = t;
        oldX = oldl;
        oldY = oldt;
        onScrollListener.onScrollChanged(x, y, oldX, oldY);
        // Each change sends a new message, which restarts the quiet period.
        scrollChangedMessageHandler.sendMessage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP and ACTION_CANCEL clear the flag. Every other action keeps it set.
        touching = ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disableInterceptTouchEvent) {
            // Returns without asking ScrollView, so the scroll view never takes events away from
            // its children.
            return false;
        }

        boolean result = super.onInterceptTouchEvent(ev);
        // The detector sees every intercepted event. When it reports one as handled, that event is
        // left to the children even if ScrollView wanted it.
        if (strictScroll && horizontalScrollGestureDetector.onTouchEvent(ev)) {
            result = false;
        }
        return result;
    }
}
