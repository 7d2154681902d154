/*
 * Bottom-anchored dialog that lists the user's stores, merging the stores returned by the session
 * API with merchants saved on this device. The caller reacts to selection, deletion and the add
 * button through StoreActionListener. initViews sets up the views and the adapter and then calls
 * loadStores with an empty keyword; submitting the search field reloads with the typed text.
 * loadStores gathers the stores and an ErrData inside an Rx map step, and its subscriber then
 * shows the list, the empty view or a toast. Deleting a merchant saved on the device clears its
 * stored credentials and its database row and removes its row from the list.
 */
package app.erp.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.BaseInputDialog;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.SessionApi;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.model.enums.Region;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MyStoreDialog extends BaseInputDialog {

    /**
     * Set by enableDeletion and read while rows are bound, so it only affects rows bound after the
     * call.
     */
    private boolean deletable;

    @Override
    public int getLayoutId() {
        return R.layout.erp_dialog_my_stores;
    }

    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private ProgressBar progressBar;
    private LinearLayout addButton;

    EditText searchEdit;

    /**
     * User-scoped preferences assigned in initViews; onDeleteStore clears the merchant keys here.
     */
    SharePreferenceUtils userPrefs;

    ItemListAdapter<MyStore> adapter = null;

    Activity activity;
    /**
     * Rebuilt on each loadStores call; the session callback can replace it with the server's list
     * before the local merchants are appended.
     */
    private List<MyStore> stores;

    /**
     * Result of the latest load; the subscriber treats a code of 0 as success.
     */
    private ErrData lastError;

    StoreActionListener listener;

    private MyStore selectedStore;

    public MyStoreDialog(Activity activity) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }

    /**
     * Item-click handler: it takes the store at the clicked adapter position, keeps it in
     * selectedStore and passes it to the listener if one is set.
     */
    private void onStoreClick(AdapterView parent, View view, int position, long id) {
        selectedStore = adapter.get(position);
        if (listener != null) {
            listener.onStoreSelected(selectedStore);
        }
    }

    private void onAddClick(View view) {
        if (listener != null) {
            listener.onAddClicked();
        }
    }

    /**
     * Looks up the saved merchant settings for the current user by the store's name; entries built
     * in loadStores carry the saved URL as their name. The merchant credential keys are cleared,
     * the database row deleted and the adapter row removed only when the settings found have an
     * ID. The listener is told about the deletion in both cases.
     */
    private void onDeleteStore(MyStore store, int position) {
        long userId = ConfigManager.getInstance().getUserId();
        MerchantSettings merchantSettings = DaoHelper.getInstance().getMerchantSettings(userId, store.name);
        if (merchantSettings.ID != null) {
            // The chained removals are written out by the final commit call.
            userPrefs.remove("merchantUrl")
                    .remove("merchantUsername")
                    .remove("merchantPassword")
                    .remove("merchantToken")
                    .commit();
            DaoHelper.getInstance().delete(merchantSettings);
            adapter.remove(position);
        }
        if (listener != null) {
            listener.onStoreDeleted(store);
        }
    }


    /**
     * The keyword is sent as the search term; the first load passes an empty string.
     */
    public void loadStores(String keyword) {
        stores = new ArrayList<>();
        lastError = new ErrData();

        Observable.just(keyword)
                .map(new Func1<String, ErrData>() {

                    @Override
                    public ErrData call(String keyword) {
                        ReqCommon req = new ReqCommon();
                        req.sw = keyword;
                        req.limit = 9999;
                        String token = ConfigManager.getInstance().getAccessToken();
                        // The current access token is set on the session API before each request.
                        SessionApi.getInstance().setAuthToken(token);
                        SessionApi.getInstance().listSessions(req).subscribe(new RxSubscriber<ResData<Data<MyStore>>>(activity) {
                            @Override
                            protected void _onError(ErrData errData) {
                                // Both callbacks write the shared fields that the code after this
                                // subscribe reads.
                                lastError = errData;
                            }

                            @Override
                            protected void _onNext(ResData<Data<MyStore>> dataResData, int limit) {
                                // A delivered response still carries its own error, and that error
                                // becomes the load result.
                                lastError = dataResData.error;
                                stores = dataResData.data.list;
                            }
                        });
                        List<MerchantSettings> merchantSettingsList = DaoHelper.getInstance().getMerchantSettings(KFTApplication.getInstance().getLoginUserID());
                        // A null result from the DAO is treated as an empty list so that the loop
                        // can run.
                        merchantSettingsList = ListUtils.isEmpty(merchantSettingsList) ? new ArrayList<>() : merchantSettingsList;
                        // merchants saved on this device are listed as stores of the ONE server
                        for (MerchantSettings ms : merchantSettingsList) {
                            MyStore myStore = new MyStore();
                            myStore.server = Region.ONE.getLabel();
                            // Both host and name take the saved URL, which onDeleteStore later
                            // uses to find these settings again.
                            myStore.host = myStore.name = ms.url;
                            myStore.oneToken = ms.token;
                            myStore.oneCompanyName = ms.companyName;
                            stores.add(myStore);
                        }

                        // The returned error goes to the subscriber below, which reads the stores
                        // from the field.
                        return lastError;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    protected void _onError(ErrData ex) {
                        // A failure hides the spinner and shows the error as a toast.
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(activity, ex);
                    }

                    @Override
                    protected void _onNext(ErrData o, int max) {
                        lastError = o;
                        progressBar.setVisibility(View.GONE);
                        // A code of 0 counts as success, and then the list or the empty view is
                        // shown depending on whether any stores were gathered. Any other code goes
                        // through _onError for the same toast handling.
                        if (lastError.code == 0) {
                            if (!ListUtils.isEmpty(stores)) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter.refresh(stores);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            _onError(lastError);
                        }
                    }
                });
    }

    public void setListener(StoreActionListener listener) {
        this.listener = listener;
    }

    /**
     * addButton is assigned in initViews, so this must be called after the views are set up.
     */
    public void showAddButton() {
        addButton.setVisibility(View.VISIBLE);
    }

    public void enableDeletion() {
        this.deletable = true;
    }

    @Override
    public void initViews() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        super.initViews();

        // Assigned before any row exists, so that onDeleteStore can clear keys through it.
        userPrefs = SPManager.getInstance().getUserGlobal();

        long refPurchaseStoreId = userPrefs.getLong("PurchaseStoreId", 0);
        searchEdit = findViewById(R.id.et_productNumber);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        addButton = (LinearLayout) findViewById(R.id.btn_add);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setVisibility(View.VISIBLE);
        adapter = new ItemListAdapter<MyStore>(R.layout.erp_item_store) {

            // Delegates to the outer dialog so that the deletion uses its preferences and its
            // listener.
            private void deleteStore(MyStore store, int position, View v) {
                MyStoreDialog.this.onDeleteStore(store, position);
            }

            @Override
            protected void onBindViewHolder(final ItemViewHolder holder, final MyStore store, final int position) {
                ImageView newTag = (ImageView) holder.getView(R.id.iv_new);
                TextView deleteButton = (TextView) holder.getView(R.id.btn_del);
                // Stores on the Region.ONE server, compared ignoring case, hide the new tag and
                // show a delete button when deletion is enabled. Stores from any other server show
                // the tag and never get a delete button.
                if (store.server.equalsIgnoreCase(Region.ONE.getLabel())) {
                    newTag.setVisibility(View.GONE);
                    if (deletable) {
                        deleteButton.setVisibility(View.VISIBLE);
                        // The bound position is captured for the click, and it is the adapter
                        // index that onDeleteStore removes.
                        deleteButton.setOnClickListener(v -> deleteStore(store, position, v));
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                } else {
                    newTag.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);

                }
                holder.setText2(R.id.tv_title, store.name);
                holder.setText2(R.id.tv_description, store.description);

                ImageInfo imageInfo = store.image;
                // With no image info the URL is empty, and the branch below shows the placeholder
                // instead of loading an image.
                String photoUrl = imageInfo != null ? imageInfo.thumbnail : "";

                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                if (!StringUtils.isEmpty(photoUrl)) {
                    Glide.with(activity)
                            .load(photoUrl)
                            .transform(new GlideRoundTransform(activity, 5))
                            .placeholder(R.mipmap.placeholder_shop)
                            .error(R.mipmap.placeholder_shop)
                            .into(imageView);
                } else {
                    // The placeholder is set explicitly so that recycled rows drop an earlier
                    // store's picture.
                    imageView.setImageResource(R.mipmap.placeholder_shop);
                }

            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((parent, view, position, id) -> onStoreClick(parent, view, position, id));
        // Submitting the search field hides the keyboard and reloads the list with the entered
        // text.
        searchEdit.setOnEditorActionListener(new MyOnEditorActionListener() {

            @Override
            protected void handleAction(String cs) {
                UIHelper.hideSystemKeyBoard(searchEdit);
                loadStores(cs);
            }
        });

        // The first load runs as soon as the views exist, with no keyword.
        loadStores("");

        addButton.setOnClickListener(v -> onAddClick(v));
    }





    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden each time the dialog starts, despite the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Callbacks for the three user actions; the dialog calls each one only when a listener is set.
     */
    public interface StoreActionListener {

        void onStoreSelected(MyStore store);

        void onStoreDeleted(MyStore store);

        void onAddClicked();
    }
}
