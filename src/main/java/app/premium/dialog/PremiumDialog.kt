/*
 * Shows a subscription offer with a message given at creation. Once its view exists, it registers
 * as both callbacks of a lazily created SubscriptionPurchaseService. Product details label the
 * monthly and yearly buttons and wire them to start billing. Reported purchases are saved as
 * Google Play transactions. Any purchase marks the user premium, both locally and in the users
 * collection, and every purchase report closes the dialog.
 */
package app.premium.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.res.ViewIds
import app.model.sale.SubscriptionStatus
import app.model.sale.TransactionGooglePlay
import app.firestore.services.GooglePlayTransactionCollection
import app.firestore.services.UserCollection
import app.subscription.BillingUtils
import app.subscription.ProductsListener
import app.subscription.PurchasesListener
import app.subscription.SubscriptionPurchaseService
import app.util.setPremium
import app.util.userEmail
import app.util.userId
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.FirebaseFirestore
import com.selnovio.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PremiumDialog : DialogFragment(), PurchasesListener, ProductsListener {

    /**
     * The factory reads this key from a fresh instance, and onViewCreated reads the stored message
     * back with it.
     */
    private val messageKey = "EXTRA_MSG"
    /**
     * Lazy because requireActivity only works after attachment, and onViewCreated is the first to
     * touch it.
     */
    private val subscriptionPurchaseService by lazy {
        SubscriptionPurchaseService(requireActivity())
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param msg Message shown in the dialog.
     * @return A new instance of fragment PremiumDialog.
     */
    companion object Factory {
        /**
         * Storing msg in arguments lets it survive fragment recreation, unlike a constructor
         * parameter.
         */
        fun newInstance(msg: String): PremiumDialog {
            val fragment = PremiumDialog()
            val bundle = Bundle()
            bundle.putString(fragment.messageKey, msg)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_premium, container)
    }

    override fun onPurchasesList(purchases: List<Purchase>) {
        // One transaction record per purchase, built from the purchase's order id, time, token and
        // SKU plus the current user's email and id.
        val googlePlayRecords = ArrayList<TransactionGooglePlay>(purchases.size)
        for (purchase in purchases) {
            val googlePlay = TransactionGooglePlay(
                userEmail,
                userId,
                purchase.orderId,
                purchase.purchaseTime,
                purchase.purchaseToken,
                purchase.sku
            )
            googlePlayRecords.add(googlePlay)
        }

        // Saved even when the list is empty; only a non-empty list grants premium below.
        GooglePlayTransactionCollection.saveAll(googlePlayRecords)

        if (googlePlayRecords.isNotEmpty()) {
            requireActivity().setPremium(true)
            // The Firestore update runs in GlobalScope, so dismiss() below does not cancel it.
            GlobalScope.launch {
                val user = UserCollection.getCurrentUser()
                if (user != null) {
                    val email = userEmail
                    if (email != null) {
                        // Points the record at users/{email} so save writes it to that document.
                        user.documentPath = FirebaseFirestore.getInstance()
                            .collection("users")
                            .document(email).path
                        user.subscriptionStatus = SubscriptionStatus.ACTIVE.status
                        UserCollection.save(user)
                    }
                }
            }
        }

        // Reached for every purchase report, including an empty list.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the message from newInstance, or nothing when no arguments were set.
        view.findViewById<AppCompatTextView>(ViewIds.tvLimitSales).text = arguments?.getString(messageKey)

        // Creates the service on first access; product and purchase callbacks reach this dialog
        // only after this registration.
        subscriptionPurchaseService.purchaseCallback = this
        subscriptionPurchaseService.skuDetailsCallback = this
    }

    /**
     * Each SKU is looked up separately. A missing product formats a null price into its label, and
     * its button click then does nothing.
     */
    override fun onSkuDetailsResponse(list: MutableList<SkuDetails>) {
        val monthly = SubscriptionPurchaseService.SubscriptionSku.Monthly01.sku
        val yearly = SubscriptionPurchaseService.SubscriptionSku.Yearly01.sku

        val monthlyProduct = BillingUtils.findSku(list, monthly)
        val yearlyProduct = BillingUtils.findSku(list, yearly)

        // view is null if the callback arrives after the view was destroyed, so these updates are
        // then skipped.
        view?.findViewById<MaterialButton>(ViewIds.btYearly)?.text =
            requireActivity().getString(R.string.price_yearly, yearlyProduct?.price)
        view?.findViewById<MaterialButton>(ViewIds.btMonthly)?.text =
            requireActivity().getString(R.string.price_monthly, monthlyProduct?.price)

        view?.findViewById<MaterialButton>(ViewIds.btMonthly)?.setOnClickListener {
            monthlyProduct?.let { subscriptionPurchaseService.launchBillingFlow(it) }
        }
        view?.findViewById<MaterialButton>(ViewIds.btYearly)?.setOnClickListener {
            yearlyProduct?.let { subscriptionPurchaseService.launchBillingFlow(it) }
        }
    }
}
