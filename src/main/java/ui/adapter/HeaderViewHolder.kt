/*
 * Holds the group title view, found once when the header row is inflated.
 */
package ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cordova.tuziERP.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
}
