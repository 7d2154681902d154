/*
 * Shows an image with a progress bar and a percentage label over it, all inside a FrameLayout. The
 * constructor inflates the layout, looks up the three children by id, styles the label and
 * attaches the tree. Callers reach the children through the getters. setProgress then updates the
 * label and the bar together from one integer.
 */
package com.brivofen.glideProgress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivofen.core.LayoutIds;
import com.brivofen.core.ViewIds;

/**
 * 进度图片显示
 *
 */
public class ProgressImageView1 extends FrameLayout {

    private ImageView imageView;
    private TextView progressTextView;
    private ProgressBar progressBar;

    private int progress;


    public ProgressImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with a null parent, so it is not attached until addView below.
        View view = LayoutInflater.from(context).inflate(LayoutIds.progressImageViewLayout,null);
        imageView = (ImageView) view.findViewById(ViewIds.imageViewId);
        progressTextView = (TextView) view.findViewById(ViewIds.progressTextId);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBarId);
        progressTextView.setTextSize(14);
        progressTextView.setTextColor(Color.GRAY);
        addView(view);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getProgressTextView() {
        return progressTextView;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // The label is hidden at exactly 0 and 100, so it shows only for values in between. For
        // example, 42 shows "42%" and 100 hides it, but the bar still takes 100.
        progressTextView.setVisibility(this.progress == 100 || this.progress == 0 ? View.GONE : View.VISIBLE);
        progressTextView.setText(this.progress + "%");
        progressBar.setProgress(this.progress);
    }
}
