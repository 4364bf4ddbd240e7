/*
 * Drives the sales screens end to end under Robolectric. Each test signs a user in through
 * Screens, seeds collections through the Firestore services, launches activities and taps their
 * views, then checks both the widgets and what the services have stored. Helpers chain the screens
 * together: pick opens the search screen from a form field, taps a row and feeds the search result
 * back to the calling form, and salesPage selects a period tab and returns the list on its page.
 * Premium and daily-limit flows depend on a user document saved before launch with its
 * subscription status or migration flag set.
 */
package com.selnovio

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.adapter.SaleAdapter
import app.analytics.CurrencyFormatter
import app.analytics.DateFormatter
import app.catalog.DateWindow
import app.catalog.SearchableObject
import app.firestore.services.BaseService
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.ProductSaleService
import app.firestore.services.ProductService
import app.firestore.services.SaleService
import app.firestore.services.ServiceSaleService
import app.firestore.services.ServiceService
import app.firestore.services.UserCollection
import app.model.sale.Client
import app.model.sale.Discount
import app.model.sale.Document
import app.model.sale.ProductFirestore
import app.model.sale.ProductSaleFirestore
import app.model.sale.SaleFirestore
import app.model.sale.ServiceFirestore
import app.model.sale.ServiceSaleFirestore
import app.model.sale.SubscriptionStatus
import app.model.sale.UserFirestore
import app.ui.model.DiscountType
import app.util.isPremium
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selnovio.controllers.activities.FormProductActivity
import com.selnovio.controllers.activities.FormSaleActivity
import com.selnovio.controllers.activities.MainActivity
import com.selnovio.controllers.activities.MigrateActivity
import com.selnovio.controllers.fragments.SalesFragment
import com.selnovio.controllers.fragments.SalesListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SalesTest {

    /**
     * Throws if the activity has no support action bar; every screen checked here is expected to
     * have one.
     */
    private fun title(activity: Activity) = (activity as AppCompatActivity).supportActionBar!!.title

    /**
     * Presses the positive button and lets the resulting work settle before the caller checks
     * stored data or views.
     */
    private fun confirm(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
    }

    /**
     * Expected texts go through the app's own formatter, so the assertions do not depend on the
     * locale's currency layout.
     */
    private fun money(value: Double) = CurrencyFormatter.format(value)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Stores the item at a new document of its collection and keeps the path on it, as a list screen reads it back. */
    private fun <T : Document> keep(service: BaseService<T>, item: T): T {
        item.documentPath = service.newDocument().path
        service.save(item)
        return item
    }

    /**
     * first throws if no row has that name, which fails the test at the tap instead of at a later
     * assertion.
     */
    private fun tapRow(list: ListView, text: String) {
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as SearchableObject).name == text }
        // getView builds a row view for the position so the click listener receives a real view,
        // as a user tap would supply.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /** Taps a field that opens the search screen, taps the row showing [text] there and hands its result back. */
    private fun pick(caller: Activity, field: Int, text: String) {
        caller.findViewById<View>(field).performClick()
        // Reads the request the field click recorded, so the same intent can later be matched when
        // the result is returned.
        val request = shadowOf(caller).nextStartedActivityForResult
        val search = Screens.start(request.intent)
        tapRow(search.findViewById(R.id.list), text)
        // Passes the search screen's result code and intent back to the caller, standing in for
        // the framework's result delivery.
        shadowOf(caller).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        Screens.idle()
    }

    private fun openNewSale(main: Activity): Activity {
        // The floating action button is the only way a new sale is opened here; the started intent
        // is then launched as its own screen.
        main.findViewById<View>(R.id.fab).performClick()
        return Screens.start(shadowOf(main).nextStartedActivity)
    }

    /** Taps the period's tab on the sales tab and returns the list of its page. */
    private fun salesPage(main: Activity, position: Int): ListView {
        Screens.tabStrip(main).getTabAt(position)!!.select()
        Screens.idle()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // instantiateItem returns the adapter's fragment for that position, so the list found is
        // the one shown on the page.
        val page = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, position) as Fragment
        return page.requireView().findViewById(R.id.listView)
    }

    /** Gives the user an active subscription and starts the app once it counts them as premium. */
    private fun launchAsPremium(uid: String): Activity {
        UserCollection.save(UserFirestore(email = "ana@example.com", migrated = true,
            subscriptionStatus = SubscriptionStatus.ACTIVE.status).apply { documentPath = "users/$uid" })
        return Screens.launch().also { premium -> Screens.waitFor { premium.isPremium() } }
    }

    /**
     * Reads only the child views currently laid out, in on-screen order, which is what the sort
     * assertions compare.
     */
    private fun clients(list: ListView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.client).text.toString() }

    /**
     * Defaults give a one-unit sale to "Maria", so period tests only need to supply the date.
     */
    private fun sale(date: Date, total: Double = 1.0, client: String = "Maria") =
        SaleFirestore(date = date, total = total, client = Client(name = client))

    @Test
    fun newSaleIsStoredWithItsLinesAndDiscountAndTakesTheSoldUnitsFromStock() {
        Screens.signedInUser()
        keep(ClientService, Client(name = "Maria Silva"))
        keep(ProductService, ProductFirestore(name = "Caneta azul", salePrice = 5.0, costPrice = 2.0, stock = 10))
        keep(ServiceService, ServiceFirestore(name = "Entrega", salePrice = 20.0, costPrice = 5.0))
        keep(DiscountService, Discount(name = "Cem reais", type = DiscountType.MONEY.value, quantity = 100.0))
        keep(DiscountService, Discount(name = "Dez por cento", type = DiscountType.PERCENT.value, quantity = 0.1))
        keep(DiscountService, Discount(name = "Trinta e cinco", type = DiscountType.MONEY.value, quantity = 35.0))
        keep(DiscountService, Discount(name = "Cinco reais", type = DiscountType.MONEY.value, quantity = 5.0))
        // Four discounts are seeded so one test can cover a discount above the total, a
        // percentage, one equal to the total and a normal amount.
        val form = openNewSale(Screens.launch())
        assertEquals("Nova venda", title(form))

        form.findViewById<View>(R.id.add_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The date is set on the picker and then confirmed, so the field's text comes from the
        // confirm path.
        picker.updateDate(2024, Calendar.MARCH, 15)
        confirm(picker)
        assertEquals("15/03/2024", text(form, R.id.add_date))

        pick(form, R.id.add_product, "Caneta azul")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // With the amount at 1, minus leaves it at 1; three pluses then reach 4 and one minus
        // gives 3.
        dialog.findViewById<View>(R.id.minus).performClick()
        assertEquals("1", dialog.findViewById<TextView>(R.id.amount).text.toString())
        repeat(3) { dialog.findViewById<View>(R.id.plus).performClick() }
        dialog.findViewById<View>(R.id.minus).performClick()
        assertEquals("3", dialog.findViewById<TextView>(R.id.amount).text.toString())
        // 3 units at a sale price of 5.0 make 15.0.
        assertEquals(money(15.0), dialog.findViewById<TextView>(R.id.total).text.toString())
        confirm(dialog)
        // Saving without a client is rejected with the required-fields toast, even though a
        // product line exists.
        shadowOf(form).clickMenuItem(R.id.action_add)
        assertEquals(form.getString(R.string.fill_required_fields), ShadowToast.getTextOfLatestToast())

        pick(form, R.id.add_client, "Maria Silva")
        pick(form, R.id.add_service, "Entrega")
        // 15.0 for the pens plus 20.0 for the delivery service gives 35.0.
        assertEquals(money(35.0), text(form, R.id.totalSaleText))
        pick(form, R.id.applyDiscount, "Cem reais")
        // A 100.0 discount exceeds the 35.0 total, so it is refused and the discount stays at
        // zero.
        assertEquals(form.getString(R.string.discount_greater_error), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(money(0.0), money(35.0)), listOf(text(form, R.id.discountText), text(form, R.id.finalValue)))
        pick(form, R.id.applyDiscount, "Dez por cento")
        // 10 percent of 35.0 is 3.5, leaving 31.5.
        assertEquals(listOf(money(3.5), money(31.5)), listOf(text(form, R.id.discountText), text(form, R.id.finalValue)))
        form.findViewById<View>(R.id.removeDiscount).performClick()
        assertEquals(listOf(money(0.0), money(35.0)), listOf(text(form, R.id.discountText), text(form, R.id.finalValue)))
        pick(form, R.id.applyDiscount, "Trinta e cinco")
        // A 35.0 discount equals the total and is accepted, bringing the final value to zero.
        assertEquals(money(0.0), text(form, R.id.finalValue))
        form.findViewById<View>(R.id.removeDiscount).performClick()
        pick(form, R.id.applyDiscount, "Cinco reais")
        // 35.0 minus 5.0 gives 30.0, the value that is stored.
        assertEquals(money(30.0), text(form, R.id.finalValue))

        shadowOf(form).clickMenuItem(R.id.action_add)
        // Stock drops from 10 to 7 by the 3 pens sold; the wait covers both the form closing and
        // the stock write.
        Screens.waitFor { form.isFinishing && Screens.stored(ProductService).single().stock == 7 }
        val sale = Screens.stored(SaleService).single()
        // The gain of 24.0 equals the 35.0 total less the costs of 3 × 2.0 and 5.0; the 5.0
        // discount is not taken out of it.
        assertEquals(listOf<Any?>("15/03/2024", "Maria Silva", 35.0, 30.0, 24.0),
            listOf(DateFormatter.format(sale.date, "/"), sale.client?.name, sale.total, sale.getTotalWithDiscountValue(), sale.gain))
        assertEquals(listOf(3), Screens.stored(ProductSaleService).map { it.amount })
        assertEquals(listOf("Entrega"), Screens.stored(ServiceSaleService).map { it.service?.name })
    }

    @Test
    fun saleOpenedFromTheSalesTabIsEditedAndDeletedWithStockKeptInStep() {
        Screens.signedInUser()
        val client = keep(ClientService, Client(name = "Maria Silva"))
        val pen = keep(ProductService, ProductFirestore(name = "Caneta azul", salePrice = 5.0, stock = 10))
        val delivery = keep(ServiceService, ServiceFirestore(name = "Entrega", salePrice = 20.0))
        keep(ServiceService, ServiceFirestore(name = "Montagem", salePrice = 10.0))
        // Adding the sale through the service takes 3 pens from stock, so the test waits for 7
        // before opening any screen.
        SaleService.add(SaleFirestore(date = Date(), client = client,
            productSales = mutableListOf(ProductSaleFirestore(product = pen, amount = 3, total = 15.0)),
            serviceSales = mutableListOf(ServiceSaleFirestore(service = delivery, total = 20.0))))
        Screens.waitFor { Screens.stored(ProductService).single().stock == 7 }
        val main = Screens.launch()

        // Each call selects the first period tab again and opens its first row, so the same sale
        // is reopened after editing.
        fun openSale(): Activity {
            val list = salesPage(main, 0)
            list.performItemClick(list.getChildAt(0), 0, 0)
            return Screens.start(shadowOf(main).nextStartedActivity)
        }

        val form = openSale()
        assertEquals("Editar venda", title(form))
        assertTrue(Screens.texts(form).containsAll(listOf("Maria Silva", "Caneta azul", "3", "Entrega", money(35.0))))
        // Removing both lines brings the total to zero, and saving is then rejected with the
        // required-fields toast.
        form.findViewById<View>(R.id.removeProduct).performClick()
        form.findViewById<View>(R.id.addServiceLayout).findViewById<View>(R.id.remove).performClick()
        assertEquals(money(0.0), text(form, R.id.totalSaleText))
        shadowOf(form).clickMenuItem(R.id.action_edit)
        assertEquals(form.getString(R.string.fill_required_fields), ShadowToast.getTextOfLatestToast())
        pick(form, R.id.add_product, "Caneta azul")
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            // Typing the amount directly replaces the plus and minus buttons used in the new-sale
            // test.
            findViewById<EditText>(R.id.editAmount).setText("5")
            confirm(this)
        }
        pick(form, R.id.add_service, "Montagem")
        shadowOf(form).clickMenuItem(R.id.action_edit)
        // After the edit, 10 units minus the new 5 leave stock at 5; 5 × 5.0 plus 10.0 for the new
        // service keeps the total at 35.0.
        Screens.waitFor { form.isFinishing && Screens.stored(ServiceSaleService).map { it.service?.name } == listOf("Montagem") }
        assertEquals(5, Screens.stored(ProductService).single().stock)
        assertEquals(listOf(5), Screens.stored(ProductSaleService).map { it.amount })
        assertEquals(listOf(35.0), Screens.stored(SaleService).map { it.total })

        val again = openSale()
        assertTrue(Screens.texts(again).containsAll(listOf("Caneta azul", "5", "Montagem", money(35.0))))
        shadowOf(again).clickMenuItem(R.id.action_delete)
        // Deleting the sale puts the 5 pens back, bringing stock to 10, and removes its product
        // and service lines.
        Screens.waitFor { again.isFinishing && Screens.stored(ProductService).single().stock == 10 && Screens.stored(ServiceSaleService).isEmpty() }
        assertTrue(Screens.stored(SaleService).isEmpty() && Screens.stored(ProductSaleService).isEmpty())
    }

    @Test
    fun searchScreenListsTheAskedTypeFiltersByEveryWordAndReturnsANewlyCreatedItem() {
        Screens.signedInUser()
        keep(ClientService, Client(name = "Maria Silva"))
        keep(ProductService, ProductFirestore(name = "Caneta azul", description = "para escrita"))
        keep(ProductService, ProductFirestore(name = "Caderno azul"))
        val form = openNewSale(Screens.launch())
        form.findViewById<View>(R.id.add_product).performClick()
        val request = shadowOf(form).nextStartedActivityForResult
        val search = Screens.start(request.intent)
        val list = search.findViewById<ListView>(R.id.list)
        val rows = Screens.texts(list)
        // The create row stays first, and the other rows are sorted because their order is not
        // asserted.
        assertEquals(listOf("Criar novo", "Caderno azul", "Caneta azul"), rows.take(1) + rows.drop(1).sorted())

        // Both words must match and case is ignored: "escrita" is found only in the pen's
        // description, and "azul" in its name.
        search.findViewById<EditText>(R.id.edit_search).setText("ESCRITA azul")
        Screens.idle()
        assertEquals(listOf("Caneta azul"), Screens.texts(list))
        search.findViewById<EditText>(R.id.edit_search).setText("")
        Screens.idle()
        // Clearing the filter first brings the create row back, so it can be tapped.
        tapRow(list, "Criar novo")
        val create = shadowOf(search).nextStartedActivityForResult
        assertEquals(FormProductActivity::class.java.name, create.intent.component!!.className)
        // The extra tells the product form that a caller is waiting for its result.
        assertTrue(create.intent.getBooleanExtra("WAITING_RESULT", false))

        val productForm = Screens.start(create.intent)
        productForm.findViewById<EditText>(R.id.editName).setText("Lápis")
        productForm.findViewById<EditText>(R.id.editSalePrice).setText("2.5")
        shadowOf(productForm).clickMenuItem(R.id.action_add)
        Screens.waitFor { productForm.isFinishing }
        // The new product's result goes to the search screen first, which finishes at once and
        // passes it on to the sale form.
        shadowOf(search).receiveResult(create.intent, shadowOf(productForm).resultCode, shadowOf(productForm).resultIntent)
        assertTrue(search.isFinishing)
        shadowOf(form).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        Screens.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Lápis", dialog.findViewById<TextView>(R.id.name).text.toString())
        confirm(dialog)
        // The new product's 2.5 price at the dialog's default amount of one unit makes the total
        // 2.5.
        assertEquals(money(2.5), text(form, R.id.totalSaleText))
    }

    @Test
    fun salesTabBuildsOneTabPerDayOrMonthListsTheirSalesSortsThemAndKeepsTheChoice() {
        Screens.signedInUser()
        SaleService.save(sale(Screens.at(2024, 1, 30, 10), 30.0, "Maria"))
        SaleService.save(sale(Screens.at(2024, 1, 30, 16), 10.0, "Joao"))
        SaleService.save(sale(Screens.at(2024, 2, 1, 8), 20.0, "Rita"))
        val main = Screens.launch()
        // One tab per day runs from the first sale to the last, so 31/01 appears even though it
        // has no sales.
        assertEquals(listOf("30/01", "31/01", "01/02"), Screens.tabTitles(main))
        assertEquals(listOf(setOf("Maria", "Joao"), setOf(), setOf("Rita")), (0..2).map { clients(salesPage(main, it)).toSet() })

        // A separate list fragment for 30 January gets a sort choice right after it is added, and
        // must still end up listing both sales of that day.
        val loading = SalesListFragment.newInstance(DateWindow().apply { startDate = Screens.at(2024, 1, 30, 0); endDate = Screens.at(2024, 1, 30, 23) })
        (main as MainActivity).supportFragmentManager.beginTransaction().add(loading, "loading").commitNow()
        loading.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_total_growing))
        Screens.idle()
        val loaded = loading.requireView().findViewById<ListView>(R.id.listView).adapter as SaleAdapter
        assertEquals(setOf("Maria", "Joao"), loaded.sales.map { it.client?.name }.toSet())

        val page = salesPage(main, 0)
        // Maria's sale is 30.0 at 10h and Joao's is 10.0 at 16h, so sorting by total and sorting
        // by date give opposite orders.
        for ((item, order) in listOf(R.id.sort_by_total_growing to listOf("Joao", "Maria"),
                R.id.sort_by_total_decreasing to listOf("Maria", "Joao"),
                R.id.sort_by_date_decreasing to listOf("Joao", "Maria"),
                R.id.sort_by_date_growing to listOf("Maria", "Joao"))) {
            shadowOf(main).clickMenuItem(item)
            Screens.idle()
            assertEquals(order, clients(page))
        }

        // The property is set only around this call and cleared in finally, so it does not carry
        // over to later tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        try {
            main.findViewById<Spinner>(R.id.spinner).setSelection(1)
            Screens.idle()
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        // Spinner position 1 switches the tabs to whole months, with one tab for each month
        // between the two sales.
        assertEquals(listOf("jan 2024", "fev 2024"), Screens.tabTitles(main))
        assertEquals(listOf(setOf("Maria", "Joao"), setOf("Rita")), (0..1).map { clients(salesPage(main, it)).toSet() })

        val navigation = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Leaving the sales tab and coming back must keep the monthly choice and its tabs.
        navigation.selectedItemId = R.id.action_options
        navigation.selectedItemId = R.id.action_sales
        Screens.idle()
        assertEquals("Mensal", main.findViewById<Spinner>(R.id.spinner).selectedItem)
        assertEquals(listOf("jan 2024", "fev 2024"), Screens.tabTitles(main))
    }

    @Test
    fun periodsRunWholeDaysAndWholeMonthsFromTheFirstToTheLastSale() {
        Screens.signedInUser()
        SaleService.save(sale(Screens.at(2024, 11, 30, 15)))
        SaleService.save(sale(Screens.at(2025, 1, 1, 9)))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        var loaded = listOf<DateWindow>()
        // The callback receives the windows built by loadSales, so they can be checked directly
        // without reading tabs.
        main.setPeriodsCallback(object : MainActivity.PeriodsCallback {
            override fun onPeriodsLoaded(periods: List<DateWindow>) { loaded = periods }
        })

        main.loadSales(0)
        Screens.idle()
        // Days run from 30 Nov 2024 to 1 Jan 2025: 1 + 31 + 1 = 33 windows, each from midnight to
        // 23:59:59.999.
        assertEquals(33, loaded.size)
        assertEquals(Screens.at(2024, 11, 30, 0), loaded.first().startDate)
        assertEquals(Screens.at(2024, 12, 1, 23, 59, 59, 999), loaded[1].endDate)
        assertEquals(Screens.at(2025, 1, 1, 0) to Screens.at(2025, 1, 1, 23, 59, 59, 999), loaded.last().startDate to loaded.last().endDate)

        main.loadSales(1)
        Screens.idle()
        // The first monthly window starts at the first sale's time, 15h, not at midnight; the last
        // runs to the end of January even though its only sale is on the 1st.
        assertEquals(listOf(Screens.at(2024, 11, 30, 15) to Screens.at(2024, 11, 30, 23, 59, 59, 999),
            Screens.at(2024, 12, 1, 0) to Screens.at(2024, 12, 31, 23, 59, 59, 999),
            Screens.at(2025, 1, 1, 0) to Screens.at(2025, 1, 31, 23, 59, 59, 999)), loaded.map { it.startDate to it.endDate })
    }

    @Test
    fun bottomNavigationSwitchesTabsBackReturnsToSalesAndOnSalesShowsAPrompt() {
        val uid = Screens.signedInUser()
        val main = Screens.launch()
        // The tip shows while there are no sales and hides once one is saved, without relaunching
        // the screen.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tip).visibility)
        SaleService.save(sale(Screens.at(2024, 5, 2, 10)))
        Screens.idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.tip).visibility)
        assertEquals(listOf("02/05"), Screens.tabTitles(main))
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        for ((item, title) in listOf(R.id.action_charts to "Gráficos", R.id.action_options to "Opções")) {
            navigation.selectedItemId = item
            Screens.idle()
            assertEquals(title, main.title)
            // Back from Charts or Options returns to the sales fragment and reselects its
            // navigation item.
            main.onBackPressed()
            Screens.idle()
            assertEquals("Vendas", main.title)
            assertEquals(R.id.action_sales, navigation.selectedItemId)
            assertTrue((main as MainActivity).supportFragmentManager.findFragmentById(R.id.content) is SalesFragment)
        }
        val before = ShadowDialog.getLatestDialog()
        // Back on the sales tab opens a new dialog instead of leaving the screen.
        main.onBackPressed()
        assertNotSame(before, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val premium = launchAsPremium(uid)
        val shown = ShadowDialog.getShownDialogs().size
        premium.onBackPressed()
        // For a premium user, back shows one more dialog, and it holds the five-stars text.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertTrue(Screens.dialogTexts().contains(premium.getString(R.string.give_5_stars)))
    }

    @Test
    fun atTheDailyLimitTheSaleButtonOpensThePremiumDialogWhosePurchasesStayUnpaid() {
        Screens.signedInUser()
        // Ten sales dated today reach the daily limit, so the button starts no screen.
        repeat(10) { SaleService.save(sale(Date())) }
        val main = Screens.launch() as MainActivity
        main.findViewById<View>(R.id.fab).performClick()
        Screens.idle()
        assertNull(shadowOf(main).nextStartedActivity)
        val dialog = main.supportFragmentManager.findFragmentByTag("premium_alert_dialog") as DialogFragment
        // The dialog shows the limit text with 10 and the two plan prices, in that order.
        assertEquals(listOf(main.getString(R.string.limit_sales_desc, 10), "Mensal: R$ 9,90", "Anual: R$ 99,90"),
            Screens.texts(dialog.requireView()))

        dialog.requireView().findViewById<View>(R.id.btMonthly).performClick()
        dialog.requireView().findViewById<View>(R.id.btYearly).performClick()
        Screens.idle()
        // Each plan button logs one purchase query; both carry response_code=1, and the user does
        // not become premium.
        val cancelled = ShadowLog.getLogsForTag("FirebaseAnalytics").filter { it.msg.contains("EVENT_QUERY_PURCHASE") && it.msg.contains("response_code=1") }
        assertEquals(2, cancelled.size)
        assertFalse(main.isPremium())
    }

    @Test
    fun limitCountsTodaysSalesOnlyAndPremiumUsersPassIt() {
        val uid = Screens.signedInUser()
        repeat(9) { SaleService.save(sale(Date())) }
        // A sale from 24 hours earlier is not counted against today's limit, so with nine today
        // the form still opens.
        SaleService.save(sale(Date(System.currentTimeMillis() - 24 * 3600 * 1000)))
        val main = Screens.launch() as MainActivity
        main.findViewById<View>(R.id.fab).performClick()
        assertEquals(FormSaleActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // One more sale today brings the count to ten, and the same button is now blocked by the
        // premium dialog.
        SaleService.save(sale(Date()))
        Screens.idle()
        main.findViewById<View>(R.id.fab).performClick()
        Screens.idle()
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(main.supportFragmentManager.findFragmentByTag("premium_alert_dialog") is DialogFragment)

        // The same user with an active subscription passes the limit despite ten sales today.
        val premium = launchAsPremium(uid)
        premium.findViewById<View>(R.id.fab).performClick()
        assertEquals(FormSaleActivity::class.java.name, shadowOf(premium).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInUserWhoseDocumentIsNotMigratedIsSentToTheMigrationScreen() {
        val uid = Screens.signedInUser()
        // A user document saved with migrated set to false makes the main screen start the
        // migration screen once that document is read.
        UserCollection.save(UserFirestore(email = "ana@example.com", migrated = false).apply { documentPath = "users/$uid" })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(MigrateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
