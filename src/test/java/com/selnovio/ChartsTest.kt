/*
 * Checks the charts tab against sales seeded with fixed dates. Each test creates products,
 * services, clients and discounts through the services, opens the main screen and switches to
 * charts. It then reads tab titles, figures, bar entries, pie labels and "see more" dialogs.
 * Spinner position 0 gives one tab per calendar day and position 1 one per month. sale builds
 * totals as the sale form does and then waits, through the shared sold map, until each product's
 * stored stock reflects every unit sold so far, so figures are read only after stock moves land.
 */
package com.selnovio

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.ProductService
import app.firestore.services.SaleService
import app.firestore.services.ServiceService
import app.model.sale.Client
import app.model.sale.Discount
import app.model.sale.ProductFirestore
import app.model.sale.ProductSaleFirestore
import app.model.sale.SaleFirestore
import app.model.sale.ServiceFirestore
import app.model.sale.ServiceSaleFirestore
import app.ui.model.DiscountType
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.google.firebase.firestore.FirebaseFirestore
import com.selnovio.controllers.fragments.ChartsFragment
import com.selnovio.controllers.fragments.SalesChartsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ChartsTest {

    /**
     * Units sold per product so far in this test. Every product starts at 100, so waitForStock
     * expects 100 minus this count.
     */
    private val sold = mutableMapOf<ProductFirestore, Int>()

    // Robolectric's own spinner selection reports no selected view; the real one does, as Android does.
    @Before
    fun realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun defaultSpinnerSelection() {
        // Clearing the property restores Robolectric's default spinner behaviour for other test
        // classes.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    @Test
    fun chartsTabGivesOneTabPerDayOrMonthWithItsFiguresAndRemembersTheChoice() {
        Screens.signedInUser()
        val bolo = product("Bolo", 10.0, 6.0)
        val torta = product("Torta", 25.0, 15.0)
        val entrega = ServiceFirestore(name = "Entrega", salePrice = 8.0, costPrice = 3.0)
            .apply { documentPath = ServiceService.newDocument().path; ServiceService.add(this) }
        val ana = client("Ana Lima")
        val bruno = client("Bruno")
        val tenPercent = discount(DiscountType.PERCENT, 0.1)
        sale(Screens.at(2024, 1, 3, 9, 30), ana, null, listOf(bolo to 2))
        sale(Screens.at(2024, 1, 3, 17), bruno, tenPercent, listOf(torta to 1), listOf(entrega))
        sale(Screens.at(2024, 1, 31, 18, 45), ana, discount(DiscountType.MONEY, 5.0), listOf(torta to 1, bolo to 1))
        sale(Screens.at(2024, 2, 1, 8), bruno, null, listOf(bolo to 3))
        sale(Screens.at(2024, 2, 14), ana, tenPercent, emptyList(), listOf(entrega))

        val main = Screens.launch() as FragmentActivity
        main.findViewById<View>(R.id.action_charts).performClick()
        Screens.idle()
        val days = Screens.tabTitles(main)
        // Day tabs run from 03/01 to 14/02 inclusive, days without sales included: 29 January days
        // and 14 February days make 43, so index 28 is 31/01 and index 29 is 01/02.
        assertEquals(43, days.size)
        assertEquals(listOf("03/01", "31/01", "01/02", "14/02"), listOf(days[0], days[28], days[29], days[42]))
        val firstDay = openTab(main, 0)
        // 03/01 revenue: 2 × 10 = 20, plus (25 + 8) less 10% = 29,70, giving 49,70. Revenue is
        // counted after the discount.
        assertEquals("R$ 49,70", firstDay.text(R.id.revenue))
        assertEquals(View.GONE, firstDay.findViewById<View>(R.id.dailySalesCard).visibility)

        main.findViewById<Spinner>(R.id.spinner).setSelection(1)
        Screens.idle()
        assertEquals(listOf("jan 2024", "fev 2024"), Screens.tabTitles(main))
        val january = openTab(main, 0)
        // January revenue: 49,70 + (25 + 10 − 5) = 79,70. Gain: 8 from the first sale, 15 less 10%
        // (11,70) from the second, and 14 less 5 (9) from the third, giving 28,70.
        assertEquals(
            listOf("R$ 79,70", "R$ 28,70", "R$ 39,85", "Ana Lima"),
            listOf(R.id.revenue, R.id.gain, R.id.averageTicket, R.id.biggest_buyer).map { january.text(it) })
        // Bars are keyed by day of month and use totals after discount: day 3 gives 49,7 and day
        // 31 gives 30.
        assertEquals(listOf(3f to 49.7f, 31f to 30f), bars(january))
        // Product shares use totals before discount: Torta 2 × 25 = 50 and Bolo 3 × 10 = 30, so 50
        // / 80 = 62,5%.
        assertEquals(listOf("Torta", "62,5%", "Bolo", "37,5%"), labels(january, R.id.productsItems))
        assertEquals(listOf("Entrega", "100%"), labels(january, R.id.servicesItems))
        // Client shares also use totals before discount: 20 + 35 = 55 and 33, so 55 / 88 = 62,5%.
        assertEquals(listOf("Ana Lima", "62,5%", "Bruno", "37,5%"), labels(january, R.id.salesByClientItems))
        assertEquals(
            listOf("Produtos", "Torta", "(2)", "R$ 50,00", "62,5%", "Bolo", "(3)", "R$ 30,00", "37,5%", "OK"),
            seeMore(january, R.id.seeMoreProducts))
        assertEquals(listOf("Serviços", "Entrega", "R$ 8,00", "100%", "OK"), seeMore(january, R.id.seeMoreServices))
        assertEquals(
            listOf("Vendas por cliente", "Ana Lima", "R$ 55,00", "62,5%", "Bruno", "R$ 33,00", "37,5%", "OK"),
            seeMore(january, R.id.seeMoreClients))
        // February bars: day 1 is 3 × 10 = 30, and day 14 is 8 less 10% = 7,2.
        assertEquals(listOf(1f to 30f, 14f to 7.2f), bars(openTab(main, 1)))

        main.findViewById<View>(R.id.action_sales).performClick()
        Screens.idle()
        main.findViewById<View>(R.id.action_charts).performClick()
        Screens.idle()
        // After leaving the tab and coming back, the month choice and its tabs are kept.
        assertEquals(1, main.findViewById<Spinner>(R.id.spinner).selectedItemPosition)
        assertEquals(listOf("jan 2024", "fev 2024"), Screens.tabTitles(main))
    }

    @Test
    fun monthFiguresCountItsFirstAndLastMillisecondAndShowTheTopFourOfEachPie() {
        Screens.signedInUser()
        val a = product("A", 10.0, 5.0)
        val b = product("B", 20.0, 10.0)
        val c = product("C", 35.0, 25.0)
        val d = product("D", 40.0, 30.0)
        val e = product("E", 50.0, 45.0)
        val tenPercent = discount(DiscountType.PERCENT, 0.1)
        val ana = client("Ana")
        val bruno = client("Bruno")
        // The sales at the last millisecond of 29/02 and at midnight on 01/04 sit just outside
        // March, so they test both month edges.
        sale(Screens.at(2024, 2, 29, 23, 59, 59, 999), ana, null, listOf(e to 1))
        sale(Screens.at(2024, 3, 1, 0), bruno, tenPercent, listOf(a to 2, b to 1))
        sale(Screens.at(2024, 3, 15), client("Carla"), null, listOf(c to 1, d to 1))
        sale(Screens.at(2024, 3, 31, 23, 59, 59, 999), ana, tenPercent, listOf(e to 2, a to 1))
        sale(Screens.at(2024, 4, 1, 0), bruno, null, listOf(b to 1))

        val main = Screens.launch() as FragmentActivity
        main.findViewById<View>(R.id.action_charts).performClick()
        Screens.idle()
        assertEquals("01/03", Screens.tabTitles(main)[1])
        // Day tab 0 is 29/02, so tab 1 is 01/03: (2 × 10 + 20) less 10% = 36.
        assertEquals("R$ 36,00", openTab(main, 1).text(R.id.revenue))

        main.findViewById<Spinner>(R.id.spinner).setSelection(1)
        Screens.idle()
        assertEquals(listOf("fev 2024", "mar 2024", "abr 2024"), Screens.tabTitles(main))
        val march = openTab(main, 1)
        // March revenue: 36 + 75 + (2 × 50 + 10) less 10% = 99, giving 210. Gain: 20 less 4, plus
        // 20, plus 15 less 11, giving 40. Products before discount total 40 + 75 + 110 = 225.
        assertEquals(
            listOf("R$ 210,00", "R$ 40,00", "R$ 70,00", "Ana", "R$ 225,00"),
            listOf(R.id.revenue, R.id.gain, R.id.averageTicket, R.id.biggest_buyer, R.id.productSalesTotal).map { march.text(it) })
        assertEquals(listOf(1f to 36f, 15f to 75f, 31f to 99f), bars(march))
        assertEquals(5, slices(march, R.id.productSales).size)
        // Shares of 225: E 100 = 44,44%, D 40 = 17,78%, C 35 = 15,56%, A 30 = 13,33%. The pie
        // holds all five products, but the legend lists only the top four; the fifth, B at 8,89%,
        // appears only in the dialog.
        assertEquals(
            listOf("E", "44,44%", "D", "17,78%", "C", "15,56%", "A", "13,33%"),
            labels(march, R.id.productsItems))
        assertEquals(listOf("B", "(1)", "R$ 20,00", "8,89%", "OK"), seeMore(march, R.id.seeMoreProducts).takeLast(5))
        // Client shares of 225 are 110, 75 and 40.
        assertEquals(
            listOf("Ana", "48,89%", "Carla", "33,33%", "Bruno", "17,78%"),
            labels(march, R.id.salesByClientItems))
        assertEquals(View.GONE, march.findViewById<View>(R.id.serviceSalesCard).visibility)
    }

    @Test
    fun noSalesGiveTheTipAndAMonthWithoutSalesShowsNoData() {
        Screens.signedInUser()
        val main = Screens.launch() as FragmentActivity
        main.findViewById<View>(R.id.action_charts).performClick()
        Screens.idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tip).visibility)
        // With no sales the tip and its message show. Sales added later update the open screen
        // without relaunching it.
        assertTrue(Screens.texts(main).contains("Nenhuma venda registrada"))
        main.findViewById<Spinner>(R.id.spinner).setSelection(1)
        Screens.idle()

        val bolo = product("Bolo", 10.0, 6.0)
        val ana = client("Ana")
        sale(Screens.at(2024, 1, 10), ana, null, listOf(bolo to 1))
        sale(Screens.at(2024, 3, 10), ana, null, listOf(bolo to 1))
        assertEquals(View.GONE, main.findViewById<View>(R.id.tip).visibility)
        // February has no sales but still gets a tab between the two months that do.
        assertEquals(listOf("jan 2024", "fev 2024", "mar 2024"), Screens.tabTitles(main))
        val february = openTab(main, 1)
        assertEquals("R$ 0,00", february.text(R.id.revenue))
        assertTrue(Screens.texts(february).contains("Sem dados para mostrar"))
        assertFalse(february.findViewById<View>(R.id.dailySales).isShown)
        assertFalse(february.findViewById<View>(R.id.productSalesCard).isShown)
        assertFalse(february.findViewById<View>(R.id.salesByClientCard).isShown)
    }

    private fun product(name: String, price: Double, cost: Double) =
        ProductFirestore(name = name, salePrice = price, costPrice = cost, stock = 100)
            .apply { documentPath = ProductService.newDocument().path; ProductService.add(this) }

    private fun client(name: String) = Client(name = name).apply { documentPath = ClientService.newDocument().path; ClientService.add(this) }

    private fun discount(type: DiscountType, quantity: Double) =
        Discount(type.name, type.value, quantity).apply { documentPath = DiscountService.newDocument().path; DiscountService.add(this) }

    /** A sale put together as the sale form does it, saved through SaleService; returns once its stock moves are done. */
    private fun sale(date: Date, client: Client, discount: Discount?, products: List<Pair<ProductFirestore, Int>>,
                     services: List<ServiceFirestore> = emptyList()) {
        val sale = SaleFirestore(date = date, client = client, discount = discount)
        for ((product, amount) in products) {
            // For example, 2 units at price 10 and cost 6 give total 20 and gain 20 − 12 = 8.
            val total = amount * product.salePrice
            sale.productSales.add(ProductSaleFirestore(productPath = product.documentPath, product = product, amount = amount,
                total = total, gain = total - amount * product.costPrice))
            sold[product] = (sold[product] ?: 0) + amount
        }
        for (service in services) sale.serviceSales.add(ServiceSaleFirestore().apply {
            total = service.salePrice; gain = service.salePrice - service.costPrice; this.service = service; servicePath = service.documentPath
        })
        // Sale total and gain are sums before discount; no discount is taken off here.
        sale.total = sale.productSales.sumOf { it.total } + sale.serviceSales.sumOf { it.total }
        sale.gain = sale.productSales.sumOf { it.gain } + sale.serviceSales.sumOf { it.gain }
        SaleService.add(sale)
        waitForStock()
    }

    private fun waitForStock() = Screens.waitFor {
        sold.all { (product, amount) ->
            FirebaseFirestore.getInstance().document(product.documentPath!!).get().result
                .toObject(ProductFirestore::class.java)!!.stock == 100 - amount
        }
    }

    /** Taps the tab and returns the view of the page it shows. */
    private fun openTab(activity: FragmentActivity, index: Int): View {
        Screens.tabStrip(activity).getTabAt(index)!!.select()
        Screens.idle()
        val charts = activity.supportFragmentManager.findFragmentById(R.id.content) as ChartsFragment
        // Only the page on screen is resumed, so single picks it; if any other count of pages is
        // resumed, single throws.
        return charts.childFragmentManager.fragments.filterIsInstance<SalesChartsFragment>().single { it.isResumed }.requireView()
    }

    private fun labels(page: View, id: Int) = Screens.texts(page.findViewById<View>(id))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun seeMore(page: View, id: Int): List<String> {
        page.findViewById<View>(id).performClick()
        // Reads the dialog's texts and then dismisses it so it does not stay open over the page.
        return Screens.dialogTexts().also { ShadowDialog.getLatestDialog().dismiss() }
    }

    private fun bars(page: View): List<Pair<Float, Float>> =
        entries(page.findViewById<BarChart>(R.id.dailySales)).map { field<Float>(it, "x") to it.y }

    private fun slices(page: View, id: Int): List<PieEntry> = entries(page.findViewById<PieChart>(id)).map { it as PieEntry }

    /** The entries the screen handed to a chart stand-in. */
    private fun entries(chart: Chart<*>): List<Entry> {
        val data = chart.data!!
        // Bar data is expected to hold exactly one data set in its list; other chart data keeps a
        // single data set field.
        val dataSet = if (data is BarData) field<List<Any>>(data, "dataSets").single() else field<Any>(data, "dataSet")
        return field(dataSet, "entries")
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(owner: Any, name: String): T {
        var type: Class<*> = owner.javaClass
        while (type.declaredFields.none { it.name == name }) type = type.superclass
        return type.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T
    }
}
