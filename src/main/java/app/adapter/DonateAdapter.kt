/*
 * Lists Donate items in a RecyclerView. Each row is inflated from donate_item without being
 * attached, and DonateViewHolder.bind receives both the item and the click callback. The list is
 * kept by reference, so getItemCount follows its current size.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.donate.model.Donate
import app.donate.ui.DonateViewHolder
import app.util.inflate
import com.selnovio.R

/**
 * Lists the donation products; the donate button of a row hands its product to onClickListener.
 */
class DonateAdapter(
    private val donateList: MutableList<Donate>,
    private val onClickListener: (Donate) -> Unit
) : RecyclerView.Adapter<DonateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DonateViewHolder =
        DonateViewHolder(parent.inflate(R.layout.donate_item, false))

    override fun onBindViewHolder(holder: DonateViewHolder, position: Int) {
        holder.bind(donateList[position], onClickListener)
    }

    override fun getItemCount(): Int = donateList.size
}
