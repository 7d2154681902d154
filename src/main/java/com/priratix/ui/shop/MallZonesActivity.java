/*
 * Shows a MallZoneListFragment for picking a mall zone, preselected with the zone code passed in
 * the intent. The title bar's confirm text reads the fragment's selected zone, stores its code and
 * name in the global preferences and closes the screen. When actionType is 1, both values are also
 * returned as RESULT_OK extras.
 */
package com.priratix.ui.shop;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.mallStore.MallZone;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.TitleBaseActivity;
import com.priratix.ui.list.MallZoneListFragment;

public class MallZonesActivity extends TitleBaseActivity{
    MallZoneListFragment zoneFragment;
    /**
     * With 0 the choice is only saved; with 1 it is also returned to the caller. Any other value
     * behaves like 0.
     */
    private int actionType = 0;
    private String mallZoneCode;
    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            actionType = intent.getIntExtra("actionType", 0);
            mallZoneCode = intent.getStringExtra("mallZoneCode");
        }

        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.confirm);
        rightText.setTextColor(getResources().getColor(R.color.kTextColor));
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallZone z = zoneFragment.getSelectedZone();
                // If no zone is selected, nothing is saved and no result is set, but the screen
                // still closes.
                if (z != null) {
                    KFTApplication.getInstance().getGlobalPrefs().put("mallZoneCode", z.code).put("mallZoneName", z.name).commit();
                    switch(actionType) {
                        case 0 :
                            break;
                        case 1 :
                            Intent ret = new Intent();
                            ret.putExtra("mallZoneName", z.name);
                            ret.putExtra("mallZoneCode", z.code);
                            setResult(RESULT_OK, ret);
                            break;
                    }
                }
                terminate(null);
            }
        });

        zoneFragment = MallZoneListFragment.newInstance();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.container, zoneFragment);
        // commit() runs later on the main thread, so the two calls below configure the fragment
        // before it is attached.
        fm.commit();
        zoneFragment.setUserVisibleHint(true);
        zoneFragment.setSelectedCode(mallZoneCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_zones;
    }

    @Override
    public int getTitleId() {
        return R.string.select_mall_zone;
    }
}
