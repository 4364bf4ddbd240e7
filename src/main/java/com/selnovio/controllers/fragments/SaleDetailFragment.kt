/*
 * Runs the sale detail screen of the sale form, which shows and edits the client, date, payment
 * status, products and services of the host activity's sale. Picks made on the search screen come
 * back through onActivityResult, routed by request code. Each pick is written into the activity's
 * sale and drawn as a row in a layout. A product goes through a quantity dialog first, where the
 * minus and plus listeners and AmountTextWatcher keep the edit field, the amount label and the
 * prices in step. Adding or removing a row asks the activity's closure fragment to refresh its
 * totals.
 */
package com.selnovio.controllers.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment

import com.selnovio.R
import app.res.ViewIds
import com.selnovio.controllers.activities.FormSaleActivity
import com.selnovio.controllers.activities.SearchActivity
import app.model.sale.Client
import app.model.sale.ProductFirestore
import app.model.sale.ProductSaleFirestore
import app.model.sale.SaleFirestore
import app.model.sale.SaleFirestore.PaymentStatus
import app.model.sale.ServiceFirestore
import app.model.sale.ServiceSaleFirestore
import app.data.switchmap.toDocumentRef
import app.catalog.SearchableObject
import app.analytics.CircleTransform
import app.analytics.CurrencyFormatter
import app.analytics.DateFormatter
import app.analytics.ImageConfig

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.util.Calendar

class SaleDetailFragment : Fragment() {

    /**
     * Host activity cast to FormSaleActivity; it is set in onViewCreated and again in
     * onActivityCreated. Nearly every later step reaches the sale, client and closure fragment
     * through it, so those steps do nothing while it is null.
     */
    private var activity: FormSaleActivity? = null
    /**
     * Single source of the sale date. The picker opens on its value, and updateDateField writes it
     * to both the date field and the sale. It starts at the current time, and bindSale overwrites
     * it with the stored date in edit mode.
     */
    private val calendar = Calendar.getInstance()

    companion object {

        // Lowers the dialog quantity by one, reading the current value from the edit field.
        private class MinusClickListener : View.OnClickListener {
            private var editAmount: EditText
            private var amountView: TextView

            constructor(
                editAmount: EditText,
                amountView: TextView
            ) {
                this.editAmount = editAmount
                this.amountView = amountView
            }

            override fun onClick(v: View) {
                // The parse relies on the field holding digits; AmountTextWatcher refills an
                // emptied field with 1, so an edit cannot leave it blank.
                val amount = this.editAmount.text.toString().toInt()
                // Floor of 1 so the dialog never offers a zero or negative quantity, e.g. 3
                // becomes 2, but 1 stays 1.
                if (amount == 1) return
                val newValue = amount - 1
                amountView.text = newValue.toString()
                // This setText fires AmountTextWatcher, which rewrites the amount label and
                // recomputes subtotal and total from the new value.
                editAmount.setText("${newValue}")
            }
        }

        // Raises the quantity by one, taking the current value from the amount label; the label
        // and the field agree because every change writes both.
        private class PlusClickListener : View.OnClickListener {
            private var amountView: TextView
            private var editAmount: EditText

            constructor(amountView: TextView, editAmount: EditText) {
                this.amountView = amountView
                this.editAmount = editAmount
            }

            override fun onClick(v: View) {
                val newValue = amountView.text.toString().toInt() + 1
                amountView.text = newValue.toString()
                // Also fires AmountTextWatcher; no upper bound is applied here, e.g. 5 becomes 6.
                editAmount.setText("$newValue")
            }
        }

        // Shared negative-button handler that only cancels the dialog, leaving the sale unchanged.
        private object CancelClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, id: Int) {
                dialog.cancel()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sale_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so bindSale can look up views. In edit mode it fills the
        // screen from the activity's existing sale, which must then be non-null.
        activity = getActivity() as FormSaleActivity?
        if (activity != null && activity!!.isEdit) {
            bindSale(activity!!.sale!!)
        }
    }

    /**
     * Recomputes the product dialog's amount label, subtotal and total after each change to the
     * quantity field, whether typed or set by the minus and plus buttons.
     */
    class AmountTextWatcher : TextWatcher {

        private var editAmount: EditText
        private var product: ProductFirestore
        private var amountView: TextView
        private var totalView: TextView
        private var subtotalView: TextView

