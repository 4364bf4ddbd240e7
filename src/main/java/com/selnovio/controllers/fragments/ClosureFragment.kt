/*
 * Closing tab of the sale form. It shows the sale total, an optional discount and the final value,
 * reading and writing the sale and discount held by the hosting FormSaleActivity. Picking a
 * discount opens SearchActivity with request code 6. The returned discount is checked against the
 * total and either shown or cleared. updateTotals can be called from outside to refresh the
 * figures, and it also runs once the view exists.
 */
package com.selnovio.controllers.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.selnovio.R
import app.res.ViewIds
import app.analytics.CurrencyFormatter
import com.selnovio.controllers.activities.FormSaleActivity
import com.selnovio.controllers.activities.SearchActivity
import app.model.sale.Discount as DiscountFirestore
import app.ui.model.DiscountType
import app.catalog.SearchableObject

class ClosureFragment : Fragment() {

    private var formActivity: FormSaleActivity? = null

    /**
     * Does nothing until onViewCreated has set formActivity. With a discount on the sale,
     * applyDiscount works out the figures and may clear the discount. Without one, the discount
     * shows zero and the final value equals the total.
     */
    fun updateTotals() {
        formActivity?.apply {
            val total = computeTotal(sale)
            findView<TextView>(ViewIds.totalSaleText)!!.text = CurrencyFormatter.format(total)

            sale.discount?.let {
                applyDiscount(it)
            } ?: run {
                findView<TextView>(ViewIds.discountText)!!.text = CurrencyFormatter.format(0.0)
                findView<TextView>(ViewIds.finalValue)!!.text = CurrencyFormatter.format(total)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_closure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Non-null cast: a host that is not FormSaleActivity throws here.
        formActivity = getActivity() as FormSaleActivity

        findView<EditText>(ViewIds.applyDiscount)!!
            .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(getActivity(), SearchActivity::class.java)
                // The discount string resource id is sent under SEARCHABLE_TYPE as the kind of
                // object to search for.
                intent.putExtra("SEARCHABLE_TYPE", R.string.discount)
                // Request code 6 is the value onActivityResult matches to treat the result as a
                // discount.
                startActivityForResult(intent, 6)
            }
        })
        findView<Button>(ViewIds.removeDiscount)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    resetDiscount()
                }
            })
        // The detail tab may bind a stored sale before this view exists, so the totals are shown here.
        updateTotals()
    }

    /**
     * Undoes a discount everywhere: the buttons swap back, and both the activity's and the sale's
     * discount become null. The final value returns to the full total.
     */
    private fun resetDiscount() {
        findView<Button>(ViewIds.removeDiscount)!!.visibility = View.GONE
        findView<EditText>(ViewIds.applyDiscount)!!.visibility = View.VISIBLE
        formActivity?.apply {
            discount = null
            sale.discount = null
            findView<TextView>(ViewIds.discountText)!!.text = CurrencyFormatter.format(0f)
            val total = computeTotal(sale)
            findView<TextView>(ViewIds.finalValue)!!.text = CurrencyFormatter.format(total)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Only an OK result is handled; a cancelled search leaves the current discount as it
            // is.
            resultCode == Activity.RESULT_OK -> {
                val result = data?.extras?.get("SEARCHABLE_OBJECT") as SearchableObject
                if (requestCode == 6) {
                    applyDiscount(result.document as DiscountFirestore)
                }
            }
        }
    }

    /**
     * The discount is stored on both the activity and the sale before it is checked. PERCENT
     * multiplies the total by quantity, so quantity is a fraction: a total of 200.0 with 0.1 gives
     * 20.0 off and 180.0 final. MONEY takes quantity as the amount. Any other type gives 0. A
     * MONEY discount of 250.0 on a 200.0 total takes the error branch.
     */
    private fun applyDiscount(discount: DiscountFirestore) {
        formActivity?.apply {
            this.discount = discount
            sale.discount = this.discount

            findView<Button>(ViewIds.removeDiscount)!!.visibility = View.VISIBLE
            findView<EditText>(ViewIds.applyDiscount)!!.visibility = View.GONE

            var discountMoneyValue = 0.0
            this.discount?.let {
                when {
                    it.type == DiscountType.PERCENT.value -> {
                        discountMoneyValue = computeTotal(sale) * it.quantity
                    }
                    it.type == DiscountType.MONEY.value -> {
                        discountMoneyValue = it.quantity
                    }
                }
            }

            val total = computeTotal(sale)

            // A discount greater than the total is rejected and cleared from the sale and
            // activity; a discount equal to the total is accepted and gives zero.
            if (discountMoneyValue > total) {
                Toast.makeText(this@ClosureFragment.context, R.string.discount_greater_error,
                    Toast.LENGTH_LONG).show()
                resetDiscount()
            } else {
                findView<TextView>(ViewIds.discountText)!!.text =
                    CurrencyFormatter.format(discountMoneyValue)
                findView<TextView>(ViewIds.finalValue)!!.text =
                    CurrencyFormatter.format(total - discountMoneyValue)
            }
        }
    }

    // Busca uma view do layout do fragment; null quando a view ainda não existe.
    private fun <T : View> findView(id: Int): T? = view?.findViewById(id)
}
