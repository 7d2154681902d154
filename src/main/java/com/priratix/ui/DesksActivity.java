/*
 * Shows a DeskListFragment built with an empty argument in the shared title-and-container layout.
 * The tapped desk is set as the OK result and the screen closes at once.
 */
package com.priratix.ui;

import android.content.Intent;

import com.cordova.tuziERP.R;
import com.priratix.ui.list.DeskListFragment;

/**
 * Desk picker of ReportOrderActivity: the chosen desk goes back as "deskId" and "deskName".
 */
public class DesksActivity extends TitleBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_container;
    }

    @Override
    public int getTitleId() {
        return R.string.desk_title;
    }

    @Override
    protected void initView() {
        super.initView();
        DeskListFragment fragment = DeskListFragment.newInstance("");
        fragment.setListener((position, desk) -> {
            // The desk's title is what comes back as deskName. Leaving without a tap sets no
            // result, so the caller sees a cancel.
            setResult(RESULT_OK, new Intent().putExtra("deskId", desk.deskId).putExtra("deskName", desk.title));
            terminate(null);
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
