/*
 * Bottom-anchored dialog that lists the available services with a radio-style check and reports
 * the tapped service to a listener. initViews reads the currently chosen service code from app
 * preferences, builds the adapter and starts loadServices. loadServices runs ServiceListFunc in an
 * Rx pipeline and fills the list or shows the empty view. The highlight comes from the code read
 * in initViews, so it does not move when a row is tapped; the caller's onSelect decides what
 * follows.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.ResourceUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.widget.dialog.BaseInputDialog;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.global.SPManager;

import java.util.List;

import rx.Observable;

public class ServiceSelectDialog extends BaseInputDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_serv;
    }

    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private ProgressBar progressBar;


    ItemListAdapter<ServiceInfo> adapter = null;

    Activity activity;

    /**
     * May be null; onServiceClick checks for null before calling it.
     */
    ServiceSelectListener listener;

    private ServiceInfo selectedService;

    public ServiceSelectDialog(Activity activity) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }

    /**
     * Takes the adapter item at the clicked position, keeps it in selectedService and passes it to
     * the listener.
     */
    private void onServiceClick(AdapterView parent, View view, int position, long id) {
        selectedService = adapter.get(position);
        if (listener != null) {
            listener.onSelect(selectedService);
        }
    }


    @Override
    public void initViews() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        super.initViews();

        findViewById(R.id.ll_top).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.sys_server);

        EditText searchEdit = findViewById(R.id.et_productNumber);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        SharePreferenceUtils appPrefs = SPManager.getInstance().getAppGlobal();
        // Code of the service chosen earlier, or "CN" when none is saved; it is read once and used
        // for every row binding.
        String currentCode = appPrefs.getString("SiteTypeByHand", "CN");

        adapter = new ItemListAdapter<ServiceInfo>(R.layout.item_serv) {
            @Override
            protected void onBindViewHolder(final ItemViewHolder holder, final ServiceInfo info, final int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                // The icon is looked up by name from the lower-cased, trimmed code; for example,
                // the code " US " gives the mipmap "serv_us".
                String image = "serv_" + info.code.toLowerCase().trim();
                int resId = ResourceUtils.getMipmapId(activity, image);
                // When no positive resource id is found, no icon is set for the row.
                if (resId > 0) {
                    imageView.setImageResource(resId);
                }
                holder.setText2(R.id.tv_title, info.title);
                ImageView buttonView = (ImageView) holder.getView(R.id.iv_check);
                buttonView.setImageResource(R.drawable.erp_selector_radio2);
                RelativeLayout rootView = (RelativeLayout) holder.getView(R.id.root);
                // The row and its check mark are marked selected together when the row's code
                // equals the saved code, ignoring case, so the selector drawable shows the checked
                // state.
                boolean checked = currentCode.equalsIgnoreCase(info.code);
                rootView.setSelected(checked);
                buttonView.setSelected(checked);

            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((parent, view, position, id) -> onServiceClick(parent, view, position, id));

        // The spinner stays visible until a load result arrives in _onNext.
        progressBar.setVisibility(View.VISIBLE);

        loadServices(activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void loadServices(Activity activity) {
        // The subscription is kept in rxManager. ServiceListFunc fetches the list and caches
        // it in prefs before it arrives here.
        rxManager.add(Observable.just("services").map(new ServiceListFunc(this, activity)).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<ServiceInfo>>(activity) {
            @Override
            protected void _onNext(List<ServiceInfo> serviceInfoList, int limit) {
                // A non-empty result fills the adapter, while a null or empty one hides the list
                // and shows the empty view. The spinner is hidden in both cases.
                if (!ListUtils.isEmpty(serviceInfoList)) {
                    adapter.refresh(serviceInfoList);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void _onError(ErrData ex) {
                // Errors only show a toast and leave the spinner as it is.
                ToastUtil.getInstance().showToast(activity, ex);
            }
        }));
    }


    public void setListener(ServiceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Alias for setListener.
     */
    public void setOnServiceSelectedListener(ServiceSelectListener listener) {
        setListener(listener);
    }

    public void close() {
        hideKeyboardAndDismiss();
    }

    public interface ServiceSelectListener {
        void onSelect(ServiceInfo info);
    }
}
