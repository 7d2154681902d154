/*
 * Shows the user's saved addresses in a paged list and lets the host pick, edit or delete one.
 * Pages of 50 come from StoreOrderApi.getAddresses through the base list's fetcher, and
 * convertItemAt binds each row with a check mark for the address whose sid equals selectedId.
 * Selection, edit and an empty result are reported through the UserAddressListener set by the
 * host, so setListener must come before the first load for onListEmpty to reach it. Deletion
 * passes a network check, a confirmation dialog and a server call before the row is dropped
 * locally.
 */
package com.priratix.ui.list;

import android.view.View;
import android.widget.ImageView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.rep.UserAddressesData;
import com.brivofen.api.bean.req.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.ui.store.ShoppingListFetcher;

import app.api.StoreOrderApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class UserAddressListFragment extends BaseListFragment2<ShoppingListFetcher, UserAddress> {
    /**
     * Optional; every callback is skipped while it is null.
     */
    private UserAddressListener listener;
    /**
     * sid of the checked address; it stays 0 until setSelectedId or a row click sets it.
     */
    private long selectedId;

    /**
     * Reports the adapter item at the bound position to the listener, together with that position.
     */
    private void onEditClick(int position, View v) {
        if (listener != null) {
            UserAddress address = adapter.getItem(position);
            listener.onItemEdit(position, address);
        }
    }

    /**
     * Closes the swiped row first so it does not stay open whatever follows, then stops with a
     * toast when there is no network connection.
     */
    private void onDeleteClick(SwipeItemLayout swipeLayout, UserAddress address, int position, View view) {
        swipeLayout.close();
        if (!KFTApplication.getInstance().hasNetwork()) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
            return;
        }
        confirmDelete(address, position);
    }

    public static UserAddressListFragment newInstance() {
        return new UserAddressListFragment();
    }

    private void confirmDelete(UserAddress address, int position) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(getString(R.string.confirm_delete));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Long> list = new ArrayList<>();
                // The delete call takes a list of sids, and only this one address is sent.
                list.add(address.sid);
                rxManager.add(new StoreOrderApi().deleteAddresses(list)
                        .compose(RxTransformers.<ResData<SimpleData>>defaultTransformer())
                        .subscribe(new ProgressSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string
                                .deleting)) {
                            @Override
                            protected void _onError(String message) {
                                ToastUtil.getInstance().showToast(getActivity(), message);
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData> simpleDataResData, int dataType) {
                                // A null response is ignored without any message.
                                if (simpleDataResData == null) {
                                    return;
                                }
                                // A non-zero error code counts as a failure and goes to the same
                                // toast as a transport error.
                                if (simpleDataResData.error.code != 0) {
                                    _onError(simpleDataResData.error.message);
                                    return;
                                }
                                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.removed));
                                // Removes the row at the position captured when it was bound and
                                // redraws the list instead of fetching it again.
                                adapter.getData().remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }));
            }
        });
        dialog.show();
    }

    @Override
    protected void convertItemAt(BaseViewHolder2 holder, final UserAddress address, final int position) {
        // Joins company and contact with a space; when company is empty but contact is C, the name
        // becomes " C" with a leading space.
        String name = StringUtils.isEmpty(address.company) ? "" : address.company;
        name += StringUtils.isEmpty(address.contact) == true ? "" : " " + address.contact;
        holder.setText3(R.id.tv_name, name);
        holder.setText3(R.id.tv_phone, address.phone);
        holder.setText3(R.id.tv_address, address.address);

        ImageView checkIcon = (ImageView) holder.getView(R.id.iv_check);
        // Only the row whose sid matches selectedId is drawn as checked.
        checkIcon.setSelected(selectedId == address.sid);

        holder.getView(R.id.iv_edit).setOnClickListener(v -> {
            onEditClick(position, v);
        });

        SwipeItemLayout swipeLayout = (SwipeItemLayout) holder.getView(R.id.swipe);
        // The swipe layout is captured so that the delete handler can close the row it belongs to.
        holder.getView(R.id.delete).setOnClickListener(view -> {
            onDeleteClick(swipeLayout, address, position, view);
        });
        View mainView = holder.getView(R.id.main);
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view, position);
            }
        });
    }

    public void setListener(UserAddressListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected Observable getObservable() {
        // Sets data type 5 on the fetcher before the request is built.
        dataFetcher.setDataType(5);
        ReqCommon req = new ReqCommon();
        req.limit = 50;
        // Offset is the page index times the page size of 50; page 2, for example, asks for
        // records 100 to 149.
        req.offset = pageIndex * 50;
        return new StoreOrderApi().getAddresses(req);
    }

    @Override
    public void onDataReceived(int dataType, Object data) {
        ResData<UserAddressesData> res = (ResData<UserAddressesData>) data;
        // A total record count of zero or less triggers onListEmpty; a short page does not.
        if (res != null && res.data.recordCount <= 0 && listener != null) {
            listener.onListEmpty();
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Moves the check to the clicked row; notifyDataSetChanged rebinds every row, so the old
        // check is cleared as well.
        selectedId = adapter.getItem(position).sid;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(position, adapter.getItem(position));
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Adds the touch handling that the SwipeItemLayout rows need to open and close.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        setCustomEmptyView(R.mipmap.empty_addr);
        setEmptyText(getString(R.string.no_address));
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Draws dividers in kLineColor with a size argument of 1.
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor),
                1));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_user_address;
    }

    /**
     * Callbacks for the host, each raised only while a listener is set.
     */
    public interface UserAddressListener {
        void onItemSelected(int position, UserAddress address);

        void onListEmpty();

        void onItemEdit(int position, UserAddress address);
    }
}