        constructor(
            editAmount: EditText,
            amountView: TextView,
            product: ProductFirestore,
            totalView: TextView,
            subtotalView: TextView
        ) {
            this.editAmount = editAmount
            this.product = product
            this.amountView = amountView
            this.totalView = totalView
            this.subtotalView = subtotalView
        }


        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            // Resets an emptied field to 1. This setText re-enters afterTextChanged, so the nested
            // call recalculates for "1" before this call continues with the same value.
            if (editAmount.text.toString().isEmpty())
                editAmount.setText("1")

            val amount = editAmount.text.toString().toInt()
            this.amountView.text = amount.toString()

            // Subtotal is quantity times unit sale price, e.g. 3 at 2.50 gives 7.50; the total
            // equals the subtotal because nothing is added to it.
            val subtotal = amount * product.salePrice
            val total = 0.0 + subtotal

            totalView.text = CurrencyFormatter.format(total)
            subtotalView.text = CurrencyFormatter.format(subtotal)
        }

    }

    /**
     * Wires the payment checkbox, the date picker and the three search launches. The client card
     * starts hidden and the add-client field shown; showClient flips them when a client is known.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatCheckBox>(ViewIds.paidChecked)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    activity
                        ?.let {
                            if (it.sale != null) {
                                // Status changes only while a sale exists: checked maps to Paid
                                // and unchecked to NotPaid, stored as their values.
                                it.sale!!.status = if (isChecked) PaymentStatus.Paid.value else PaymentStatus.NotPaid.value
                            }
                        }
                }
            })

        requireView().findViewById<LinearLayout>(ViewIds.clientAdded).visibility =
            View.GONE
        requireView().findViewById<EditText>(ViewIds.add_client).visibility =
            View.VISIBLE

        // Fetched here as well as in onActivityCreated because this callback runs first and the
        // listeners below read it.
        activity = getActivity() as FormSaleActivity?
        if (activity != null && !activity!!.isEdit)
            // A new sale gets the current date shown and stored; in edit mode bindSale sets the
            // date from the sale instead.
            updateDateField()

        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker, year: Int, monthOfYear: Int,
                dayOfMonth: Int
            ) {
                // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateField()
                activity?.sale?.date = calendar.time
            }
        }

        requireView().findViewById<EditText>(ViewIds.add_date)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.let {
                        // The picker opens on the calendar's date, which is now, the loaded sale
                        // date or the last pick.
                        DatePickerDialog(
                            it, dateSetListener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                        ).show()
                    }
                }
            })

        requireView().findViewById<EditText>(ViewIds.add_client)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each search launch passes a string resource id as the searchable type and
                    // its own request code, which onActivityResult uses to route the returned
                    // object.
                    val intent = Intent(activity, SearchActivity::class.java)
                    intent.putExtra("SEARCHABLE_TYPE", R.string.client)
                    startActivityForResult(intent, 3)
                }
            })

        requireView().findViewById<EditText>(ViewIds.add_product)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(activity, SearchActivity::class.java)
                    intent.putExtra("SEARCHABLE_TYPE", R.string.product)
                    startActivityForResult(intent, 4)
                }
            })

        requireView().findViewById<EditText>(ViewIds.add_service)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(activity, SearchActivity::class.java)
                    intent.putExtra("SEARCHABLE_TYPE", R.string.service)
                    startActivityForResult(intent, 5)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful returns are handled; a cancelled search leaves the sale and screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // On success the extras must carry a SearchableObject under this key, or the cast
            // throws.
            val searchable = data?.extras?.get("SEARCHABLE_OBJECT") as SearchableObject
            // Request codes: 3 = client, 4 = product, 5 = service
            when (requestCode) {
                3 -> {
                    activity?.let {
                        // The sale's client is replaced only when a client came back; a null
                        // document leaves the previous sale client as it was.
                        it.client = searchable.document as Client?
                        if (it.client != null) {
                            it.sale?.client = it.client
                            showClient(it.client!!)
                        }
                    }
                }

                4 -> {
                    // The product is not added yet; the quantity dialog builds the
                    // ProductSaleFirestore when the user saves.
                    val product = searchable.document as ProductFirestore
                    showProductDialog(product)
                }

                5 -> {
                    val service = searchable.document as ServiceFirestore
                    // A service is added at quantity one: total is its sale price and gain is
                    // price minus cost, e.g. price 40 and cost 25 give gain 15.
                    val serviceSale = ServiceSaleFirestore()
                    serviceSale.total = service.salePrice
                    serviceSale.gain = service.salePrice - service.costPrice
                    serviceSale.service = service
                    serviceSale.servicePath = service.documentPath
                    activity?.sale?.serviceSales?.add(serviceSale)
                    addServiceView(serviceSale)
                }
            }
        }
    }

    /**
     * Redraws a stored sale: client card, one row per product sale and service sale, date field
     * and payment checkbox. It only draws the existing lists and does not add to them, so the rows
     * mirror the sale.
     */
    private fun bindSale(sale: SaleFirestore) {
        activity?.let {
            it.client = sale.client
            if (it.client != null)
                showClient(it.client!!)

            for (productSale in sale.productSales)
                addProductView(productSale)

            for (serviceSale in sale.serviceSales)
                addServiceView(serviceSale)
        }
        // Copies the stored date into the calendar so the picker opens on it.
        calendar.time = sale.date
        requireView().findViewById<EditText>(ViewIds.add_date)
            .setText(DateFormatter.format(sale.date, "/"))

        requireView().findViewById<AppCompatCheckBox>(ViewIds.paidChecked).isChecked =
            sale.status == PaymentStatus.Paid.value
    }

    /**
     * Swaps the add-client field for the client card. It loads the client image from the local
     * image directory, cropped to a circle, and shows a flat client icon if the file cannot be
     * loaded.
     */
    private fun showClient(client: Client) {
        requireView().findViewById<LinearLayout>(ViewIds.clientAdded).visibility =
            View.VISIBLE
        requireView().findViewById<EditText>(ViewIds.add_client).visibility =
            View.GONE

        requireView().findViewById<TextView>(ViewIds.clientName).text = client.name
        val path = "${ImageConfig.directory}${File.separator}${client.image}"
        Picasso.with(activity).load(File(path))
            .error(R.drawable.client_flat_min)
            .transform(CircleTransform())
            .into(requireView().findViewById<ImageView>(ViewIds.clientImage))
        // The remove button runs clearClient, which clears the client on both the activity and the
        // sale.
        requireView().findViewById<ImageView>(ViewIds.removeClient)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    clearClient()
                }
            })
    }

    /**
     * Inflates one service row, fills the name and image when the service is present, and appends
     * the row to the service layout.
     */
    private fun addServiceView(serviceSale: ServiceSaleFirestore) {
        val view = View.inflate(activity, R.layout.resume_service_view, null)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val totalView = view.findViewById<TextView>(R.id.total)
        totalView.text = serviceSale.total.toString()
        val service = serviceSale.service
        if (service != null) {
            view.findViewById<TextView>(R.id.name).text = service.name
            val path = "${ImageConfig.directory}${File.separator}${service.image}"
            Picasso.with(activity).load(File(path)).placeholder(R.drawable.service_flat_min)
                .into(imageView)
        }
        // Removal takes this serviceSale object out of the sale's list and its row off the screen,
        // then refreshes totals.
        view.findViewById<View>(R.id.remove).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.sale?.serviceSales?.remove(serviceSale)
                requireView().findViewById<LinearLayout>(ViewIds.addServiceLayout)
                    .removeView(view)
                activity?.closureFragment?.updateTotals()
            }
        })
        requireView().findViewById<LinearLayout>(ViewIds.addServiceLayout).addView(view)
        // Totals are refreshed on every add, including rows drawn by bindSale. The screen then
        // scrolls so the new row is visible.
        activity?.closureFragment?.updateTotals()
        scrollToBottom()
    }

    /**
     * Shows a quantity picker for the chosen product. It starts at 1, with unit price, subtotal
     * and total all equal to the sale price, and only the save button changes the sale.
     */
    private fun showProductDialog(product: ProductFirestore) {
        val builder = AlertDialog.Builder(activity)
        val view = layoutInflater.inflate(R.layout.dialog_product, null)
        val nameView = view.findViewById<TextView>(R.id.name)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val editAmount = view.findViewById<EditText>(R.id.editAmount)
        val amountView = view.findViewById<TextView>(R.id.amount)
        val unitPriceView = view.findViewById<TextView>(R.id.unit_price)
        val subtotalView = view.findViewById<TextView>(R.id.subtotal)
        val totalView = view.findViewById<TextView>(R.id.total)
        val minusView = view.findViewById<ImageView>(R.id.minus)
        val plusView = view.findViewById<ImageView>(R.id.plus)

        unitPriceView.text = CurrencyFormatter.format(product.salePrice)
        totalView.text = CurrencyFormatter.format(product.salePrice)
        subtotalView.text = CurrencyFormatter.format(product.salePrice)
        amountView.text = "1"
        // Set before the watcher is attached, so this initial text triggers no recalculation.
        editAmount.setText("1")

        editAmount.addTextChangedListener(
            AmountTextWatcher(editAmount, amountView, product, totalView, subtotalView))

        minusView.setOnClickListener(MinusClickListener(editAmount, amountView))
        plusView.setOnClickListener(PlusClickListener(amountView, editAmount))

        nameView.text = product.name
        if (product.image != null) {
            val path = "${ImageConfig.directory}${File.separator}${product.image}"
            Picasso.with(activity)
                .load(File(path))
                .placeholder(R.drawable.box_flat).memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageView)
        }

        builder.setView(view)
        // Not cancelable, so the dialog closes only through save or cancel.
        builder.setCancelable(false)
        builder.setMessage(R.string.add_product)
            .setPositiveButton(R.string.save, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    val productSale = ProductSaleFirestore()
                    // Total and gain cover the whole quantity, e.g. 3 units at sale price 10 and
                    // cost 6 give total 30 and gain 30 minus 18, which is 12.
                    productSale.amount = editAmount.text.toString().toInt()
                    productSale.product = product
                    productSale.total = productSale.amount * product.salePrice
                    productSale.gain =
                        productSale.total - (productSale.amount * product.costPrice)
                    productSale.productPath = product.documentPath
                    activity?.let {
                        it.sale?.productSales?.add(productSale)
                        addProductView(productSale)
                        it.closureFragment?.updateTotals()
                    }
                }
            })
            .setNegativeButton(R.string.cancel, CancelClickListener)

        builder.create().show()
    }

    /**
     * Draws one product row into the activity's product layout. When the stored path can be turned
     * into a document reference, the row is tagged with it.
     */
    private fun addProductView(productSale: ProductSaleFirestore) {
        val productRef = productSale.productPath?.toDocumentRef()

        activity?.let {
            val view = View.inflate(it, R.layout.resume_product_view, null)
            if (productRef != null) view.tag = productRef
            it.findViewById<LinearLayout>(ViewIds.addProductLayout).addView(view)
            val removeView = view.findViewById<ImageView>(R.id.removeProduct)
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            view.findViewById<TextView>(R.id.amount).text = productSale.amount.toString()
            // Unit price is derived back from total over amount, e.g. 30 over 3 gives 10.0; a zero
            // amount gives Infinity, or NaN when the total is also zero.
            view.findViewById<TextView>(R.id.unitPrice).text =
                (productSale.total / productSale.amount.toDouble()).toString()
            view.findViewById<TextView>(R.id.total).text = productSale.total.toString()
            removeView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Takes this productSale out of the sale's list and its row off the layout,
                    // then refreshes totals.
                    activity?.let {
                        it.sale?.productSales?.remove(productSale)
                        it.findViewById<LinearLayout>(ViewIds.addProductLayout).removeView(view)
                        it.closureFragment?.updateTotals()
                    }
                }
            })
            val product = productSale.product
            if (product != null) {
                view.findViewById<TextView>(R.id.name).text = product.name
                val path = "${ImageConfig.directory}${File.separator}${product.image}"
                Picasso.with(it)
                    .load(File(path))
                    .placeholder(R.drawable.box_flat).memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageView)
            }
        }
    }

    /**
     * Reverses showClient: it hides the card, shows the add-client field, blanks the name and
     * image, and clears the client on both the activity and its sale.
     */
    private fun clearClient() {
        activity?.client = null
        requireView().findViewById<LinearLayout>(ViewIds.clientAdded).visibility =
            View.GONE
        requireView().findViewById<EditText>(ViewIds.add_client).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.clientName).text = ""
        Picasso.with(activity).load(R.drawable.box_flat).transform(CircleTransform())
            .into(requireView().findViewById<ImageView>(ViewIds.clientImage))

        activity?.sale?.client = null
    }

    private fun scrollToBottom() {
        // Posting defers the scroll until after the pending layout pass, so a just-added row is
        // measured and the scroll reaches it.
        requireView().findViewById<ScrollView>(ViewIds.scrollView).post(object : Runnable {
            override fun run() {
                requireView().findViewById<ScrollView>(ViewIds.scrollView).isSmoothScrollingEnabled = true
                requireView().findViewById<ScrollView>(ViewIds.scrollView)
                    .fullScroll(View.FOCUS_DOWN)
            }
        })
    }

    /**
     * Keeps the date field and the sale date in step with the one calendar.
     */
    private fun updateDateField() {
        requireView().findViewById<EditText>(ViewIds.add_date)
            .setText(DateFormatter.format(calendar.time, "/"))
        activity?.sale?.date = calendar.time
    }


}
