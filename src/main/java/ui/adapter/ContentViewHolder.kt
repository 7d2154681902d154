/*
 * Holds one option row's label and check icon, found once per inflated row so that binding does
 * not search the view tree again.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cordova.tuziERP.R

class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val contentView = itemView.findViewById<TextView>(R.id.tvContent)
    val checkedIcon = itemView.findViewById<ImageView>(R.id.ivChecked)
}
