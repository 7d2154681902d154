/*
 * Shows the logged-in user's saved stores as a swipeable list, reading them from the local
 * database first and falling back to the base list's load, which fetches through the presenter,
 * when nothing is stored locally. Each row shows store details, taking the nested appMallStore
 * fields over the row's own when that object is present. A tap marks the row by its url and
 * reports it to the listener, and a long press or a tap on the logo opens a bottom sheet with
 * contact, pin, memo and delete actions. Pin changes are saved to the local DAO and then re-read
 * through reloadLocal. Memo edits go to StoreOrderApi, and deletions go to both the DAO and
 * StoreOrderApi. The selection is kept only as selectedUrl and is applied when rows bind, so it
 * shows only after an adapter refresh.
 */
package com.priratix.ui.list;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqUserStore;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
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

import app.api.StoreOrderApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Lists UserStore rows. The presenter type supplies fetchStores for network loads, and the base
 * class supplies adapter, pageIndex, rxManager and the empty-view helpers used below.
 */
public class UserStoreFragment extends BaseListFragment2<UserStorePresenter, UserStore> {

    /**
     * Callback that onItemClick fires after it updates selectedUrl, passing the tapped adapter
     * position and that row. Taps on blocked stores never reach it.
     */
    public interface OnStoreSelectListener {
        void onStoreSelected(int pos, UserStore userStore);
    }

    /**
     * Free-text filter copied into every ReqUserStore built here. Changing it does not reload
     * anything; it takes effect on the next refresh, reloadLocal or lazy load.
     */
    private String searchWord;

    /**
     * The last sheet opened by onItemLongClick, kept so that its buttons can dismiss it. Each long
     * press replaces it with a new one.
     */
    private BottomSheetDialog bottomSheet;
    private OnStoreSelectListener listener;
    /**
     * A row shows its check mark when its effective url (appMallStore.url if present, else url)
     * equals this value, ignoring case. When it is null or empty, no row is marked.
     */
    private String selectedUrl;
    /**
     * Passed as a filter on every local and network request.
     */
    private String mallZone;
    /**
     * Also a filter. A value of "Service" or "Restaurant" in any case changes the empty-view
     * handling and hides swipe delete.
     */
    private String mallClass;


    public UserStoreFragment() {
    }

    /**
     * Assigns the fields directly and refreshes nothing; the values are read by the next load and
     * the next row bind.
     */
    public static UserStoreFragment newInstance(String url, String mallZone, String mallClass) {
        UserStoreFragment fragment = new UserStoreFragment();
        fragment.selectedUrl = url;
        fragment.mallZone = mallZone;
        fragment.mallClass = mallClass;
        return fragment;
    }

    /**
     * Only stores the value. Call refresh or reloadLocal afterwards to load rows for the new zone.
     */
    public void setMallZone(String zone) {
        mallZone = zone;
    }

    public void setListener(OnStoreSelectListener l) {
        listener = l;
    }


