/*
 * Shows delivery areas in a RecyclerView; each row joins the area's non-empty level codes with
 * spaces, and the row at the selected position is highlighted. The caller replaces the whole list
 * with submitList and moves the highlight with setSelectedPos, and both redraw every row. Clicks
 * pass the bound area and its current adapter position back through onClick.
 */
package norsaria.companyuser.mobileapp.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import norsaria.companyuser.mobileapp.R
import norsaria.companyuser.mobileapp.`object`.ObjDeliveryLocate

/**
 * A list of delivery areas, each shown by its level codes; a tap hands the area and its position to
 * onClick. The row at the selected position is highlighted; -1 selects none.
 */
class LocateItemAdapter(private val onClick: (ObjDeliveryLocate, Int) -> Unit) :
    RecyclerView.Adapter<LocateItemAdapter.ViewHolder>() {

    private var items: List<ObjDeliveryLocate> = emptyList()
    private var selectedPos = -1

    /**
     * Shows the given areas in place of the old ones and clears the selection.
     */
    fun submitList(list: List<ObjDeliveryLocate>) {
        // The list is copied, so later changes to the caller's list do not reach the rows until
        // the next submitList.
        items = ArrayList(list)
        selectedPos = -1
        notifyDataSetChanged()
    }

    fun setSelectedPos(pos: Int) {
        selectedPos = pos
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_locate, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Codes "A", "B", "", "" give "A B": empty levels are dropped rather than shown as extra
        // spaces.
        holder.nameView.text = listOf(item.arvLocateLevel0Code, item.arvLocateLevel1Code,
            item.arvLocateLevel2Code, item.arvLocateLevel3Code).filter { it.isNotEmpty() }.joinToString(" ")
        holder.itemView.setBackgroundColor(if (position == selectedPos) Color.LTGRAY else Color.TRANSPARENT)
        // bindingAdapterPosition is read at click time, so it follows later moves, and it is
        // RecyclerView.NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener { onClick(item, holder.bindingAdapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tvw_locate_name)
    }
}
