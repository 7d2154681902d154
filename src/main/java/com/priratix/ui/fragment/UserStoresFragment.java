/*
 * Shows the signed-in user's saved stores in a swipeable list. It reads them from the local
 * database first and falls back to the base class's remote loading when that returns nothing or
 * fails. Each row offers pinning, memo editing and, for most mall classes, deletion through swipe
 * actions. A long press or a logo tap opens a bottom sheet with the same actions plus dial and
 * chat shortcuts. Tapping a row marks it as checked by URL and reports it to the registered
 * listener. Pin changes are written through DaoHelper and reloaded; deletions are removed locally
 * and then sent to the server; memo changes are sent through StoreOrderApi.
 */
package com.priratix.ui.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import app.api.StoreOrderApi;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqUserStore;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.ui.store.UserStorePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Works through the base-class members adapter, presenter, rxManager, pageNum, useCache,
 * showLoading and noDataLayout, which the hooks below read and set.
 */
public class UserStoresFragment extends
        BaseListFragment<UserStorePresenter, UserStore> {
    /**
     * Holds the most recently shown sheet; its click handlers read this field when clicked, so
     * they always act on the latest sheet.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * Compared case-insensitively with each row's effective URL to decide where the check mark
     * shows; null or empty shows none.
     */
    private String checkedUrl;
    /**
     * Filter passed to both the local query and the remote request; setSearchWord only stores it,
     * so it applies from the next load.
     */
    private String searchWord;
    private boolean showHeader = false;

    /**
     * Values are assigned straight onto the new instance. mallZone and mallClass also decide the
     * query filters, the delete option and the empty state.
     */
    public static UserStoresFragment newInstance(String checkedUrl, String mallZone, String mallClass) {
        UserStoresFragment fragment = new UserStoresFragment();
        fragment.checkedUrl = checkedUrl;
        fragment.mallZone = mallZone;
        fragment.mallClass = mallClass;
        return fragment;
    }


    /**
     * On confirm, the store is removed from the database and from the adapter at the bound
     * position before any server call. The list therefore updates at once, whether the request
     * later succeeds, fails or is never sent.
     */
    private void showDeleteConfirm(final UserStore store, final int position) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(getString(R.string.confirm_delete));
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除本地数据
                DaoHelper.getInstance().removeUserStore(store);
                // Skips the in-memory removal when the list has no adapter yet; the database
                // removal above still happens.
                if (adapter != null) {
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                }
                //同步数据至服务器
                List<Long> sids = new ArrayList<>();
                // The server identifies stores by appMallStoreId, not by the local sid.
                sids.add(store.appMallStoreId);
                // When offline, only the local removal takes place; nothing here queues the
                // request for later.
                if (NetUtil.isNetworkAvailable(getActivity()))
                    rxManager.add(new StoreOrderApi().deleteStores(sids)
                            .compose(ObservableTransformers.applySchedulers())
                            .subscribe(new ProgressSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.deleting)) {
                                @Override
                                protected void _onNext(ResData<SimpleData> restData, int action) {
                                    // An error code of 0 means success; any other code passes the
                                    // server's message to _onError, which shows it as a toast.
                                    if (restData != null && restData.error.code == 0) {
                                        ToastUtil.getInstance().showToast(UserStoresFragment.this.getActivity(),
                                                UserStoresFragment.this.getString(R.string.removed));
                                    } else {
                                        _onError(restData.error.message);
                                    }
                                }

                                @Override
                                protected void _onError(String error) {
                                    ToastUtil.getInstance().showToast(UserStoresFragment.this.getActivity(), error);
                                }
                            }));
                // Dismissed right after the request is started, not when it completes.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shows the tip layout with its default contents; unlike the blocked-store dialog in
     * onItemClick, nothing is filled in, and only the button closes it.
     */
    private void showBlockedDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.StandardDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tip, null);
        dialog.setContentView(view);
        view.findViewById(R.id.btn).setOnClickListener(view1 -> dialog.dismiss());
        dialog.show();
    }


    /**
     * The field is prefilled with the memo, or with the store name when the memo is empty. It
     * selects all text on focus, so typing replaces the prefilled value.
     */
    private void showMemoDialog(UserStore store, int position) {
        CommonDialog dialog = new CommonDialog(getActivity(), true);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_memo, null);
        dialog.setCustomView(dialogView);
        dialog.setIconResource(R.mipmap.dl_edit);
        dialog.show();
        dialog.setLabels("", getString(R.string.memo));
        EditText et_memo = (EditText) dialogView.findViewById(R.id.et_number);
        et_memo.setSelectAllOnFocus(true);
        et_memo.setText(StringUtils.isEmpty(store.userMemo) ? store.storeName : store.userMemo);
        dialog.setPositiveButton(getString(R.string.confirm), v -> {
            //更新本地数据备注
            String memo = et_memo.getText().toString();
            // An empty entry is stored as "", so the row title falls back to the store name. For
            // example, clearing the field gives "", and onBindItemWithPosition then shows
            // storeName again.
            store.userMemo = StringUtils.isEmpty(memo) ? "" : memo;
            //同步数据至服务器
            rxManager.add(new StoreOrderApi().updateStore(store.appMallStoreId, store.userMemo)
                    .compose(ObservableTransformers.applySchedulers())
                    .subscribe(new ProgressSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.submitting)) {
                        @Override
                        protected void _onNext(ResData<SimpleData> restData, int action) {
                            if (restData != null && restData.error.code == 0) {
                                ToastUtil.getInstance().showToast(UserStoresFragment.this.getActivity(),
                                        UserStoresFragment.this.getString(R.string.success), true);
                                // Redraws the list so the new memo appears as the row title.
                                adapter.notifyDataSetChanged();
                            } else {
                                _onError(restData.error.message);
                            }
                        }

                        @Override
                        protected void _onError(String error) {
                            ToastUtil.getInstance().showToast(UserStoresFragment.this.getActivity(), error);
                        }
                    }));
        });
    }

    @Override
    public void onDataLoaded(int position, Object target) {
        if (!StringUtils.isEmpty(mallClass)) {
        }
    }

    /**
     * Blocked stores get an authorization dialog and return early, without changing checkedUrl or
     * notifying the listener.
     */
    @Override
    protected void onItemClick(View v, int position) {
        UserStore store = adapter.getItem(position);
        // The dialog shows the store's own logo and name with the authorization message, and its
        // button label is changed to the submit-audit text.
        if (store.storeBlockUser) {
            Dialog dialog = new Dialog(getActivity(), R.style.StandardDialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tip, null);
            dialog.setContentView(view);
            TextView btn = (TextView) view.findViewById(R.id.btn);
            btn.setOnClickListener(view1 -> dialog.dismiss());
            ImageView image = (ImageView) view.findViewById(R.id.iv);
            Glide.with(getActivity())
                    .load(store.logoUrl)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder_shop)
                    .error(R.mipmap.placeholder_shop)
                    .into(image);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);

            tv_title.setText(store.storeName);
            tv_msg.setText(R.string.store_authorization);
            btn.setText(R.string.submit_audit);
            dialog.show();
            return;
        }
        // The attached mall store's URL takes priority over the store's own URL. This matches the
        // URL that onBindItemWithPosition compares for the check mark.
        String url = store.url;
        if (store.appMallStore != null) {
            url = store.appMallStore.url;
        }
        // setCheckedUrl redraws every row, which clears the old check mark and shows the new one.
        setCheckedUrl(url);
        // With no listener registered, a tap only moves the check mark.
        if (listener != null) {
            listener.onStoreSelected(position, adapter.getItem(position));
        }
    }

    /**
     * 渲染条目
     *
     * @param holder   ViewHolder
     * @param store    UserStore
     * @param position 位置
     */
    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, UserStore store, int position) {
        // A sid of -1 marks the placeholder row that onLoadStatus inserts; it shows only the
        // empty text, while the swipe, pin and memo handlers below are still bound for it.
        if (store.sid == -1L) {//空的store
            holder.findView(R.id.tv_empty).setVisibility(View.VISIBLE);
            holder.findView(R.id.rl_user_store).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.rl_user_store).setVisibility(View.VISIBLE);
            holder.findView(R.id.tv_empty).setVisibility(View.GONE);
            // Defaults come from the store itself. When a mall store is attached, all five values
            // are taken from it, even those that are empty there.
            String storeName = store.storeName, url = store.url, phone = store.phone;
            String logoUrl = store.logoUrl, intro = store.intro;
            if (store.appMallStore != null) {
                storeName = store.appMallStore.storeName;
                url = store.appMallStore.url;
                logoUrl = store.appMallStore.logoUrl;
                phone = store.appMallStore.phone;
                intro = store.appMallStore.intro;
            }
            // The memo wins over the name. For example, a userMemo of "Corner shop" is shown
            // instead of the storeName.
            holder.setText2(R.id.tv_store_name, !StringUtils.isEmpty(store.userMemo) ? store.userMemo : storeName)
                    .setText2(R.id.tv_phone, phone)
                    .setText2(R.id.tv_intro, intro);

            ImageView image = (ImageView) holder.findView(R.id.iv_store);

            Glide.with(getActivity())
                    .load(logoUrl)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder_shop)
                    .error(R.mipmap.placeholder_shop)
                    .into(image);

            // Tapping the logo opens the same bottom sheet as a long press; onItemLongClick uses
            // only the position, not the view passed in.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemLongClick(holder.rootView, position);
                }
            });

            ImageView iv_check = (ImageView) holder.findView(R.id.iv_check);
            if (!StringUtils.isEmpty(checkedUrl)
                    && checkedUrl.equalsIgnoreCase(url)) {
                iv_check.setVisibility(View.VISIBLE);
            } else {
                iv_check.setVisibility(View.GONE);
            }

            ImageView imageView = (ImageView) holder.findView(R.id.image);
            // ic_chat is kept only when storeBlockUser is false, and in that case the view is
            // hidden, so a visible icon always shows ic_auth.
            int res = R.mipmap.ic_chat;
            if (store.storeBlockUser) {
                res = R.mipmap.ic_auth;
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            imageView.setImageResource(res);
            // For stores that are not blocked, the click does nothing.
            imageView.setOnClickListener(view -> {
                if (store.storeBlockUser) {
                    showBlockedDialog();
                }
            });
        }
        // Everything below is bound for every row, including the sid -1 placeholder.
        SwipeItemLayout swipe = (SwipeItemLayout) holder.findView(R.id.swipe);
        ImageView iv_top = (ImageView) holder.findView(R.id.top);
        // The view named top is the memo action; tapping it closes the swipe and opens the memo
        // dialog.
        RelativeLayout top = (RelativeLayout) holder.findView(R.id.memo);
        RelativeLayout delete = (RelativeLayout) holder.findView(R.id.delete);
        // A non-empty topTime means the store is pinned; the icon variant follows that.
        iv_top.setImageResource(!StringUtils.isEmpty(store.topTime) ? R.mipmap.st_top1_2 : R.mipmap.st_top0_2);
        holder.findView(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the pin: a pinned store is cleared to null, and an unpinned one is
                // stamped with the current time as "yyyy-MM-dd HH:mm:ss". The change is then saved
                // and the list is reloaded from the database.
                store.topTime = !StringUtils.isEmpty(store.topTime) ?
                        null : DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                iv_top.setImageResource(!StringUtils.isEmpty(store.topTime) ? R.mipmap.st_top1_2 : R.mipmap.st_top0_2);
                DaoHelper.getInstance().updateUserStore(store);
                swipe.close();
                reloadLocalStores();
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipe.close();
                showMemoDialog(store, position);
            }
        });
        // Restaurant and Service classes get no delete action. The swipe is closed here as well,
        // so a row view reused from another item does not stay open.
        if (!StringUtils.isEmpty(mallClass) && (mallClass.equalsIgnoreCase("Restaurant") || mallClass.equalsIgnoreCase("Service"))) {
            swipe.close();
            delete.setVisibility(View.GONE);
        } else {
            delete.setOnClickListener(view -> {
                //取消滑动
                swipe.close();
                // Offline users cannot reach the confirm dialog from here at all, so the NetUtil
                // check inside showDeleteConfirm only matters if the network drops in between.
                if (!KFTApplication.getInstance().hasNetwork()) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
                    return;
                }
                showDeleteConfirm(store, position);
            });
        }
        FrameLayout m = (FrameLayout) holder.findView(R.id.main);
        m.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the placeholder row are ignored. A long press still reaches
                // onItemLongClick, which skips it because -1 is not greater than 0.
                if (store.sid == -1L) {
                    return;
                }
                onItemClick(v, position);
            }
        });
        m.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(v, position);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private OnStoreSelectListener listener;
    /**
     * Filters for both queries. A mallClass of "Restaurant" or "Service", compared ignoring case,
     * also hides deletion and changes the empty state.
     */
    private String mallZone, mallClass;

    public void setOnStoreSelectListener(OnStoreSelectListener listener) {
        this.listener = listener;
    }

    public interface OnStoreSelectListener {
        void onStoreSelected(int position, UserStore store);
    }

    /**
     * Local stores are read with offset 0 and limit 9999. A non-empty result is shown directly and
     * no remote fetch starts here. An empty result, or any exception from the query, turns
     * useCache off and hands over to the base class's loading.
     */
    @Override
    protected void initData() {
        try {
            ReqUserStore req = new ReqUserStore();
            req.appUserId = KFTApplication.getInstance().getLoginUserID();
            req.searchWord = searchWord;
            // A limit of 9999 makes a single page hold practically every stored row.
            req.limit = 9999;
            req.offset = 0;
            req.mallZone = mallZone;
            req.mallClass = mallClass;
            List<UserStore> stores = DaoHelper.getInstance().getUserStores(req);
            if (!ListUtils.isEmpty(stores)) {
                setData(stores);
            } else {
                useCache = false;
                super.initData();
            }
        } catch (Exception e) {
            useCache = false;
            super.initData();
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_user_store;
    }

    /**
     * Builds the remote request for the current page. The offset is pageNum times 9999: page 0
     * gives offset 0, and page 1 gives 9999. showLoading is set again on every call.
     */
    @Override
    protected Observable getObservable() {
        showLoading = true;
        ReqUserStore req = new ReqUserStore();
        req.appUserId = KFTApplication.getInstance().getLoginUserID();
        req.searchWord = searchWord;
        req.limit = 9999;
        req.offset = pageNum * req.limit;
        req.mallZone = mallZone;
        req.mallClass = mallClass;
        return presenter.fetchStores(req);
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        // Lets the SwipeItemLayout rows respond to swipe gestures inside the RecyclerView.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        TextView empty = new TextView(getActivity());
        String emptyText = getString(R.string.no_data);
        // Service lists get their own empty-state text; every other class uses the generic no-data
        // text.
        if (!StringUtils.isEmpty(mallClass) && mallClass.equalsIgnoreCase("Service")) {
            emptyText = getString(R.string.no_service_found);
        }
        empty.setText(emptyText);
        empty.setTextColor(getResources().getColor(R.color.kTextColor));
        setNoDataText(emptyText);
    }

    /**
     * Does nothing until a presenter exists.
     */
    public void refreshList() {
        if (presenter != null) {
            onRefresh();
        }
    }


    /**
     * Runs the same local query as initData, but an empty result leaves the current list
     * unchanged. For example, if the database now returns no rows, the old rows stay visible.
     */
    public void reloadLocalStores() {
        ReqUserStore req = new ReqUserStore();
        req.appUserId = KFTApplication.getInstance().getLoginUserID();
        req.searchWord = searchWord;
        req.limit = 9999;
        req.offset = 0;
        req.mallZone = mallZone;
        req.mallClass = mallClass;
        List<UserStore> stores = DaoHelper.getInstance().getUserStores(req);
        if (!ListUtils.isEmpty(stores)) {
            setData(stores);
        }
    }

    @Override
    protected void onItemLongClick(View v, final int position) {
        final UserStore store = adapter.getItem(position);
        // Only stored rows with a positive sid open the sheet; the sid -1 placeholder and sid 0
        // are ignored.
        if (store.sid > 0) {
            // Rows without an attached mall store get no sheet either.
            if (store.appMallStore == null) return;
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.bottom_sheet_mallstore_apply, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(store.appMallStore.storeName);
            final MallStore msd = store.appMallStore;
            TextView phone = (TextView) view.findViewById(R.id.tv_phone);
            TextView intro = (TextView) view.findViewById(R.id.tv_intro);
            TextView userMemo = (TextView) view.findViewById(R.id.tv_userMemo);
            userMemo.setText(store.userMemo);
            userMemo.setVisibility(StringUtils.isEmpty(store.userMemo) ? View.GONE : View.VISIBLE);
            // Whether the phone is shown depends on the mall store's phone, while the text shown
            // and the number dialed come from the store's own phone field.
            if (!StringUtils.isEmpty(msd.phone)) {
                phone.setText(store.phone);
                phone.setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.phone));
                        UserStoresFragment.this.startActivity(intent);
                        if (bottomSheet != null) bottomSheet.dismiss();
                    }
                });
            } else {
                phone.setVisibility(View.GONE);
            }

            // As with the phone, visibility follows the mall store's intro, while the text comes
            // from the store's own intro.
            if (!StringUtils.isEmpty(msd.intro)) {
                intro.setText(store.intro);
                intro.setVisibility(View.VISIBLE);
            } else {
                intro.setVisibility(View.GONE);
            }
            view.findViewById(R.id.btn_whatapp)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PackageManager pm = getActivity()
                                        .getPackageManager();
                                Intent sendIntent = new Intent(
                                        Intent.ACTION_SEND);
                                String text = store.storeName;
                                // getPackageInfo throws NameNotFoundException when the package is
                                // absent; that exception leads to the not-installed toast, so
                                // nothing is launched.
                                pm.getPackageInfo("com.whatsapp",
                                        PackageManager.GET_META_DATA);
                                sendIntent.setType("text/plain");
                                sendIntent
                                        .setPackage("com.whatsapp");
                                sendIntent.putExtra(Intent.EXTRA_TEXT,
                                        text);
                                // Shares the store's own name as plain text, limited to that one
                                // package through setPackage.
                                UserStoresFragment.this.startActivity(Intent
                                        .createChooser(sendIntent,
                                                "contact"));
                                if (bottomSheet != null)
                                    bottomSheet.dismiss();
                            } catch (
                                    PackageManager.NameNotFoundException e) {
                                Toast.makeText(getActivity(),
                                        "WhatsApp not Installed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            view.findViewById(R.id.btn_viber).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String smsNumber = store.phone;
                            try {
                                // Opens a custom-scheme URI built from the store's phone; when no
                                // app handles it, ActivityNotFoundException leads to the
                                // not-installed toast.
                                getActivity().startActivity(
                                        new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("viber://add?number="
                                                        + smsNumber)));
                                if (bottomSheet != null)
                                    bottomSheet.dismiss();
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(),
                                        "Viber not Installed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            // The handlers above read bottomSheet only when clicked, so creating the sheet after
            // wiring them still lets them dismiss this sheet.
            bottomSheet = new BottomSheetDialog(getActivity());
            bottomSheet.setContentView(view);
            bottomSheet.show();
            TextView btn_top = (TextView) view.findViewById(R.id.btn_top);
            // The label and icon reflect the current pin state: pinned stores show the cancel-pin
            // text.
            btn_top.setText(getString(!StringUtils.isEmpty(store.topTime) ? R.string.cancel_top : R.string.top));
            btn_top.setCompoundDrawablesWithIntrinsicBounds(!StringUtils.isEmpty(store.topTime) ? R.mipmap.st_top1 : R.mipmap.st_top0, 0, 0, 0);
            view.findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the sheet, toggles and saves the pin, then shows a toast and
                    // reloads. After the toggle, a cleared topTime shows the cancel-pin text and a
                    // new timestamp shows the pin text.
                    if (bottomSheet.isShowing()) {
                        bottomSheet.dismiss();
                    }
                    store.topTime = !StringUtils.isEmpty(store.topTime) ? null : DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                    DaoHelper.getInstance().updateUserStore(store);
                    String string = getString(StringUtils.isEmpty(store.topTime) ? R.string.cancel_top : R.string.top);
                    ToastUtil.getInstance().showToast(getActivity(), string);
                    reloadLocalStores();
                }
            });
            view.findViewById(R.id.btn_memo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomSheet.isShowing()) {
                        bottomSheet.dismiss();
                    }
                    showMemoDialog(store, position);
                }
            });
            RelativeLayout btn_del = (RelativeLayout) view.findViewById(R.id.btn_del);
            // Uses the same Restaurant/Service rule as the swipe delete action.
            btn_del.setVisibility(!StringUtils.isEmpty(mallClass) && (mallClass.equalsIgnoreCase("Restaurant") || mallClass.equalsIgnoreCase("Service")) ? View.GONE : View.VISIBLE);
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomSheet.isShowing()) {
                        bottomSheet.dismiss();
                    }
                    // The sheet is dismissed before the network check, so an offline user is left
                    // with only the toast.
                    if (!KFTApplication.getInstance().hasNetwork()) {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
                        return;
                    }
                    showDeleteConfirm(store, position);
                }
            });
        }
    }

    /**
     * Stored only; it affects the next local or remote query.
     */
    public void setMallZone(String mallZone) {
        this.mallZone = mallZone;
    }

    /**
     * With no adapter yet, the value is only stored and takes effect on the first bind.
     */
    public void setCheckedUrl(String checkedUrl) {
        this.checkedUrl = checkedUrl;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setSearchWord(String word) {
        searchWord = word;
    }

    @Override
    public void onLoadStatus(int page) {
        // Since && binds tighter than ||, this reads as: non-empty and Service, or non-empty and
        // Restaurant. For those classes the empty-box icon is requested on every load, whatever
        // the item count.
        if (!StringUtils.isEmpty(mallClass) && mallClass.equalsIgnoreCase("Service") || !StringUtils.isEmpty(mallClass) && mallClass.equalsIgnoreCase("Restaurant")) {
            showNoDataIcon(R.mipmap.empty_box, true);
        } else if (adapter.getItemCount() <= 0) {
            // Inserts one placeholder with sid -1 and hides noDataLayout, so the row's own empty
            // text is shown instead of the base class's empty view.
            List<UserStore> list = new ArrayList<>();
            UserStore store = new UserStore();
            store.sid = -1;
            list.add(store);
            adapter.setData(list);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }
}
