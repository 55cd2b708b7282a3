/*
 * Animates a view's height between a fixed height and its container's height, setting the layout
 * height on every frame through ViewAssistant.
 */
package com.belvilix.falselibrary.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.belvilix.falselibrary.assistants.ViewAssistant;

public class HeightAnimation extends Animation {

  private View view;
  private View container;
  private int height;
  private boolean fitContainer;
  private int length;

  public HeightAnimation(View view, View container, int height) {

    this.view = view;
    this.container = container;
    this.height = height;
    // A view that already has the given height grows toward the container; any other view shrinks
    // down from the container's height.
    fitContainer = view.getHeight() == height;
    // The gap between the two heights is fixed at construction; for example, a 500 container and a
    // height of 200 give 300.
    length = container.getHeight() - this.height;

  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // With length 300 at interpolatedTime 0.5, delta is 150: a growing view gets 350, and a
    // shrinking one gets the container's current height minus 150.
    int delta = (int) (length * interpolatedTime);

    if (fitContainer) {
      if (delta == length) {
        // On the last frame the view switches to MATCH_PARENT, so it keeps filling the container
        // if the container is later resized.
        ViewAssistant.setViewHeight(view, FrameLayout.LayoutParams.MATCH_PARENT);
      } else {
        ViewAssistant.setViewHeight(view, height + delta);
      }
    } else {
      ViewAssistant.setViewHeight(view, container.getHeight() - delta);
    }

  }

}
