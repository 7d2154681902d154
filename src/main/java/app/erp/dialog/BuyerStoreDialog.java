/*
 * Bottom-anchored dialog that lists buyer stores given by the caller and reports the tapped store
 * to a listener. initViews builds the list adapter and shows the progress bar. The caller then
 * passes stores through showStores or setStores, which fill the list or show the empty view and
 * hide the progress bar. A tap on a row's logo or on the whole row calls the listener's onSelect
 * with that row's store, and with no listener set a tap does nothing. The dialog does not load any
 * data itself.
 */
package app.erp.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.widget.dialog.BaseInputDialog;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.priratix.db.greendao.BuyerStore;

import app.model.enums.Region;

import java.util.List;

public class BuyerStoreDialog extends BaseInputDialog {


    @Override
    public int getLayoutId() {
        return R.layout.dialog_serv;
    }

    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private ProgressBar progressBar;

    /**
     * Created in initViews and used by showStores, so stores can only be passed after the views
     * are set up.
     */
    ItemListAdapter<BuyerStore> adapter = null;

    Activity activity;

    /**
     * May be null; both click handlers check for null before calling it.
     */
    BuyerStoreSelectListener listener;

    public BuyerStoreDialog(Activity activity) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }

    @Override
    public void initViews() {
        // The window spans the full width, takes the height of its content and is pinned to the
        // bottom of the screen.
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        super.initViews();

        // The top bar of the shared layout is hidden and the title is replaced with a fixed
        // caption.
        findViewById(R.id.ll_top).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("选择店铺");

        EditText searchEdit = findViewById(R.id.et_productNumber);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        adapter = new ItemListAdapter<BuyerStore>(R.layout.ptt_item_user_store) {
            @Override
            protected void onBindViewHolder(final ItemViewHolder holder, final BuyerStore store, final int position) {
                holder.setText2(R.id.tv_store_name, store.name);
                holder.setText2(R.id.tv_phone, store.telephone);
                holder.setText2(R.id.tv_intro, store.description);

                ImageView followView = (ImageView) holder.getView(R.id.iv_check);
                ImageView authView = (ImageView) holder.getView(R.id.iv_auth);
                // The follow and authentication badges of the item layout are hidden on every
                // bind, so recycled rows never show them.
                followView.setVisibility(View.GONE);
                authView.setVisibility(View.GONE);

                ImageView logoView = (ImageView) holder.getView(R.id.image);
                // The placeholder is set first so that a recycled row does not keep a previous
                // store's logo when this store has no logo URL.
                logoView.setImageResource(R.mipmap.placeholder_shop);
                if (!StringUtils.isEmpty(store.logoUrl)) {
                    Glide.with(activity)
                            .load(store.logoUrl)
                            .transform(new GlideRoundTransform(activity, 5))
                            .placeholder(R.mipmap.placeholder_shop)
                            .error(R.mipmap.placeholder_shop)
                            .into(logoView);
                }
                logoView.setOnClickListener(v -> onLogoClick(store, v));

                ImageView newTag = (ImageView) holder.getView(R.id.iv_new);
                // Stores whose server matches the Region.ONE label, ignoring case, hide the new
                // tag; stores on any other server show it.
                if (store.server.equalsIgnoreCase(Region.ONE.getLabel())) {
                    newTag.setVisibility(View.GONE);
                } else {
                    newTag.setVisibility(View.VISIBLE);
                }

                RelativeLayout rootView = (RelativeLayout) holder.getView(R.id.root);
                rootView.setOnClickListener(v -> onRootClick(store, v));

            }

            // Logo and row taps both select the store, so a tap anywhere on the row picks it.
            private void onLogoClick(BuyerStore store, View v) {
                if (listener != null) {
                    listener.onSelect(store);
                }
            }

            private void onRootClick(BuyerStore store, View v) {
                if (listener != null) {
                    listener.onSelect(store);
                }
            }

        };
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * A non-empty list replaces the adapter contents, while a null or empty list hides the list
     * and shows the empty view. In both cases the progress bar shown by initViews is hidden.
     */
    public void showStores(List<BuyerStore> stores) {
        if (!ListUtils.isEmpty(stores)) {
            adapter.refresh(stores);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden each time the dialog starts, even though the layout
        // contains a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setListener(BuyerStoreSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Alias for showStores, and setOnStoreSelected below is an alias for setListener.
     */
    public void setStores(List<BuyerStore> stores) {
        showStores(stores);
    }

    public void setOnStoreSelected(BuyerStoreSelectListener listener) {
        setListener(listener);
    }

    public void close() {
        hideKeyboardAndDismiss();
    }

    public interface BuyerStoreSelectListener {
        void onSelect(BuyerStore store);
    }
}
