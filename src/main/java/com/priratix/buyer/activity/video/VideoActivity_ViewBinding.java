/*
 * Butter Knife binding that fills VideoActivity's three annotated view fields from a root view and
 * clears them again. The constructor looks up each id and fails if a view is missing or of the
 * wrong type; unbind nulls the fields and may be called only once.
 */
package com.priratix.buyer.activity.video;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.mDragImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mDragImageView'", ImageView.class);
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'mTextureView'", TextureView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDragImageView = null;
    target.mTextureView = null;
    target.title = null;
  }
}
