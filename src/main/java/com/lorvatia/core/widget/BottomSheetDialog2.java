/*
 * A BottomSheetDialog that puts its sheet into the expanded state each time the dialog starts.
 */
package com.lorvatia.core.widget;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that opens fully expanded, so tall content is not cut at the peek height.
 */
public class BottomSheetDialog2 extends BottomSheetDialog {

    public BottomSheetDialog2(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, after super has set the dialog up, so a dialog shown again
        // opens expanded again.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
