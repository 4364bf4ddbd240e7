/*
 * Form screen for creating, editing or deleting a sale, shown as two tabs (detail and closure)
 * over one shared sale object. onCreate takes the sale from the intent extras and switches to edit
 * mode when that sale already has a document reference; the menu and title follow that mode. Save
 * and update check that a client and at least one product or service line are present, recompute
 * gain and total from the lines, then write through SaleService in a coroutine and close the
 * activity.
 */
package com.selnovio.controllers.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.adapter.TabsPagerAdapter
import app.model.sale.Client
import app.model.sale.Discount
import app.model.sale.SaleFirestore
import app.firestore.services.SaleService
import com.selnovio.R
import com.selnovio.controllers.fragments.ClosureFragment
import com.selnovio.controllers.fragments.SaleDetailFragment
import kotlinx.android.synthetic.main.activity_form_sale.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FormSaleActivity : BaseFormActivity(){
    var client: Client? = null
    var discount: Discount? = null
    val closureFragment by lazy { ClosureFragment() }
    private val saleDetailFragment by lazy { SaleDetailFragment() }
    private var edit: Boolean = false

    val isEdit: Boolean
        get() = edit

    /**
     * Only loadSale replaces this object; the fragments and save/update work on the same instance.
     */
    var sale: SaleFirestore = SaleFirestore()
        private set

    /**
     * && binds tighter than ||, so the sale is incomplete when it has no client, or when both line
     * lists are empty; a client with one product and no services passes.
     */
    private fun isIncomplete(): Boolean = sale.client == null || sale.productSales.isEmpty() && sale.serviceSales.isEmpty()

    override fun save() {
        if (isIncomplete()) {
            Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show()
        } else {
            // Gain and total are recomputed just before writing, so the stored sums match the
            // current lines.
            sale.gain = computeGain(sale)
            sale.total = computeTotal(sale)
            // finish runs only after SaleService.add returns inside the coroutine.
            GlobalScope.launch {
                SaleService.add(sale)
                finish()
            }
        }
    }

    /**
     * Deletion skips the completeness check.
     */
    override fun delete() {
        GlobalScope.launch {
            SaleService.remove(sale)
            finish()
        }
    }

    override fun update() {
        if (isIncomplete()) {
            Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show()
        } else {
            // Only a stored discount or client (with a document path) replaces the sale's current one
            discount?.run {
                if (documentPath != null) {
                    sale.discountPath = documentPath
                    sale.discount = this
                }
            }
            client?.run {
                if (documentPath != null) {
                    sale.clientPath = documentPath
                    sale.client = this
                }
            }
            // Recomputed after the client and discount swap so the written sale carries current
            // sums.
            sale.gain = computeGain(sale)
            sale.total = computeTotal(sale)
            GlobalScope.launch {
                SaleService.edit(sale)
                finish()
            }
        }
    }

    override fun getMenuRes(): Int = if(edit) R.menu.form_edit else R.menu.form_add

    override fun setPhoto(bitmap: Bitmap) {
    }

    override fun getLayoutRes(): Int = R.layout.activity_form_sale

    override fun getTitleRes(): Int = if (edit) R.string.edit_sale else R.string.new_sale

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyStatusBarColor(R.color.colorPrimaryDark)

        loadSale(intent.extras)
        val fragments = ArrayList<Fragment>()
        fragments.add(saleDetailFragment)
        fragments.add(closureFragment)
        val adapter = TabsPagerAdapter(
            supportFragmentManager,
            this,
            fragments,
            intArrayOf(R.string.detail, R.string.closure)
        )
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white))
    }

    // A sale that already has a document reference opens the form in edit mode
    private fun loadSale(bundle: Bundle?){
        // A missing extra or one that isn't a SaleFirestore keeps the default new sale.
        sale = bundle?.get("sales") as? SaleFirestore ?: sale
        edit = sale.documentRef != null
    }

    /**
     * Sums per-line gains, for example product gains 2.0 and 3.0 plus a service gain of 1.5 give
     * 6.5; no lines give 0.0.
     */
    private fun computeGain(sale: SaleFirestore): Double {
        var gain = 0.0
        sale.productSales.forEach{ gain += it.gain }
        var serviceGain = 0.0
        sale.serviceSales.forEach{ serviceGain += it.gain }
        return gain + serviceGain
    }

    /**
     * Same summing as computeGain, applied to each line's total.
     */
    fun computeTotal(sale: SaleFirestore): Double {
        var total = 0.0
        sale.productSales.forEach{ total += it.total }
        var serviceTotal = 0.0
        sale.serviceSales.forEach{ serviceTotal += it.total }
        return total + serviceTotal
    }
}
