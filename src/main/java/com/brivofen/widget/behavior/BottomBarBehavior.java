/*
 * A CoordinatorLayout behavior that slides a bottom bar out of view when content scrolls down and
 * back in when it scrolls up. onStartNestedScroll accepts only vertical nested scrolls and, while
 * the bar is visible and no offset is stored, records how far the bar must move to leave the
 * layout; onNestedPreScroll then starts hide or show from dy. The animating flag, set at animation
 * start and cleared at end, keeps a new animation from starting over a running one, and a
 * cancelled hide starts a show and a cancelled show starts a hide.
 */
package com.brivofen.widget.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    private boolean animating;
    /**
     * Zero until measured; the distance from the bar's top to the layout's bottom, e.g. layout
     * height 1920 and bar y 1776 give 144.
     */
    private float hiddenOffset;

    public BottomBarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void hide(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(hiddenOffset)
                .setInterpolator(interpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                show(view);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // INVISIBLE rather than GONE, because onNestedPreScroll only shows a bar whose
                // visibility is INVISIBLE.
                view.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }
        });
        animator.start();
    }

    private void show(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0)
                .setInterpolator(interpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                hide(view);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at start so the bar is seen while it slides in.
                view.setVisibility(View.VISIBLE);
                animating = true;
            }
        });
        animator.start();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                    int dx, int dy, int[] consumed) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            // A downward scroll of more than 20 pixels hides a visible bar; consumed is left as
            // super set it, so the content still gets the whole scroll.
            if (dy > 20 && !animating && child.getVisibility() == View.VISIBLE) {
                hide(child);
            } else {
                // Any dy below 20, including small downward moves such as 5, shows a hidden bar;
                // dy of exactly 20 does neither.
                if (dy < 20 && !animating && child.getVisibility() == View.INVISIBLE) {
                    show(child);
                    return;
                }
                return;
            }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View
            target, int nestedScrollAxes) {
        // Measured once, while the bar is visible; child.getY includes any translation, so a later
        // zero offset would be measured again.
        if (child.getVisibility() == View.VISIBLE && this.hiddenOffset == 0.0f) {
            this.hiddenOffset = (float) coordinatorLayout.getHeight() - child.getY();
        }
        // 2 is the vertical scroll axis bit, so horizontal-only scrolls are declined and this
        // behavior gets no pre-scroll calls for them.
        return (nestedScrollAxes & 2) != 0;
    }
}
