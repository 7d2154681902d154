/*
 * Adapts one list of items for both RecyclerView and ListView from a single subclass hook,
 * onBindViewHolder(holder, data, position). On the RecyclerView side an optional header view takes
 * position 0 and an optional footer takes the last position, so data rows are shifted by one when
 * a header exists. getView replays the same create and bind steps for ListView and keeps the
 * holder in the row's tag. Mutators change mList first, then notify RecyclerView observers, the
 * ListView observers in mDataSetObservable, or both. Rows fade in the first time a position beyond
 * any earlier animated one is bound or attached.
 */
package com.lorvatia.core.widget.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> implements ListAdapter {
	protected AdapterView.OnItemClickListener mListener;
	/**
	 * The (layoutId, list) constructor stores the caller's list itself, so outside edits show up
	 * without any notification; the Collection constructors copy into a new ArrayList.
	 */
	private final List<T> mList;
	/**
	 * Holds only the ListView observers added through registerDataSetObserver; RecyclerView notify
	 * calls do not reach them, only notifyListDataSetChanged and notifyDataSetInvalidated do.
	 */
	private final DataSetObservable mDataSetObservable = new DataSetObservable();
	//用于动画计算
	private int mLastPosition = -1;
	private int mSelectPosition = -1;
	//列表项布局资源Id
	private final int mLayoutId;
	//是否开启列表项动画
	private boolean mOpenAnimationEnable = true;
	private int checkedPosition = -1;
	/**
	 * Created lazily on the first add, so an adapter that never checks anything holds no set.
	 */
	private Set<Integer> checkedPositions;
	View mHeaderView;
	View mFooterView;
	/**
	 * Kept apart from 0, the type every data row gets from getItemViewType.
	 */
	static int TYPE_HEADER = 1001;  //表示头部
	static int TYPE_FOOTER = 1002;  //表示底部
	//判断是否有头部
	boolean haveHeader() {
		return mHeaderView != null;
	}
	//判断是否有底部
	boolean haveFooter() {
		return mFooterView != null;
	}
	//判断是否是头部
	boolean isHeader(int position) {
		return haveHeader() && position == 0;
	}
	//判断是否是底部
	boolean isFooter(int position) {
		// getItemCount includes header and footer, so a header, 3 items and a footer give a count
		// of 5 and a footer at position 4.
		return haveFooter() && position == getItemCount() - 1;
	}
	//根据对应条目返回不同类型
	@Override
	public int getItemViewType(int position) {
		if (isHeader(position)) {
			return TYPE_HEADER;
		}
		if (isFooter(position)) {
			return TYPE_FOOTER;
		}
		return 0;// 中间内容
	}
	/**
	 * 增加动画,可以修改设置不启用动画
	 *
	 * @param holder
	 * @param position
	 */
	private void addAnimate(ItemViewHolder holder, int position) {
		// Only positions past the highest one animated so far fade in, so scrolling back does not
		// replay it; after positions 0 to 5 have shown, mLastPosition is 5 and a rebind of 3 is
		// skipped.
		if (mOpenAnimationEnable && mLastPosition < position) {
			holder.itemView.setAlpha(0);
			holder.itemView.animate().alpha(1).start();
			mLastPosition = position;
		}
	}
	/**
	 * 增加列表项选中位置
	 *
	 * @param position
	 */
	public void addCheckedPosition(int position) {
		if (checkedPositions == null) {
			checkedPositions = new HashSet<>();
		}
		checkedPositions.add(position);
	}
	public void addFooterView(View footerView) {
		// Only one footer is kept; a second call leaves the first in place.
		if (mFooterView != null) {
			return;
		}
		// Any layout params the view already had are replaced with full width and wrapped height.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mFooterView = footerView;
		mFooterView.setLayoutParams(params);
	}
	public void addHeaderView(View headerView) {
		if (mHeaderView != null) {
			return;
		}
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mHeaderView = headerView;
		mHeaderView.setLayoutParams(params);
	}
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	/**
	 * 获取列表项数量
	 *
	 * @return int
	 */
	@Override
	public int getCount() {
		// Counts data only; getItemCount adds header and footer on top of this for RecyclerView.
		return mList.size();
	}
	/**
	 * 获取数据集合
	 *
	 * @return List<T>
	 */
	public List<T> getData() {
		// Returns the live list, so changes made through it send no notification.
		return mList;
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	/**
	 * 获取列表项
	 *
	 * @param position
	 * @return T
	 */
	public T get(int position) {
		return mList.get(position);
	}
	@Override
	public int getItemCount() {
		// mList can be null when the (layoutId, list) constructor was given null.
		int count = mList != null ? mList.size() : 0;
		if (mHeaderView != null) {
			count++;
		}
		if (mFooterView != null) {
			count++;
		}
		return count;
	}
	public int getCheckedPosition() {
		return checkedPosition;
	}
	public Set<Integer> getCheckedPositions() {
		// The empty set returned here is new each time and not stored, so adding to it does not
		// record a checked position.
		if (checkedPositions == null) {
			return new HashSet<>();
		}
		return checkedPositions;
	}
	public int getSelectPosition() {
		return mSelectPosition;
	}
	/**
	 * 获取列表项动态视图
	 *
	 * @see android.widget.ListAdapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView != null) {
			// A reused row carries the holder that was put in its tag when it was first created.
			holder = (ItemViewHolder) convertView.getTag();
		} else {
			int viewType = getItemViewType(position);
			holder = onCreateViewHolder(parent, viewType);
			convertView = holder.itemView;
			convertView.setTag(holder);
		}
		// Keeps the ListView position for clicks, since getAdapterPosition has no valid value for
		// rows that RecyclerView does not manage.
		holder.setPosition(position);
		onBindViewHolder(holder, position);
		addAnimate(holder, position);
		return convertView;
	}
	/**
	 * Whether or not this adapter contains no data
	 *
	 * @return True if this adapter contains no data, false otherwise
	 */
	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}
	/**
	 * 构造方法，初始化列表数据
	 *
	 * @param layoutId 列表项资源Id
	 */
	public ItemListAdapter(int layoutId) {
		super();
		this.setHasStableIds(false);
		mList = new ArrayList<>();
		mLayoutId = layoutId;
	}
	/**
	 * 构造方法，直接使用传入的列表作为数据集合
	 *
	 * @param layoutId 列表项资源Id
	 * @param list     新的数据元素集合
	 */
	public ItemListAdapter(int layoutId, List<T> list) {
		super();
		this.setHasStableIds(false);
		mList = list;
		mLayoutId = layoutId;
	}
	/**
	 * 构造方法，初始化列表数据
	 *
	 * @param list     新的数据元素集合
	 * @param layoutId 列表项资源Id
	 */
	public ItemListAdapter(Collection<T> list, int layoutId) {
		super();
		this.setHasStableIds(false);
		mList = new ArrayList<>(list);
		mLayoutId = layoutId;
	}
	/**
	 * 构造方法，初始化列表数据
	 *
	 * @param list     新的数据元素集合
	 * @param layoutId 列表项资源Id
	 * @param listener 列表项点击事件
	 */
	public ItemListAdapter(Collection<T> list, int layoutId, AdapterView.OnItemClickListener listener) {
		super();
		this.setHasStableIds(false);
		setOnItemClickListener(listener);
		mList = new ArrayList<>(list);
		mLayoutId = layoutId;
	}
	/**
	 * 在集合前追加列表首元素
	 *
	 * @param newList
	 * @return ItemListAdapter<T>
	 */
	public ItemListAdapter<T> insert(T newList) {
		insert(0, newList);
		return this;
	}
	/**
	 * 在列表指定位置追加列表元素
	 *
	 * @param index
	 * @param newList
	 * @return ItemListAdapter<T>
	 */
	public ItemListAdapter<T> insert(int index, T newList) {
		mList.add(index, newList);
		// The index is a list index, so with a header present the RecyclerView position is one
		// higher.
		notifyItemRangeInserted(haveHeader() ? index + 1 : index, 1);
		return this;
	}
	/**
	 * 在列表前端追加列表元素集合
	 *
	 * @param newList
	 * @return ItemListAdapter<T>
	 */
	public ItemListAdapter<T> insert(Collection<T> newList) {
		mList.addAll(0, newList);
		notifyItemRangeInserted(haveHeader() ? 1 : 0, newList.size());
		// Also tells ListView observers, which the RecyclerView range call above does not reach.
		notifyListDataSetChanged();
		return this;
	}
	public ItemListAdapter<T> insertItem(int index, T newItem) {
		// Sends no notification of either kind, so views show the new item only after a later
		// notify.
		mList.add(index, newItem);
		return this;
	}
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	/**
	 * 追加数据集合到指定列表中
	 *
	 * @param newList
	 */
	public ItemListAdapter<T> loadMore(Collection<T> newList) {
		// Notifies both RecyclerView observers and registered ListView observers.
		mList.addAll(newList);
		notifyDataSetChanged();
		notifyListDataSetChanged();
		return this;
	}
	public void notifyDataSetInvalidated() {
		mDataSetObservable.notifyInvalidated();
	}
	/**
	 * 通知列表更新
	 */
	public void notifyListDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}
	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		if (isHeader(position)) {
			return;
		}
		if (isFooter(position)) {
			return;
		}
		//查看是否有头部
		int mPosition = haveHeader() ? position - 1 : position;
		holder.itemView.setTag(-1001, true);
		// A position past the end of the list hands null data to the subclass, so its bind must
		// accept null.
		onBindViewHolder(holder, mPosition < mList.size() ? mList.get(mPosition) : null, mPosition);
	}
	protected abstract void onBindViewHolder(ItemViewHolder holder, T data, int position);
	//根据返回的不同类型，返回不同的对象
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		if (viewType == TYPE_HEADER) {//说明是头部
			// The same header and footer view instances are returned each time this is called for
			// their type.
			itemView = mHeaderView;
		} else if (viewType == TYPE_FOOTER) {//说明是底部
			itemView = mFooterView;
		} else {//说明是中间内容 那么出入布局
			// Inflated without attaching, so the parent's layout params apply while RecyclerView
			// adds the view itself.
			itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
		}
		return new ItemViewHolder(itemView, mListener);
	}
	/**
	 * 从列表中删除指定位置
	 *
	 * @param position
	 */
	public void remove(int position) {
		// The same number is used as adapter position and list index. After removing one of 5
		// items at position 2, rows 2 and 3 of the new list are rebound so their stored positions
		// match.
		notifyItemRemoved(position);
		mList.remove(position);
		notifyItemRangeChanged(position, mList.size() - position);
	}
	/**
	 * 不做动画更新
	 *
	 * @param position
	 */
	public void remove2(int position) {
		// Rebinds from position to the end of the list without removing anything.
		notifyItemRangeChanged(position, mList.size() - position);
	}
	public void removeCheckedPosition(int position) {
		if (checkedPositions != null) {
			checkedPositions.remove(position);
		}
	}
	public void removeItem(int poistion) {
		// Removes from the list only and sends no notification.
		mList.remove(poistion);
	}
	/**
	 * 刷新集合，删除原集合元素，添加新集合元素
	 *
	 * @param newList
	 * @return ItemListAdapter<T>
	 */
	public ItemListAdapter<T> refresh(Collection<T> newList) {
		mList.clear();
		mList.addAll(newList);
		notifyDataSetChanged();
		notifyListDataSetChanged();
		// Reset so that the refreshed rows fade in again from the first one.
		mLastPosition = -1;
		return this;
	}
	/**
	 * 将数据观察者注册到数据集中被观察的释放
	 *
	 * @see android.widget.ListAdapter#registerDataSetObserver(DataSetObserver)
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}
	@Override
	public void onViewAttachedToWindow(ItemViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// The layout position counts the header, so animation steps follow RecyclerView positions
		// rather than list indexes.
		addAnimate(holder, holder.getLayoutPosition());
	}
	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}
	/**
	 *
	 * 设置列表项点击监听器
	 */
	public ItemListAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
		return this;
	}
	/**
	 * 设置列表项动画是否开启
	 *
	 * @param enable
	 */
	public void setOpenAnimationEnable(boolean enable) {
		mOpenAnimationEnable = enable;
	}
	/**
	 * 设置列表项选中位置
	 *
	 * @param position
	 */
	public void setSelectPosition(int position) {
		mSelectPosition = position;
	}
	@Override
	public int getViewTypeCount() {
		// ListView is told there is one row type, the data layout.
		return 1;
	}
	/**
	 * 将数据观察者删除数据集中被观察释放
	 *
	 * @see android.widget.ListAdapter#unregisterDataSetObserver(DataSetObserver)
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}
}
