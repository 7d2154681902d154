/*
 * Shows order filter groups as a sectioned list, with one header per OrderFilterData showing its
 * title, then one row per menu item and no footers. The selection lives in the caller's chosenMap,
 * keyed by group type with the chosen item key as value. Clicks change that map in place, so its
 * owner reads the result from it, and each click redraws the list so highlights follow the map.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cordova.tuziERP.R
import com.priratix.buyer.bean.OrderFilterData
import com.priratix.buyer.bean.OrderFilterItemData

class OrderFilterAdapter(
    private val dataList: List<OrderFilterData>,
    private val chosenMap: HashMap<Int, String>
) : SectionedAdapter<HeaderViewHolder, ContentViewHolder, RecyclerView.ViewHolder>() {

    override fun getSectionCount(): Int {
        return dataList.size
    }

    override fun getSectionItemCount(section: Int): Int {
        return dataList[section].menuList.size
    }

    override fun hasFooter(section: Int): Boolean {
        return false
    }

    override fun bindFooterView(holder: RecyclerView.ViewHolder?, position: Int) {

    }

    override fun bindHeaderView(holder: HeaderViewHolder, groupPosition: Int) {
        holder.titleView.text = dataList[groupPosition].title
    }

    override fun bindItemView(
        holder: ContentViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        val parentData = dataList[groupPosition]
        val data = parentData.menuList[childPosition]
        holder.contentView.text = data.name
        // Checks the item key against every value in the map, not just this group's entry.
        val isChosen = chosenMap.containsValue(data.key)
        holder.checkedIcon.visibility = if (isChosen) View.VISIBLE else View.GONE
        holder.contentView.setTextColor(holder.contentView.context.resources.getColor(if (isChosen) R.color.order_filter_item_t else R.color.text_color))
        holder.contentView.setBackgroundResource(if (isChosen) R.drawable.shape_order_filter_item_t else R.drawable.shape_order_filter_item_f)
        holder.itemView.setOnClickListener { onItemClick(data, parentData, it) }
    }

    private fun onItemClick(data: OrderFilterItemData, parentData: OrderFilterData, view: View): Unit {
        // Tapping the chosen item clears its group. Tapping another item replaces the group's
        // value: if type 0 maps to "a" and "b" is tapped, the map holds 0 -> "b", so each type
        // keeps one key at most.
        if (chosenMap.containsValue(data.key)) {
            chosenMap.remove(parentData.type)
        } else {
            chosenMap[parentData.type] = data.key
        }
        // A full refresh is needed because the row chosen before in the same group must also lose
        // its highlight.
        notifyDataSetChanged()
    }

    override fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        return HeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_order_filter_header, parent, false)
        )
    }

    /**
     * Returns null because hasFooter is false for every section.
     */
    override fun createFooterViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_order_filter_content, parent, false)
        )
    }
}