    @Override
    public void onDataCountChanged(int size) {
        // For the Service and Restaurant classes, the base empty image is shown. For any other
        // class, an empty adapter is filled with one sid -1 row, so the row layout's tv_empty
        // appears instead and emptyContainer is hidden. That row makes the item count 1, so a
        // repeated call does not add a second one.
        if (!StringUtils.isEmpty(mallClass) && mallClass.equalsIgnoreCase("Service")) {
            setEmptyImage(R.mipmap.empty_box, true);
        } else if (!StringUtils.isEmpty(mallClass) && mallClass.equalsIgnoreCase("Restaurant")) {
            setEmptyImage(R.mipmap.empty_box, true);
        } else {
            if (adapter.getItemCount() <= 0) {
                // Placeholder row (sid == -1) rendered as the empty view
                List<UserStore> data = new ArrayList<>();
                UserStore userStore = new UserStore();
                userStore.sid = -1L;
                data.add(userStore);
                adapter.setNewData(data);
                emptyContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setSearchWord(String key) {
        searchWord = key;
    }

    /**
     * Marks the row at the position, by the same url rule as a tap.
     */
    public void setSelectedIndex(int position) {
        // Uses the same effective url as onItemClick, but it neither checks storeBlockUser nor
        // calls the listener.
        UserStore item = adapter.getItem(position);
        setSelectedUrl(item.appMallStore != null ? item.appMallStore.url : item.url);
    }

    /**
     * Removes the row from the adapter only; the local database and the server keep it, unlike
     * confirmDelete.
     */
    public void removeItem(int position) {
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Before the adapter exists the url is still stored, and it is applied when rows first bind.
     */
    public void setSelectedUrl(String url) {
        selectedUrl = url;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until the base class has created the presenter.
     */
    public void refresh() {
        if (presenter != null) {
            onRefresh();
        }
    }

    /**
     * Reads every matching row from the local DAO, with limit 9999 and offset 0. When the DAO
     * returns no rows, the list on screen is left as it is.
     */
    public void reloadLocal() {
        ReqUserStore req = new ReqUserStore();
        req.appUserId = KFTApplication.getInstance().getLoginUserID();
        req.searchWord = searchWord;
        req.limit = 9999;
        req.offset = 0;
        req.mallZone = mallZone;
        req.mallClass = mallClass;
        List<UserStore> datas = DaoHelper.getInstance().getUserStores(req);
        if (!ListUtils.isEmpty(datas)) {
            showListData(datas);
        }
    }

    @Override
    public void onDataReceived(int type, Object data) {
        if (!StringUtils.isEmpty(mallClass)) {
        }
    }

    @Override
    protected Observable getObservable() {
        // Sets the base class's forceRequest flag before every network fetch.
        forceRequest = true;
        ReqUserStore req = new ReqUserStore();
        req.appUserId = KFTApplication.getInstance().getLoginUserID();
        req.searchWord = searchWord;
        req.limit = 9999;
        // Offset is pageIndex times the page size. For example, pageIndex 0 gives 0 and pageIndex
        // 2 gives 19998, so with a limit of 9999 the first page normally holds every store.
        req.offset = pageIndex * 9999;
        req.mallZone = mallZone;
        req.mallClass = mallClass;
        return presenter.fetchStores(req);
    }

    @Override
    protected void convertItemAt(BaseViewHolder2 helper, final UserStore item, final int p) {
        // The sid -1 row from onDataCountChanged shows only tv_empty. The swipe, pin and click
        // wiring further down still runs for it, and the main click handler below ignores it.
        if (item.sid == -1) {
            helper.getView(R.id.tv_empty).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_user_store).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_user_store).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_empty).setVisibility(View.GONE);

            // Starts from the row's own fields, then replaces all five with appMallStore's values
            // when that object exists, even where those values are empty.
            String storeName = item.storeName;
            String storeUrl = item.url;
            String phone = item.phone;
            String logoUrl = item.logoUrl;
            String intro = item.intro;
            if (item.appMallStore != null) {
                storeName = item.appMallStore.storeName;
                storeUrl = item.appMallStore.url;
                logoUrl = item.appMallStore.logoUrl;
                phone = item.appMallStore.phone;
                intro = item.appMallStore.intro;
            }

            // A non-empty user memo is shown in place of the store name.
            helper.setText3(R.id.tv_store_name, StringUtils.isEmpty(item.userMemo) ? storeName : item.userMemo);
            helper.setText3(R.id.tv_phone, phone);
            helper.setText3(R.id.tv_intro, intro);
            final ImageView iv_store = (ImageView) helper.getView(R.id.iv_store);
            Glide.with(getActivity())
                    .load(logoUrl)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder_shop)
                    .error(R.mipmap.placeholder_shop)
                    .into(iv_store);
            // A tap on the logo opens the same bottom sheet as a long press on the row.
            iv_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemLongClick(helper.rootView, p);
                }
            });

            final ImageView iv_check = (ImageView) helper.getView(R.id.iv_check);
            if (!StringUtils.isEmpty(selectedUrl) && selectedUrl.equalsIgnoreCase(storeUrl)) {
                iv_check.setVisibility(View.VISIBLE);
            } else {
                iv_check.setVisibility(View.GONE);
            }

            final ImageView iv = (ImageView) helper.getView(R.id.image);
            // The icon is visible only for blocked stores, and then it shows ic_auth. ic_chat is
            // set only while the view is hidden, and the click handler acts only for blocked
            // stores.
            int res = R.mipmap.ic_chat;
            if (item.storeBlockUser) {
                res = R.mipmap.ic_auth;
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            iv.setImageResource(res);
            iv.setOnClickListener(v -> {
                onBlockedIconClick(item, v);
            });

        }

