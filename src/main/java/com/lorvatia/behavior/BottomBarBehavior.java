/*
 * Slides a CoordinatorLayout child down out of view and back in response to nested scrolling. The
 * first nested-scroll start that finds the child visible measures how far it must move to clear
 * the bottom edge; after that, pre-scroll deltas start 500 ms hide or show animations. The
 * animating flag, set and cleared by the animation listeners, blocks a new animation while one
 * runs, and visibility flips between VISIBLE and INVISIBLE at the animation edges.
 */
package com.lorvatia.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

  private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
  private boolean animating;
  private float bottomOffset;

  public BottomBarBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
      View directTargetChild, View target, int nestedScrollAxes) {
    if (child.getVisibility() == View.VISIBLE && bottomOffset == 0) {
      // Measured only while bottomOffset is still zero: the gap from the child's top to the
      // coordinator's bottom. For example, height 1920 and child y 1776 give 144, the translation
      // that moves the child fully below the edge.
      bottomOffset = coordinatorLayout.getHeight() - child.getY();
    }
    // Accepting only gestures with a vertical axis means horizontal-only scrolls never reach
    // onNestedPreScroll.
    return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx,
      int dy, int[] consumed) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    // With dy 25 a visible bar hides, with dy 5 or any upward scroll a hidden bar shows, and
    // exactly 20 does neither; the animating check keeps a second animation from starting
    // mid-slide.
    if (dy > 20 && !animating && child.getVisibility() == View.VISIBLE) {
      hide(child);
    } else if (dy < 20 && !animating && child.getVisibility() == View.INVISIBLE) {
      show(child);
    }
    Log.e("Bottom","dy:"+dy);
  }

  private void hide(final View view) {
    ViewPropertyAnimator animator = view.animate()
        .translationY(bottomOffset)
        .setInterpolator(INTERPOLATOR)
        .setDuration(500);
    animator.setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {
        animating = true;
      }

      @Override public void onAnimationEnd(Animator animator) {
        // INVISIBLE keeps the child's layout space and is the state the show branch in
        // onNestedPreScroll looks for.
        view.setVisibility(View.INVISIBLE);
        animating = false;
      }

      @Override public void onAnimationCancel(Animator animator) {
        // A cancelled hide is turned into a slide back in.
        show(view);
      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    });
    animator.start();
  }

  private void show(final View view) {
    ViewPropertyAnimator animator = view.animate()
        .translationY(0f)
        .setInterpolator(INTERPOLATOR)
        .setDuration(500);
    animator.setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {
        // Made visible at the start so the slide-in can be seen.
        view.setVisibility(View.VISIBLE);
        animating = true;
      }

      @Override public void onAnimationEnd(Animator animator) {
        animating = false;
      }

      @Override public void onAnimationCancel(Animator animator) {
        hide(view);
      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    });
    animator.start();
  }

}
