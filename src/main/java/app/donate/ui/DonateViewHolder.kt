/*
 * Fills one list row with a Donate's title, description and price, and makes its donate button
 * pass that Donate to the callback.
 */
package app.donate.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.donate.model.Donate
import app.res.ViewIds

class DonateViewHolder(
    private val root: View
) : RecyclerView.ViewHolder(root) {
    fun bind(
        donate: Donate,
        listener: ((Donate) -> Unit)?
    ) {
        root.findViewById<TextView>(ViewIds.title).setText(donate.title)
        root.findViewById<TextView>(ViewIds.description).setText(donate.description)
        root.findViewById<TextView>(ViewIds.price).setText(donate.price)

        // Each bind replaces the previous click listener, so a recycled row reports its current
        // item.
        root.findViewById<Button>(ViewIds.donate).apply {
            setOnClickListener {
                listener?.invoke(donate)
            }
        }
    }
}