        final SwipeItemLayout sw = (SwipeItemLayout) helper.getView(R.id.swipe);
        final ImageView topIcon = (ImageView) helper.getView(R.id.top);
        final RelativeLayout memo = (RelativeLayout) helper.getView(R.id.memo);
        RelativeLayout delete = (RelativeLayout) helper.getView(R.id.delete);
        // The pin icon follows whether topTime is set.
        topIcon.setImageResource(StringUtils.isEmpty(item.topTime) ? R.mipmap.st_top0_2 : R.mipmap.st_top1_2);
        helper.getView(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the pin: a set topTime becomes null, and an empty one becomes the
                // current time as "yyyy-MM-dd HH:mm:ss". The change is saved to the DAO, the swipe
                // is closed, and the list is re-read locally.
                if (!StringUtils.isEmpty(item.topTime)) {
                    item.topTime = null;
                } else {
                    item.topTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                }
                topIcon.setImageResource(StringUtils.isEmpty(item.topTime) ? R.mipmap.st_top0_2 : R.mipmap.st_top1_2);
                DaoHelper.getInstance().updateUserStore(item);
                sw.close();
                reloadLocal();
            }
        });

        memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sw.close();
                showMemoDialog(item, p);
            }
        });

        // For Restaurant and Service, every bind closes the swipe and hides the delete action.
        // Other classes route delete through onSwipeDeleteClick.
        if (!StringUtils.isEmpty(mallClass) && (mallClass.equalsIgnoreCase("Restaurant") || mallClass.equalsIgnoreCase("Service"))) {
            sw.close();
            delete.setVisibility(View.GONE);
        } else {
            delete.setOnClickListener(v -> {
                onSwipeDeleteClick(sw, item, p, v);
            });
        }
        FrameLayout main = (FrameLayout) helper.getView(R.id.main);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder row is not selectable.
                if (item.sid == -1) {
                    return;
                }
                onItemClick(view, p);
            }
        });
        main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false reports the long press as unhandled, so the framework may also
                // deliver a click when the finger lifts.
                onItemLongClick(view, p);
                return false;
            }
        });
    }

    /**
     * Closes the swipe first. Without a network it shows a toast and stops; otherwise it asks for
     * confirmation before deleting.
     */
    private void onSwipeDeleteClick(SwipeItemLayout sw, UserStore item, int p, View v) {
        sw.close();
        if (!KFTApplication.getInstance().hasNetwork()) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
            return;
        }
        confirmDelete(item, p);
    }

    private void onBlockedIconClick(UserStore item, View v) {
        // Only blocked stores respond; for any other store the tap does nothing.
        if (item.storeBlockUser) {
            showBlockedDialog();
        }
    }


    /**
     * The edit box is prefilled with the memo, or else the row's own storeName, and selects all
     * text on focus so typing replaces it.
     */
    private void showMemoDialog(final UserStore item, int i) {
        CommonDialog dialog = new CommonDialog(getActivity(), true);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_edit_memo, null);
        dialog.setCustomView(v);
        dialog.setIcon(R.mipmap.dl_edit);
        dialog.show();
        dialog.setTitle("", getString(R.string.memo));
        final EditText et = (EditText) v.findViewById(R.id.et_number);
        et.setSelectAllOnFocus(true);
        String name = StringUtils.isEmpty(item.userMemo) ? item.storeName : item.userMemo;
        et.setText(name);

        dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMemo(et, item, view);
            }
        });
    }

    private void saveMemo(EditText et, UserStore item, View view) {
        // Sets userMemo on the row before the request, so the row shows the new text even if the
        // server rejects it. Empty input is stored as "". On success a toast is shown and rows are
        // rebound; errors appear as a toast.
        String memo = et.getText().toString();
        item.userMemo = StringUtils.isEmpty(memo) ? "" : memo;
        // The server is addressed by appMallStoreId, not by sid.
        rxManager.add(new StoreOrderApi().updateStore(item.appMallStoreId, item.userMemo)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(getActivity(), message);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData> res, int type) {
                        if (res != null && res.error.code == 0) {
                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success), true);
                            adapter.notifyDataSetChanged();
                        } else {
                            _onError(res.error.message);
                        }
                    }
                }));

    }

    /**
     * On confirm, the row is removed from the DAO and the adapter straight away, using the
     * position captured when the dialog was opened. Only then is the server delete sent, and only
     * if the network is available; a server failure shows a toast and the row is not restored.
     */
    private void confirmDelete(UserStore s, int p) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(getString(R.string.confirm_delete));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DaoHelper.getInstance().removeUserStore(s);

                if (adapter != null) {
                    adapter.getData().remove(p);
                    adapter.notifyDataSetChanged();
                }
                // Delete from the local database and tell the server to delete as well
                List<Long> ids = new ArrayList<>();
                // deleteStores takes a list, but here it always carries the one appMallStoreId.
                ids.add(s.appMallStoreId);
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    rxManager.add(new StoreOrderApi().deleteStores(ids)
                            .compose(RxTransformers.applySchedulers())
                            .subscribe(new ProgressSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.deleting)) {
                                @Override
                                protected void _onError(String message) {
                                    ToastUtil.getInstance().showToast(getActivity(), message);
                                }

                                @Override
                                protected void _onNext(ResData<SimpleData> res, int type) {
                                    if (res != null && res.error.code == 0) {
                                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.removed));
                                    } else {
                                        _onError(res.error.message);
                                    }
                                }
                            }));
                }

                // The dialog closes right after the request is queued, without waiting for the
                // server's reply.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Plain tip dialog whose button only dismisses it. Unlike the blocked branch in onItemClick,
     * it fills in no logo, title or message.
     */
    private void showBlockedDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.StandardDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_tip, null);
        dialog.setContentView(v);
        View btn = v.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void setPlaceholderVisible(boolean bVisible) {
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Lets rows be swiped open to reveal the pin, memo and delete actions that convertItemAt
        // wires up.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        TextView v = new TextView(getActivity());
        String content = getString(R.string.no_data);
        // The Service class gets its own empty-list text; every other class uses no_data.
        if (!StringUtils.isEmpty(mallClass) && mallClass.equalsIgnoreCase("Service")) {
            content = getString(R.string.no_service_found);
        }
        v.setText(content);
        v.setTextColor(getResources().getColor(R.color.kTextColor));
        setEmptyText(content);
    }

    @Override
    protected void onItemClick(View view, int position) {
        UserStore item = adapter.getItem(position);
        // A blocked store opens a tip dialog with its logo (the row's own logoUrl), its name, the
        // authorization message and a submit label. It then returns without selecting the row or
        // calling the listener.
        if (item.storeBlockUser) {
            final Dialog dialog = new Dialog(getActivity(), R.style.StandardDialog);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_tip, null);
            dialog.setContentView(v);
            TextView btn = (TextView) v.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            Glide.with(getActivity())
                    .load(item.logoUrl)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder_shop)
                    .error(R.mipmap.placeholder_shop)
                    .into(iv);

            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
            tv_title.setText(item.storeName);
            tv_msg.setText(R.string.store_authorization);
            btn.setText(R.string.submit_audit);
            dialog.show();
            return;
        }

        // The effective url uses the same rule as convertItemAt, so the check mark moves to this
        // row.
        String url = item.url;
        if (item.appMallStore != null) {
            url = item.appMallStore.url;
        }
        setSelectedUrl(url);

        if (listener != null) {
            // Passes the row fetched again from the adapter, which is the same item as above.
            listener.onStoreSelected(position, adapter.getItem(position));
        }

    }


    @Override
    protected void onItemLongClick(View view, int position) {
        final UserStore item = adapter.getItem(position);
        // sid <= 0 excludes the -1 placeholder, and rows without appMallStore get no sheet at all.
        if (item.sid <= 0 || item.appMallStore == null) {
            return;
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_mallstore_apply,
                (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText(item.appMallStore.storeName);

        MallStore mallStore = item.appMallStore;
        TextView tv_phone = (TextView) v.findViewById(R.id.tv_phone);
        TextView tv_intro = (TextView) v.findViewById(R.id.tv_intro);
        TextView tv_userMemo = (TextView) v.findViewById(R.id.tv_userMemo);
        tv_userMemo.setText(item.userMemo);
        // The memo line appears only when a memo exists.
        tv_userMemo.setVisibility(StringUtils.isEmpty(item.userMemo) ? View.GONE : View.VISIBLE);

        if (!StringUtils.isEmpty(mallStore.phone)) {
            tv_phone.setText(item.phone);
            tv_phone.setVisibility(View.VISIBLE);
            View btn_phone = v.findViewById(R.id.btn_phone);
            btn_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone));
                    startActivity(intent);

                    if (bottomSheet != null) {
                        bottomSheet.dismiss();
                    }
                }
            });
        } else {
            tv_phone.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(mallStore.intro)) {
            tv_intro.setText(item.intro);
            tv_intro.setVisibility(View.VISIBLE);
        } else {
            tv_intro.setVisibility(View.GONE);
        }

        View btn_whatapp = v.findViewById(R.id.btn_whatapp);
        btn_whatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getPackageInfo throws NameNotFoundException when the named package is not
                    // installed, which skips the share and shows the toast. Otherwise the store
                    // name is sent as plain text to that package through a chooser.
                    PackageManager pm = getActivity().getPackageManager();

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    String shareBody = item.storeName;
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(shareIntent, "contact"));

                    if (bottomSheet != null) {
                        bottomSheet.dismiss();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        View btn_viber = v.findViewById(R.id.btn_viber);
        btn_viber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = item.phone;
                try {
                    // Opens a URI built from the row's phone. ActivityNotFoundException, raised
                    // when no installed app handles that scheme, becomes a toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("viber://add?number=" + phone));
                    getActivity().startActivity(intent);

                    if (bottomSheet != null) {
                        bottomSheet.dismiss();
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Viber not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The sheet is shown before the pin button is labelled below. Both work on the same
        // inflated view, so the label still applies.
        bottomSheet = new BottomSheetDialog(getActivity());
        bottomSheet.setContentView(v);
        bottomSheet.show();

        final TextView btn_top = (TextView) v.findViewById(R.id.btn_top);
        // When the store is unpinned, the label offers top; when it is pinned, it offers
        // cancel_top. The icon follows the same rule.
        final String strTop = getString(StringUtils.isEmpty(item.topTime) ? R.string.top : R.string.cancel_top);
        btn_top.setText(strTop);
        btn_top.setCompoundDrawablesWithIntrinsicBounds(StringUtils.isEmpty(item.topTime) ? R.mipmap.st_top0 : R.mipmap.st_top1, 0, 0, 0);

        View rl_top = v.findViewById(R.id.rl_top);
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }

                // Uses the same toggle as the swipe pin action, then saves and re-reads locally.
                if (!StringUtils.isEmpty(item.topTime)) {
                    item.topTime = null;
                } else {
                    item.topTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                }
                DaoHelper.getInstance().updateUserStore(item);
                // Chosen after the toggle. Unpinning shows cancel_top and pinning shows top, so
                // the toast names the action just taken.
                String cancelStr = getString(StringUtils.isEmpty(item.topTime) ? R.string.cancel_top : R.string.top);
                ToastUtil.getInstance().showToast(getActivity(), cancelStr);
                reloadLocal();
            }
        });


        View btn_memo = v.findViewById(R.id.btn_memo);
        btn_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }

                // The sheet is closed first so the memo dialog opens on its own.
                showMemoDialog(item, position);
            }
        });

        RelativeLayout btn_del = (RelativeLayout) v.findViewById(R.id.btn_del);
        // Delete is always offered here, even for Restaurant and Service, where the swipe delete
        // is hidden.
        btn_del.setVisibility(View.VISIBLE);
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }
                // Same network check as the swipe delete, followed by the same confirmation.
                if (!KFTApplication.getInstance().hasNetwork()) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
                    return;
                }
                confirmDelete(item, position);
            }
        });
    }


    @Override
    protected void lazyLoad() {
        // Local rows are shown first when any match. If there are none, or the DAO throws,
        // useCache is cleared and the base lazyLoad runs instead.
        try {
            ReqUserStore req = new ReqUserStore();
            req.appUserId = KFTApplication.getInstance().getLoginUserID();
            req.searchWord = searchWord;
            req.limit = 9999;
            req.offset = 0;
            req.mallZone = mallZone;
            req.mallClass = mallClass;
            List<UserStore> datas = DaoHelper.getInstance().getUserStores(req);
            if (!ListUtils.isEmpty(datas)) {
                showListData(datas);
            } else {
                useCache = false;
                super.lazyLoad();
            }
        } catch (Exception e) {
            useCache = false;
            super.lazyLoad();
        }
    }

    @Override
    protected int getItemLayout() {
        // Each row holds both the store view and the tv_empty view; convertItemAt shows one of
        // them depending on whether sid is -1.
        return R.layout.item_user_store;
    }
}
