/*
 * Lists the buyer's saved stores. Rows come from a paged remote query and from a full read of the
 * local database, and the user can select, pin, annotate, inspect or delete each one. Selecting a
 * store whose status is 0 first runs an authorization check against that store's server. A passing
 * check sets status to 1 and re-enters selection, which then notifies the callback and marks the
 * row by URL. Memo and delete requests take one API path for ONE-region stores and a per-server
 * host otherwise; an empty host stops the request.
 */
package com.priratix.buyer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.api.bean.UserProfile;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.buyer.req.ReqStore;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.ToolHelper;
import com.priratix.buyer.presenter.BuyerStoresPresenter;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.db.greendao.StoreSettings;
import com.priratix.global.ConfigManager;

import app.api.AccountApi;
import app.buyer.api.BuyerStoreApi;
import app.buyer.api.StoreService;
import app.cart.callback.BuyerStoreCallback;
import app.dialog.ui.SimpleConfirmContent;
import app.model.enums.Region;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BuyerStoresFragment extends BaseListFragment<BuyerStoresPresenter, BuyerStore> {
    private String searchWord;
    /**
     * URL of the highlighted store. A row shows the check mark when its url matches this value,
     * ignoring case.
     */
    private String selectedUrl;
    private BuyerStoreCallback listener;
    /**
     * Result of the running authorization check. It is rebuilt at each check, and the inner
     * request subscribers write to it or replace it.
     */
    private ErrData error;
    private boolean isRefresh = true;

    /**
     * Runs the check inside an Rx map, so the outer ProgressSubscriber receives whatever ErrData
     * the inner request leaves in error. Code 0 means the store may be used. For ONE-region
     * stores, the profile must load with code 0 and storeBlockUser false. For other servers, the
     * store settings must load with code 0 and status "Active", compared ignoring case. Any other
     * outcome shows the tip dialog.
     */
    private void checkAuthorization(final Activity activity, final BuyerStore store, final int position) {
        mRxManager.add(Observable.just("check").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                // Reset for each check so a previous result cannot carry over; only the success
                // branches below set code to 0.
                error = new ErrData("");
                if (store.server.equalsIgnoreCase(Region.ONE.getLabel())) {
                    AccountApi accountApi = new AccountApi(ConfigManager.getInstance().oneHost());
                    Observable<ResData<UserProfile>> observable = accountApi.getProfileByStore(store.storeId);
                    observable.subscribe(new ProgressSubscriber<ResData<UserProfile>>(activity) {
                        @Override
                        protected void _onError(String msg) {
                            error.message = msg;
                        }

                        @Override
                        protected void _onNext(ResData<UserProfile> data, int index) {
                            if (null != data && data.error.code == 0) {
                                // A blocked user leaves code as reset above and gets the
                                // unauthorized message.
                                if (data.data.storeBlockUser) {
                                    error.message = getString(R.string.unauthorized);
                                } else {
                                    error.code = 0;
                                }
                            } else {
                                // A reply with a nonzero code is copied into the shared result,
                                // message included.
                                error.code = data.error.code;
                                error.message = data.error.message;
                            }
                        }
                    });
                } else {
                    // Other regions need a host for their server label. Without one, no request is
                    // sent and the check fails with the service-area message.
                    String host = ConfigManager.getInstance().getServHost(store.server);
                    if (StringUtils.isEmpty(host)) {
                        error.message = getString(R.string.getting_service_area);
                    } else {
                        StoreService buyerStoreApi = new StoreService(host, ConfigManager.getInstance().getAccessToken());
                        buyerStoreApi.getStore(store.storeId).subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<StoreSettings>>(activity) {
                            @Override
                            protected void _onError(ErrData errData) {
                                // The failure's ErrData replaces the shared object rather than
                                // editing it.
                                error = errData;
                            }

                            @Override
                            protected void _onNext(com.lorvatia.core.api.ResData<StoreSettings> dataResData, int i) {
                                ErrData errData = dataResData.error;
                                if (errData.code == 0) {
                                    // A loaded store whose status is not Active leaves code as
                                    // reset above, so the check fails with an empty message.
                                    if (dataResData.data.status.equalsIgnoreCase("Active")) {
                                        error.code = 0;
                                    }
                                } else {
                                    error = errData;
                                }

                            }
                        });
                    }

                }
                // The field is read here, after the inner subscribe call returns, because the
                // inner subscribers may have replaced the object.
                return error;
            }
        }).compose(RxTransformers.<ErrData>defaultTransformer()).subscribe(new ProgressSubscriber<ErrData>(getActivity(), true) {
            @Override
            protected void _onNext(ErrData errData, int index) {
                // Example: a store with status 0 that passes is set to 1, so the following
                // selectStore call passes its status test and reaches the listener instead of
                // starting another check.
                if (errData.code == 0) {
                    store.status = 1;
                    selectStore(position);
                } else {
                    showTipDialog();
                }
            }

            @Override
            protected void _onError(String msg) {
            }
        }));
    }

    /**
     * The dialog opens prefilled with the current memo; confirming hands the entered text to
     * saveMemo together with the dialog, so saveMemo can close it on success.
     */
    private void showMemoDialog(final BuyerStore store, final int position) {
        final SimpleConfirmContent simpleConfirmContent = new SimpleConfirmContent(getActivity());
        simpleConfirmContent.show();
        simpleConfirmContent.setTitleText(getString(R.string.memo));
        simpleConfirmContent.setInputText(store.buyerMemo);
        simpleConfirmContent.setListener(data -> saveMemo(store, simpleConfirmContent, data));
    }

    /**
     * A store with status 0 is not selected yet: it goes through checkAuthorization, which calls
     * back here once the store is authorized.
     */
    private void selectStore(int position) {
        BuyerStore store = mAdapter.getItem(position);
        if (store.status == 0) {
            checkAuthorization(getActivity(), store, position);
            return;
        }
        if (null != listener) {
            listener.onStoreSelected(position, store);
        }
        // Moving the highlight redraws the whole list so that the old and new rows both update
        // their check marks.
        setSelectedUrl(store.url);
    }

    /**
     * The memo is assigned to the store object before either request is sent. ONE-region stores go
     * through StoreMemoUpdateFunc, whose subscriber also writes the store to the local database on
     * success; other servers call updateStoreMemo on their own host.
     */
    private void saveMemo(final BuyerStore store, final SimpleConfirmContent simpleConfirmContent, String data) {
        store.buyerMemo = data;
        if (ConfigManager.getInstance().isOne(store.server)) {
            // The emitted string only triggers the map; StoreMemoUpdateFunc does not read it.
            mRxManager.add(Observable.just("delete").map(new StoreMemoUpdateFunc(this, store)).compose(RxTransformers.<ErrData>defaultTransformer()).subscribe(new ProgressSubscriber<ErrData>(getActivity(), getString(R.string.submitting)) {
                @Override
                protected void _onError(String message) {
                    ToastUtil.getInstance().showToast(getActivity(), message);
                }

                @Override
                protected void _onNext(ErrData simpleData, int index) {
                    // On success the list is redrawn and the dialog closes; on failure the dialog
                    // stays open and a toast shows the message.
                    if (null != simpleData && simpleData.code == 0) {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
                        mAdapter.notifyDataSetChanged();
                        simpleConfirmContent.hideKeyboardAndDismiss();
                    } else {
                        _onError(simpleData.message);
                    }
                }
            }));
        } else {
            String host = ConfigManager.getInstance().getServHost(store.server);
            // With an empty host nothing is sent and the dialog stays open.
            if (!StringUtils.isEmpty(host)) {
                BuyerStoreApi buyerStoreApi = new BuyerStoreApi(host, true);
                mRxManager.add(buyerStoreApi.updateStoreMemo(store.storeId, store.buyerMemo).compose(RxTransformers.<com.lorvatia.core.api.ResData<SimpleData>>defaultTransformer()).subscribe(new ProgressSubscriber<com.lorvatia.core.api.ResData<SimpleData>>(getActivity(), getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(getActivity(), message);
                    }

                    @Override
                    protected void _onNext(com.lorvatia.core.api.ResData<SimpleData> simpleDataResData, int index) {
                        if (null != simpleDataResData && simpleDataResData.error.code == 0) {
                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
                            mAdapter.notifyDataSetChanged();
                            simpleConfirmContent.hideKeyboardAndDismiss();
                        } else {
                            _onError(simpleDataResData.error.message);
                        }
                    }
                }));
            }

        }
    }

    private void onInfoClicked(BuyerStore store, int position, View v) {
        showStoreInfo2(store, position);
    }

    private void onAuthClicked(BuyerStore store, int position, View v) {
        checkAuthorization(getActivity(), store, position);
    }

    /**
     * The swipe row is closed first. Without a network only a toast is shown, and no confirmation
     * dialog opens.
     */
    private void onDeleteClicked(SwipeItemLayout swipeLayout, BuyerStore store, int position, View v) {
        swipeLayout.close();
        if (!KFTApplication.getInstance().hasNetwork()) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
            return;
        }
        confirmDelete(store, position);
    }

    /**
     * The URL passed in is the store shown as selected when rows are first bound.
     */
    public static BuyerStoresFragment newInstance(String selectedUrl) {
        BuyerStoresFragment fragment = new BuyerStoresFragment();
        fragment.selectedUrl = selectedUrl;
        return fragment;
    }

    /**
     * The actual removal happens in DeleteStoreClickListener when the user confirms.
     */
    private void confirmDelete(final BuyerStore store, final int position) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(getString(R.string.confirm_delete));
        dialog.setOnConfirmListener(new DeleteStoreClickListener(this, store, position, dialog));
        dialog.show();
    }


    private void showStoreInfo2(BuyerStore userStore, int position) {
        ToolHelper toolHelper = new ToolHelper();
        toolHelper.showStoreInfo(getActivity(), userStore);
    }

    /**
     * Shown when an authorization check fails; its only button dismisses it.
     */
    private void showTipDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.StandardDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tip, null);
        dialog.setContentView(view);
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Skipped until a presenter exists.
     */
    public void reload() {
        if (null != mPresenter) {
            onRefresh();
        }
    }

    /**
     * Limit 9999 with page 1 reads all matching local stores in a single page, filtered by the
     * current search word. An empty result leaves the list and the progress view as they are.
     */
    public void loadLocalData() {
        ReqStore reqStore = new ReqStore();
        reqStore.appUserId = ConfigManager.getInstance().getUserId();
        reqStore.searchWord = searchWord;
        reqStore.limit = 9999;
        reqStore.page = 1;
        List<BuyerStore> stores = BuyerDaoHelper.getInstance().getUserStores(reqStore);
        if (!ListUtils.isEmpty(stores)) {
            mProgressView.setVisibility(View.GONE);
            showListData(stores);
        }
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final BuyerStore buyerStore, final int position) {
        String name = buyerStore.name;
        final String url = buyerStore.url;
        String phone = buyerStore.telephone;
        String thumbnail = null;
        // The image thumbnail is preferred, and the logo URL is the fallback when the store has no
        // image.
        if (buyerStore.image != null) {
            thumbnail = buyerStore.image.thumbnail;
        } else {
            thumbnail = buyerStore.logoUrl;
        }
        String summary = buyerStore.description;
        // A non-empty buyer memo replaces the store name as the row title.
        holder.setText(R.id.tv_store_name, !StringUtils.isEmpty(buyerStore.buyerMemo) ? buyerStore.buyerMemo : name)
                .setText(R.id.tv_phone, phone)
                .setText(R.id.tv_intro, summary)
                .setText(R.id.tv_address, buyerStore.address);
        LinearLayout addressLayout = holder.getView(R.id.ll_address);
        // Visibility is reset before each test because holders are reused between rows.
        addressLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(buyerStore.address)) {
            addressLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout infoLayout = holder.getView(R.id.rl_intro);
        infoLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(summary)) {
            infoLayout.setVisibility(View.VISIBLE);
        }
        final ImageView imageView = holder.getView(R.id.image);
        if (!StringUtils.isEmpty(thumbnail)) {
            // Passes 5 to GlideRoundTransform. The placeholder is shown while loading and on a
            // load error.
            RequestBuilder requestCreator = Glide.with(getActivity()).load(thumbnail).transform(new GlideRoundTransform(getActivity(), 5)).placeholder(R.mipmap.erp_store_placeholder).error(R.mipmap.erp_store_placeholder);
            requestCreator.into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.erp_store_placeholder);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoClicked(buyerStore, position, v);
            }
        });

        ImageView ivCheck = holder.getView(R.id.iv_check);
        // An empty selectedUrl marks no row.
        if (!StringUtils.isEmpty(selectedUrl) && selectedUrl.equalsIgnoreCase(url)) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }
        // The iv_new badge is hidden for ONE-region stores and shown for every other server.
        holder.getView(R.id.iv_new).setVisibility(buyerStore.server.equalsIgnoreCase(Region.ONE.getLabel()) ? View.GONE : View.VISIBLE);
        final ImageView ivAuth = holder.getView(R.id.iv_auth);
        // The auth icon is reset to hidden first, and only unauthorized stores (status 0) show it
        // and get the click handler.
        ivAuth.setVisibility(View.GONE);
        ivAuth.setImageResource(R.mipmap.ic_chat);
        if (buyerStore.status == 0) {
            ivAuth.setVisibility(View.VISIBLE);
            ivAuth.setImageResource(R.mipmap.ic_auth);
            ivAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAuthClicked(buyerStore, position, v);
                }
            });
        }
        final SwipeItemLayout swipe = holder.getView(R.id.swipe);
        final ImageView imgTop = holder.getView(R.id.top);
        RelativeLayout relMemo = holder.getView(R.id.memo);
        RelativeLayout relDelete = holder.getView(R.id.delete);
        // An empty topTime means the store is not pinned.
        if (StringUtils.isEmpty(buyerStore.topTime)) {
            imgTop.setImageResource(R.mipmap.st_top0_2);
        } else {
            imgTop.setImageResource(R.mipmap.st_top1_2);
        }
        // Toggles the pin. Pinning stores the current time as topTime, and unpinning clears it.
        // The store is then saved locally and the list is reloaded from the database.
        holder.getView(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(buyerStore.topTime)) {
                    buyerStore.topTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                } else {
                    buyerStore.topTime = null;
                }
                if (StringUtils.isEmpty(buyerStore.topTime)) {
                    imgTop.setImageResource(R.mipmap.st_top0_2);
                } else {
                    imgTop.setImageResource(R.mipmap.st_top1_2);
                }
                BuyerDaoHelper.getInstance().updateUserStore(buyerStore);
                swipe.close();
                loadLocalData();
            }
        });
        relMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipe.close();
                showMemoDialog(buyerStore, position);
            }
        });
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked(swipe, buyerStore, position, v);
            }
        });
        RelativeLayout rootLayout = holder.getView(R.id.root);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through onItemClick to selectStore.
                onItemClick(v, position);
            }
        });
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(v, position);
                // Returning true consumes the long press.
                return true;
            }
        });
    }


    public void setListener(BuyerStoreCallback listener) {
        this.listener = listener;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * Safe to call before the adapter exists; the value is still kept for the first bind.
     */
    public void setSelectedUrl(String url) {
        this.selectedUrl = url;
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Observable getObservable() {
        ReqStore reqStore = new ReqStore();
        reqStore.appUserId = ConfigManager.getInstance().getUserId();
        reqStore.searchWord = searchWord;
        reqStore.limit = 50;
        // The request page is one past the base class's PAGE counter, for example PAGE 0 requests
        // page 1, with 50 stores per page.
        reqStore.page = PAGE + 1;
        return mPresenter.loadData(reqStore, isRefresh);
    }

    /**
     * After the base load, local stores are read and shown if any match.
     */
    @Override
    protected void load() {
        super.load();
        loadLocalData();
    }

    @Override
    protected void onItemClick(View view, int x) {
        selectStore(x);
    }

    /**
     * A long press shows the store info instead of selecting the store.
     */
    @Override
    protected void onItemLongClick(View view, int x) {
        BuyerStore buyerStore = mAdapter.getItem(x);
        showStoreInfo2(buyerStore, x);
    }

    /**
     * Expects a ResData whose data is a Data; a null reply, null data or empty list all yield a
     * new empty list.
     */
    @Override
    protected List parseData(int whichData, Object dataBean) {
        com.lorvatia.core.api.ResData res = (com.lorvatia.core.api.ResData) dataBean;
        if (res != null && res.data != null && !ListUtils.isEmpty(((Data) res.data).list)) {
            return ((Data) res.data).list;
        }
        return new ArrayList<>();
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Adds the touch listener that lets rows be swiped open to show the pin, memo and delete
        // actions.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.erp_item_user_store;
    }
}
