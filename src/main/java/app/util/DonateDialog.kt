/*
 * Offers donations in an AlertDialog. It opens only when the network is available and shows a
 * progress bar until a BillingManager returns products. These fill a list sorted by title, and a
 * tapped item starts its billing flow. A completed purchase is saved as a Donation keyed by device
 * id, and a toast confirms it.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.adapter.DonateAdapter
import app.analytics.NetworkUtils
import app.billing.BillingManager
import app.backup.model.Donation
import app.cloud.CloudSync
import app.device.DeviceIdProvider
import app.donate.model.Donate
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.selnovio.R

class DonateDialog(val activity: Activity) {

    fun show() {
        // A null listener makes the OK button only close the dialog.
        showDonateDialog(null)
    }

    fun showDonateDialog(listener: DialogInterface.OnClickListener?) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.need_internet, Toast.LENGTH_SHORT).show()
            // Without a network, neither the dialog nor a billing connection is created.
            return
        }

        val builder = AlertDialog.Builder(activity)
        val view = View.inflate(activity, R.layout.donate_view, null)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recycleView)
        builder.setView(view)
        builder.setTitle(R.string.donate_title)
        builder.setPositiveButton(R.string.ok, listener)
        builder.show()

        // Each call creates and connects a separate BillingManager.
        val billingManager = BillingManager(activity)
        billingManager.connect(object : BillingManager.BillingListener {

            override fun onSkuDetails(skuDetailsList: List<SkuDetails>) {
                val progressBar = view.findViewById<ProgressBar>(ViewIds.progressBar)
                progressBar.setVisibility(View.GONE)

                // Keeps the text before the first "(", for example "Coffee (App)" becomes "Coffee
                // " with its trailing space. A title without "(" is kept whole.
                val list = skuDetailsList.map {
                    Donate(
                        it.title.split("(")[0],
                        it.description, it.price, it.sku
                    )
                }.sortedBy { it.title }.toMutableList()

                val layoutManager = LinearLayoutManager(activity,
                    RecyclerView.VERTICAL, false)
                layoutManager.scrollToPosition(0)
                recyclerView.layoutManager = layoutManager
                // Each Donate was built from skuDetailsList, so first finds the matching
                // SkuDetails by SKU.
                val adapter = DonateAdapter(donateList = list, onClickListener = {
                    billingManager.launchBillingFlow(skuDetailsList.first { product ->
                        product.sku == it.sku
                    })
                })
                recyclerView.adapter = adapter
            }

            override fun onPurchase(purchase: Purchase) {
                // Records the donating device and purchased SKU, then syncs the record through
                // CloudSync.
                val donation = Donation()
                donation.uuid = DeviceIdProvider.getInstance().getDeviceId(activity)
                donation.sku = purchase.sku
                CloudSync.getInstance(activity).saveDonation(donation)
                Toast.makeText(activity, R.string.donate_successful, Toast.LENGTH_LONG).show()
            }
        })
    }
}
