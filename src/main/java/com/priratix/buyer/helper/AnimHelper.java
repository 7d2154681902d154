/*
 * Flies a view from start_view toward end_view on a transparent full-window overlay added to the
 * window's decor view, the kind of animation used to show an item dropping into a target. setAnim
 * creates the overlay, places the view at start_view's window position, and runs a 200 ms
 * animation with a straight horizontal move and an accelerating vertical move. When the animation
 * ends, the view is hidden and its overlay is removed.
 */
package com.priratix.buyer.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class AnimHelper {
    /**
     * Holds the overlay made by the latest call; each call replaces it with a new one.
     */
    private ViewGroup anim_mask_layout;

    /**
     * Sets margins equal to the window coordinates in location, so that inside the full-window
     * overlay the view starts exactly where start_view is.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);

        return view;
    }

    private ViewGroup createAnimLayout(Context context, Window window) {
        ViewGroup rootView = (ViewGroup) window.getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // A fixed id for the overlay; each call adds its own overlay, removed when its animation ends.
        animLayout.setId(2147483646);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    public void setAnim(Context context, Window window, final View anim_view, View start_view, View end_view) {
        int[] start_location = new int[2];
        // Window coordinates are used because the overlay fills the decor view, so both share the
        // same origin.
        start_view.getLocationInWindow(start_location);
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout(context, window);
        anim_mask_layout.addView(anim_view);
        final View view = addViewToAnimLayout(anim_mask_layout, anim_view,
                start_location);
        int[] end_location = new int[2];
        end_view.getLocationInWindow(end_location);

        // The horizontal target ignores end_view and always lands 40 px from the left edge. For
        // example, with start x 300 the move is -260, taking the view from 300 to 40. The vertical
        // move is the difference in y, so going from 800 to 100 gives -700, which is upward.
        int endX = 0 - start_location[0] + 40;
        int endY = end_location[1] - start_location[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);

        // With false, each child keeps its own interpolator: x moves linearly while y speeds up,
        // which traces a curved path. The set's 200 ms duration applies to both moves.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(200);

        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                anim_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                anim_view.setVisibility(View.GONE);
                // Removed after this frame: a view removed while its parent draws it can crash.
                window.getDecorView().post(
                        () -> ((ViewGroup) window.getDecorView()).removeView((View) anim_view.getParent()));
            }
        });
    }
}
