/*
 * Hosts two order tabs, each a DatePickerFragment child, plus a server icon that opens a service
 * picker. Taps go through clickEvent to selectTab, which marks the tab text selected and calls
 * switchFragment to hide the visible child and add or show the target in R.id.container.
 * currentFragment records which child is visible, and onRefresh forwards to it. Each child is
 * looked up by its class-name tag before a new one is created, so an instance already held by the
 * child fragment manager is reused. Choosing a server updates ConfigManager and redraws the icon
 * from a mipmap named after the current server handle.
 */
package com.priratix.buyer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.utils.ResourceUtils;
import com.brivofen.core.LazyFragment;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.global.ConfigManager;

import app.erp.dialog.ServiceSelectDialog;

public class TabOrderFragment extends LazyFragment {
    @BindView(R.id.tab1)
    RelativeLayout tab1;
    @BindView(R.id.tab2)
    RelativeLayout tab2;
    @BindView(R.id.iv_server)
    ImageView iv_server;
    /**
     * Tab position: 0 is tab1 with the version two child, 1 is tab2 with the version three child;
     * clickEvent reads it to decide what the server icon does.
     */
    private int selectedTab;
    /**
     * Child currently shown; null until the first selectTab, and hidden by the next
     * switchFragment.
     */
    private DatePickerFragment currentFragment;
    /**
     * Cached children, filled on first use by their getters.
     */
    private DatePickerFragment versionTwoFragment;
    private DatePickerFragment versionThreeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.erp_frag_tab_order;
    }

    /**
     * Creates the fragment with forceUpdate set to true in its arguments bundle.
     */
    public static TabOrderFragment newInstance() {
        TabOrderFragment part = new TabOrderFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceUpdate", true);
        part.setArguments(args);
        return part;
    }

    /**
     * canCancel controls both back-key cancelling and cancelling by an outside touch; a chosen
     * service goes to applyServer, which closes this dialog.
     */
    private void showServerDialog(boolean canCancel) {
        final ServiceSelectDialog serverDialog = new ServiceSelectDialog(activity);
        serverDialog.show();
        serverDialog.setCancelable(canCancel);
        serverDialog.setCanceledOnTouchOutside(canCancel);
        serverDialog.setOnServiceSelectedListener(serviceInfo -> {
            TabOrderFragment.this.applyServer(serverDialog, serviceInfo);
        });
    }

    /**
     * Position 1 shows the version three child; every other value shows version two.
     */
    private void selectTab(int position) {
        selectedTab = position;
        updateTabState(position);
        if (position == 1) {
            switchFragment(getVersionThreeFragment());
        } else {
            switchFragment(getVersionTwoFragment());
        }
    }

    /**
     * Both tab texts are cleared before one is set, so only one stays selected: 0 marks tab1, any
     * other value marks tab2.
     */
    private void updateTabState(int position) {
        tab1.findViewById(R.id.tab_text).setSelected(false);
        tab2.findViewById(R.id.tab_text).setSelected(false);
        if (position == 0) {
            tab1.findViewById(R.id.tab_text).setSelected(true);
        } else {
            tab2.findViewById(R.id.tab_text).setSelected(true);
        }
    }


    /**
     * Hides the old child and adds or shows the new one in a single transaction. It is added under
     * its class name, the tag the getters search for. currentFragment is updated right after
     * commit, so the next switch hides this target.
     */
    private void switchFragment(DatePickerFragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }

        if (!targetFragment.isAdded()) {
            transaction.add(R.id.container, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.show(targetFragment);
        }
        transaction.commit();
        currentFragment = targetFragment;
    }

    /**
     * Lookup order is cached field, then the child fragment manager by class-name tag, then a new
     * instance; the result is cached for later calls.
     */
    private DatePickerFragment getVersionTwoFragment() {
        if (versionTwoFragment == null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TabOrderVersion2Fragment.class.getName());
            if (fragment == null) {
                versionTwoFragment = TabOrderVersion2Fragment.newInstance();
            } else {
                versionTwoFragment = (TabOrderVersion2Fragment) fragment;
            }
        }
        return versionTwoFragment;
    }

    /**
     * Same lookup order as getVersionTwoFragment, for the version three child.
     */
    private DatePickerFragment getVersionThreeFragment() {
        if (versionThreeFragment == null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TabOrderVersion3Fragment.class.getName());
            if (fragment == null) {
                versionThreeFragment = TabOrderVersion3Fragment.newInstance();
            } else {
                versionThreeFragment = (TabOrderVersion3Fragment) fragment;
            }
        }
        return versionThreeFragment;
    }

    /**
     * Resolves the host for serviceInfo.server, switches ConfigManager to that service code and
     * host, redraws the icon, then closes the dialog.
     */
    private void applyServer(ServiceSelectDialog dialog, ServiceInfo serviceInfo) {
        String host = ConfigManager.getInstance().getHost(serviceInfo.server);
        ConfigManager.getInstance().changeServer(serviceInfo.code, host);
        refreshServerIcon();
        dialog.close();
    }

    public void refreshServerIcon() {
        String servHand = ConfigManager.getInstance().servHand();
        // Builds the resource name from the trimmed, lower-cased handle; for example "ABC " gives
        // "serv_abc".
        int imgResId = ResourceUtils.getMipmapId(activity, "serv_" + servHand.toLowerCase().trim());
        // An id of 0 or less leaves the current icon unchanged.
        if (imgResId > 0) {
            iv_server.setImageResource(imgResId);
        }
    }

    /**
     * tab1 selects 0 and tab2 selects 1. The server icon re-runs selectTab(0) while tab 0 is
     * active and opens a cancellable server dialog on tab 1.
     */
    @OnClick({R.id.tab1, R.id.tab2, R.id.iv_server})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tab1:
                selectTab(0);
                break;
            case R.id.tab2:
                selectTab(1);
                break;
            case R.id.iv_server:
                if (selectedTab == 0) {
                    selectTab(0);
                } else {
                    showServerDialog(true);
                }
                break;
        }
    }

    /**
     * Passes the refresh only to a visible child that is attached.
     */
    public void onRefresh() {
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onRefresh();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Draws the server icon first, then selects tab 0, which creates or finds the version two
     * child.
     */
    @Override
    protected void initView() {
        refreshServerIcon();
        // Fragments will be created lazily in selectTab()
        selectTab(0);
    }
}
