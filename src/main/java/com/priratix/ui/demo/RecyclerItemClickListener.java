/*
 * Reports single taps on RecyclerView children to an OnItemClickListener with the tapped view and
 * its adapter position. Each touch event is fed to a GestureDetector during interception, but
 * interception is always declined so scrolling and child touch handling carry on as usual.
 */
package com.priratix.ui.demo;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

  private OnItemClickListener listener;

  public interface OnItemClickListener {

    void onItemClick(View childView, int position);
  }

  GestureDetector gestureDetector;

  public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
    this.listener = listener;
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes gestureDetector.onTouchEvent report true for the up event that ends
        // a tap, which is when the click fires.
        return true;
      }
    });
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    View childView = rv.findChildViewUnder(e.getX(), e.getY());
    if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
      // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the view's adapter
      // position is not known.
      listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
    }
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {

  }
}
