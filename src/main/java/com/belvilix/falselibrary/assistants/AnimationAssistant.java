/*
 * Runs view animations from the library's anim resources. They swap a TextView's text between a
 * fade-out and a fade-in, show or hide a view with a fade of a given length, and turn a view half
 * a turn in either of two steps. Each method loads a fresh Animation per call and starts it on the
 * given view.
 */
package com.belvilix.falselibrary.assistants;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belvilix.falselibrary.R;

public class AnimationAssistant {
    public static void setTextFadeOutFadeIn(final TextView textView, final CharSequence text) {
        Animation animation = AnimationUtils.loadAnimation(textView.getContext(), R.anim.fade_out);
        // The text is swapped only after the fade-out ends, and then a separately loaded fade-in
        // runs, so the old text is what fades away.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setText(text);
                Animation anim = AnimationUtils.loadAnimation(textView.getContext(), R.anim.fade_in);
                textView.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(animation);
    }

    public static void setVisibleFadeIn(final View view, long duration) {
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        // The duration is in milliseconds and overrides whatever the resource sets.
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility changes when the animation starts rather than at the call, so a
                // hidden view appears as the fade begins.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public static void setInvisibleFadeOut(final View view, long duration) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Here too visibility switches when the animation starts, not after it finishes.
                view.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    public static void rotateFrom0To180(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_from_0_to_180);
        // Keeping the end state leaves the view drawn at 180 degrees, which rotateFrom180To360
        // then continues from; the view's layout position is not moved.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static void rotateFrom180To360(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_from_180_to_360);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
