/*
 * Lists the user's saved addresses with paging from BaseListFragment, marks one as selected, and
 * lets rows be edited or deleted by swiping. The selection is kept both as an sid and as a list
 * position: clicks set both, rows show the check mark by sid, removeItem shifts the position, and
 * getSelectedAddress looks up by sid first. A delete asks for confirmation, calls
 * StoreOrderApi.deleteAddresses with that one sid, and drops the row locally only when the
 * response error code is 0. An AddressCallback set by the host is told about edit taps and about
 * an empty result.
 */
package com.priratix.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.cordova.tuziERP.R;
import app.api.StoreOrderApi;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.rep.UserAddressesData;
import com.brivofen.api.bean.req.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.ui.store.ShoppingListFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class UserAddressesFragment extends BaseListFragment<ShoppingListFetcher, UserAddress> {
    /**
     * Stays 0 until setSelectedSid or a row click sets it. Call setSelectedSid before the list
     * binds to have that address checked at first display.
     */
    private long selectedSid;
    private int selectedPosition = 0;
    private AddressCallback listener;

    public static UserAddressesFragment newInstance() {
        return new UserAddressesFragment();
    }

    @Override
    public void onDataLoaded(int uri, Object response) {
        ResData data = (ResData) response;
        // Assumes a non-null response carries UserAddressesData. A recordCount of 0 or less
        // notifies the callback, and only when one has been set.
        if (data != null && ((UserAddressesData) data.data).recordCount <= 0 && listener != null) {
            listener.onEmpty();
        }
    }

    public void setSelectedSid(long selectedSid) {
        this.selectedSid = selectedSid;
    }

    @Override
    protected void initData() {
        super.initData();

        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        setNoDataIcon(R.mipmap.empty_addr);
        setNoDataText(getString(R.string.no_address));
    }

    @Override
    protected Observable getObservable() {
        presenter.setDataType(5);
        ReqCommon req = new ReqCommon();
        // Pages hold 50 items, and the offset skips the earlier pages: pageNum 2 gives an offset
        // of 100.
        req.limit = 50;
        req.offset = pageNum * req.limit;
        return new StoreOrderApi().getAddresses(req);
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();

        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(
                getResources().getColor(R.color.kLineColor), 1));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_user_address;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Stores both the position and the sid. The check mark and getSelectedAddress
        // follow the sid.
        selectedPosition = position;
        UserAddress address = adapter.getItem(selectedPosition);
        selectedSid = address.sid;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, UserAddress userAddress, int position) {
        String company = StringUtils.isEmpty(userAddress.company) ? "" : userAddress.company;
        String contact = StringUtils.isEmpty(userAddress.contact) ? "" : " " + userAddress.contact;

        holder.setText2(R.id.tv_name, company + contact);
        holder.setText2(R.id.tv_phone, userAddress.phone);
        holder.setText2(R.id.tv_address, userAddress.address);

        ImageView checkImage = (ImageView) holder.findView(R.id.iv_check);
        // The check mark depends only on the sid, so a stored selectedPosition alone does not mark
        // a row.
        checkImage.setSelected(selectedSid == userAddress.sid);

        // The position is captured when the row is bound. After a removal, notifyDataSetChanged
        // binds the rows again, so the captured positions match the new list.
        holder.findView(R.id.iv_edit).setOnClickListener(view -> {
            if (listener != null) {
                listener.onEdit(position, adapter.getItem(position));
            }
        });

        SwipeItemLayout layout = (SwipeItemLayout) holder.findView(R.id.swipe);
        holder.findView(R.id.delete).setOnClickListener(view -> {
            // 取消侧滑状态
            layout.close();

            // The network is checked before the confirmation dialog, so no dialog opens while
            // offline.
            if (!KFTApplication.getInstance().hasNetwork()) {
                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
                return;
            }

            confirmDelete(userAddress, position);
        });

        holder.findView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the row body go through onItemClick, which stores the selection and
                // redraws every row.
                onItemClick(view, position);
            }
        });
    }

    public void setAddressCallback(AddressCallback listener) {
        this.listener = listener;
    }

    /**
     * 确认删除 address
     */
    private void confirmDelete(UserAddress userAddress, final int positon) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitleText(getString(R.string.confirm_delete));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Long> ids = new ArrayList<Long>();
                // Only this row's sid is sent, in a one-item list.
                ids.add(userAddress.sid);
                rxManager.add(new StoreOrderApi().deleteAddresses(ids).compose(ObservableTransformers.applySchedulers())
                        .subscribe(new ProgressSubscriber<ResData<SimpleData>>(getActivity(),
                                getString(R.string.deleting)) {
                            @Override
                            protected void _onError(String s) {
                                ToastUtil.getInstance().showToast(getActivity(), s);
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData> response, int uri) {
                                onDeleted(response, uri);
                            }

                            protected void onDeleted(ResData<SimpleData> response, int uri) {
                                // Code 0 means the server accepted the delete. Any other code is
                                // shown as a toast through _onError.
                                if (response != null && response.error.code == 0) {
                                    ToastUtil.getInstance().showToast(getActivity(), UserAddressesFragment.this.getString(R.string.removed));
                                    // Uses the position captured when the row was bound, so the
                                    // row removed is the one whose delete was tapped.
                                    UserAddressesFragment.this.removeItem(positon);
                                } else {
                                    _onError(response.error.message);
                                }
                            }
                        }));
            }
        });
        dialog.show();
    }

    @Override
    public void removeItem(int position) {
        // Removes the row from the adapter data only. selectedSid is left as it is, so if the
        // selected row was deleted, getSelectedAddress falls back to the position.
        adapter.getData().remove(position);
        // Removing a row before the selection moves the selection down: with position 3 selected,
        // removing 1 gives 2. If the selection is now past the end it resets to 0: with three rows
        // and position 2 selected, removing 2 leaves two rows, and 2 >= 2 gives 0.
        if (position < selectedPosition) {
            selectedPosition--;
        } else if (selectedPosition >= adapter.getData().size()) {
            selectedPosition = 0;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the item matching selectedSid, else the item at selectedPosition, or null when the
     * list is empty.
     */
    public UserAddress getSelectedAddress() {
        // Linear scan; if sids repeat, the first match wins.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            UserAddress address = adapter.getItem(i);
            if (address != null && address.sid == selectedSid) {
                return address;
            }
        }
        if (adapter.getItemCount() > 0) {
            return adapter.getItem(selectedPosition);
        }
        return null;
    }

    /**
     * Implemented by the host: onEmpty fires when a load reports no records, and onEdit fires with
     * the row position and address when a row's edit icon is tapped.
     */
    public interface AddressCallback {
        void onEmpty();

        void onEdit(int position, UserAddress address);
    }

}
