/*
 * Starts an activity with a JPEG snapshot of the current screen content attached to its intent as
 * a byte array under KEY_PREVIEW_IMAGE. Each launch builds two runnables: a capture task that
 * draws the content view into a bitmap, compresses it and stores the bytes on the intent, then
 * posts a launch task to the main looper that starts the activity and applies the transition from
 * ThemeResIds. The context must be an Activity, since both tasks cast it.
 */
package com.brivofen.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivofen.core.ThemeResIds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IntentUtils {

    /**
     * Extra key the launched activity reads the snapshot bytes from; it is public and not final,
     * so reassigning it changes the key for every later launch.
     */
    public static String KEY_PREVIEW_IMAGE = "preview_image";

    // 跳转到新的Activity，并截取当前的预览图像通过Intent传给新的Activity
    public static void startPreviewActivity(final Context context, final Intent intent) {
        startPreviewActivity(context, intent, 0);
    }

    // 跳转到新的Activity，并截取当前的预览图像通过Intent传给新的Activity
    public static void startPreviewActivityForResult(final Context context, final Intent intent, final int requestCode) {
        // Passes a delay of 0, so the capture runs at once on the calling thread before the launch
        // is posted.
        startPreviewActivity(context, intent, 0, requestCode);
    }

    /**
     * A delay above 0 defers the capture onto the main thread; for example 300 gives the screen
     * 300 ms to settle before it is drawn.
     */
    public static void startPreviewActivity(final Context context, final Intent intent,
                                            long delay) {
        // A handler on the main looper runs the delayed capture and starts the activity on the UI
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Runnable runOnUIThread = new Runnable() {
            @Override
            public void run() {
                // Runs only after the snapshot bytes are on the intent, because the capture task
                // posts this launch as its last step.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(ThemeResIds.firstId, ThemeResIds.secondId);
            }
        };

        Runnable captureTask = new Runnable() {
            @Override
            public void run() {
                View decorView = ((Activity) context).findViewById(android.R.id.content);
                Bitmap bitmap = null;
                ByteArrayOutputStream os = null;
                try {
                    // The bitmap takes the content view's current laid-out size; a width or height
                    // of 0 makes createBitmap throw, the exception leaves the task and the launch
                    // is never posted.
                    bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
                    decorView.draw(new Canvas(bitmap));
                    os = new ByteArrayOutputStream();
                    // Quality 70 keeps the extra far smaller than the raw ARGB_8888 frame, which
                    // needs 4 bytes per pixel, e.g. 1080 x 1920 x 4 = 8,294,400 bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                    // toByteArray returns a copy of the buffer, so the bitmap and stream can be
                    // released right after.
                    intent.putExtra(KEY_PREVIEW_IMAGE, os.toByteArray());
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Recycling frees the pixel memory at once; only the compressed copy on the
                    // intent is kept.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                mainHandler.post(runOnUIThread);
            }
        };

        // With a delay of 0 or less the capture runs synchronously on whichever thread called this
        // method, while the launch still goes through the main handler.
        if (delay > 0) {
            // 延迟后在主线程中将当前的视图截取成字节流
            mainHandler.postDelayed(captureTask, delay);
        } else {
            captureTask.run();
        }
    }

    /**
     * Same capture-then-launch flow as the three-argument overload, but starts with
     * startActivityForResult so the result comes back to the calling Activity under requestCode.
     */
    public static void startPreviewActivity(final Context context, final Intent intent,
                                            long delay, final int requestCode) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Runnable runOnUIThread = new Runnable() {
            @Override
            public void run() {
                ((Activity) context).startActivityForResult(intent, requestCode);
                ((Activity) context).overridePendingTransition(ThemeResIds.firstId, ThemeResIds.secondId);
            }
        };

        Runnable captureTask = new Runnable() {
            @Override
            public void run() {
                View decorView = ((Activity) context).findViewById(android.R.id.content);
                Bitmap bitmap = null;
                ByteArrayOutputStream os = null;
                try {
                    bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
                    decorView.draw(new Canvas(bitmap));
                    os = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                    intent.putExtra(KEY_PREVIEW_IMAGE, os.toByteArray());
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Posted rather than run directly, so even on the main thread the launch happens
                // on a later loop pass, after this task returns.
                mainHandler.post(runOnUIThread);
            }
        };


        if (delay > 0) {
            // 延迟后在主线程中将当前的视图截取成字节流
            mainHandler.postDelayed(captureTask, delay);
        } else {
            captureTask.run();
        }
    }
}
