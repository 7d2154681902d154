/*
 * Hosts two cart tabs that share one container, each backed by a child list fragment that is
 * created on first selection and then only shown or hidden. clickEvent, wired by the view binding,
 * switches tabs or asks before clearing the cart. initView sets up the search box and opens the
 * first tab through a simulated click. Clearing removes the current user's stored carts and
 * reloads only the first tab's list.
 */
package com.priratix.buyer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.widget.dialog.DialogUtils;
import com.brivofen.core.LazyFragment;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.ptutu.dao.DaoHelper;
import com.priratix.global.ConfigManager;

import app.cart.unit.SearchActionListener;

/**
 * 购物车
 */
public class TabCartFragment extends LazyFragment {

    /**
     * The two tabs hold two different CartListFragment classes. This field uses the one from this
     * package; packFragment uses the one from com.priratix.ui.list.
     */
    private CartListFragment cartFragment;
    @BindView(R.id.tab1)
    RelativeLayout tab1;
    @BindView(R.id.tab2)
    RelativeLayout tab2;
    private com.priratix.ui.list.CartListFragment packFragment;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    EditText searchEditText;

    @Override
    protected void lazyLoad() {

    }

    /**
     * All existing children are hidden and the chosen one is added or shown in one transaction, so
     * only one tab's list is visible and both keep their state.
     */
    private void switchTab(int tab) {
        updateTabState(tab);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideFragments(ft);
        switch (tab) {
            case 0:
                if (cartFragment == null) {
                    cartFragment = CartListFragment.newInstance(getActivity(), new CartListFragment.OnCartEmptyListener() {
                        @Override
                        public void onCartEmptyChanged(boolean empty) {
                            ll_empty.setVisibility(empty ? View.GONE : View.VISIBLE);
                        }
                    });
                    cartFragment.setUserVisibleHint(true);
                    ft.add(R.id.container, cartFragment);
                } else {
                    ft.show(cartFragment);
                }
                break;
            case 1:
                if (packFragment == null) {
                    packFragment = com.priratix.ui.list.CartListFragment.newInstance(getActivity(), new com.priratix.ui.list.CartListFragment.CartCountListener() {
                        @Override
                        public void onHasDataChanged(boolean hasData) {
                        }
                    });
                    ft.add(R.id.container, packFragment);

                } else {
                    ft.show(packFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Both tab labels are cleared first, then one is marked; any position other than 0 marks the
     * second tab.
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

    @Override
    protected int getLayoutId() {
        return R.layout.erp_frag_tab_cart;
    }

    @Override
    protected void initView() {
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);

        // A search action only hides the keyboard and selects the whole text; the text watcher
        // below does nothing.
        searchEditText.setOnEditorActionListener(new SearchActionListener() {
            @Override
            protected void onSearch(String keyword) {
                UIHelper.hideSystemKeyBoard(searchEditText);
                searchEditText.setSelection(0, searchEditText.length());
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The click goes through the listener set by the view binding, so clickEvent runs
        // switchTab(0) and the first tab opens.
        tab1.performClick();
    }

    @OnClick({R.id.tab1, R.id.tab2, R.id.iv_clear})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tab1:
                switchTab(0);
                break;
            case R.id.tab2:
                switchTab(1);
                break;
            case R.id.iv_clear:
                confirmClearCart();
                break;
        }
    }

    private void confirmClearCart() {

        // The database clear and the list reset run only inside the dialog's callback.
        DialogUtils.showSimpleDialog(activity, "", getString(R.string.confirm_clear_cart) + "?", new DialogUtils.Callback() {
            @Override
            public void callBack() {

                //清空数据库
                DaoHelper.getInstance().clearCarts(ConfigManager.getInstance().getUserId());

                //刷新数据
                if (cartFragment != null) {
                    // Only the first tab's list is cleared and reloaded; packFragment is left as
                    // it is.
                    cartFragment.clearData();
                    cartFragment.onRefresh();
                }
            }
        });
    }

    private void hideFragments(FragmentTransaction ft) {
        if (cartFragment != null) {
            ft.hide(cartFragment);
        }
        if (packFragment != null) {
            ft.hide(packFragment);
        }
    }

    public static TabCartFragment newInstance() {
        TabCartFragment frag = new TabCartFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceUpdate", true);
        frag.setArguments(args);
        return frag;
    }


    /**
     * Only children that were already created are refreshed; a tab never opened has no fragment
     * yet.
     */
    public void refreshFragments() {
        if (cartFragment != null) {
            cartFragment.onRefresh();
        }
        if (packFragment != null) {
            packFragment.onRefresh();
        }
    }
}
