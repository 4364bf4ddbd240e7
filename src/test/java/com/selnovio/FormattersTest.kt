/*
 * Checks the formatting and list helpers. CurrencyFormatter and DateFormatter must round-trip R$
 * amounts with comma decimals and dot thousands, and day-first dates. The tests also cover the
 * inclusive period filter, each sale and product sort order, and sale totals with percent and
 * money discounts. Most tests work on in-memory lists. Only the last one signs a user in, stores
 * sales through SaleService and reads the day and month windows back through MainActivity's
 * periods callback.
 */
package com.selnovio

import app.analytics.CurrencyFormatter
import app.analytics.DateFormatter
import app.catalog.DateWindow
import app.data.switchmap.discountTotal
import app.data.switchmap.filterByPeriod
import app.data.switchmap.gain
import app.data.switchmap.revenue
import app.data.switchmap.sortProducts
import app.data.switchmap.sortSales
import app.firestore.services.SaleService
import app.model.sale.Discount
import app.model.sale.ProductFirestore
import app.model.sale.ProductFirestore.ProductSortOrder
import app.model.sale.SaleFirestore
import app.model.sale.SaleFirestore.SaleSortOrder
import app.ui.model.DiscountType
import com.selnovio.controllers.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FormattersTest {

    @Test
    fun moneyPercentAndDateTextsReadBackAsTheirValues() {
        // Money text uses a dot for thousands and a comma for decimals, and parsing reverses it,
        // so 1234.5 survives the round trip.
        assertEquals("R$ 1.234,50", CurrencyFormatter.format(1234.5))
        assertEquals(1234.5, CurrencyFormatter.parseMoney("R$ 1.234,50"), 0.0)
        // Bare digits are read as cents, so 450 becomes 4.5. Negative amounts survive format and
        // parse, and empty text parses to 0.
        assertEquals(4.5, CurrencyFormatter.parseMoney("450"), 0.0)
        assertEquals(-2.0, CurrencyFormatter.parseMoney(CurrencyFormatter.format(-2.0)), 0.0)
        assertEquals(0.0, CurrencyFormatter.parseMoney(""), 0.0)
        // Percent values are fractions: 0.105 prints as 10,5% and the text 10 parses back to 0.1.
        // Spaces and the sign are ignored, and a lone sign parses to 0.
        assertEquals("10,5%", CurrencyFormatter.formatPercent(0.105))
        assertEquals(0.1, CurrencyFormatter.parsePercentage("10"), 1e-9)
        assertEquals(0.105, CurrencyFormatter.parsePercentage("10,5 %"), 1e-9)
        assertEquals(0.0, CurrencyFormatter.parsePercentage("%"), 0.0)
        assertEquals("R$", CurrencyFormatter.getCurrencySymbol())

        // The separator argument only changes the joining character; the day comes first either
        // way.
        val date = DateFormatter.parse("2019/03/14")
        assertEquals("14/03/2019", DateFormatter.format(date, "/"))
        assertEquals("14-03-2019", DateFormatter.format(date, "-"))
    }

    @Test
    fun periodFilterKeepsBothBoundsAndDropsUndatedSales() {
        // The sales at 999 and 2001 ms fall just outside the bounds, and the last sale has no
        // date. Only 1000, 1500 and 2000 are kept, which shows both bounds are inclusive.
        val sales = listOf(999L, 1000L, 1500L, 2000L, 2001L).map { SaleFirestore(date = Date(it)) } + SaleFirestore()
        assertEquals(listOf(1000L, 1500L, 2000L), sales.filterByPeriod(Date(1000), Date(2000)).map { it.date!!.time })
    }

    @Test
    fun salesAndProductsSortEachWay() {
        // Dates 2, 3, 1 are paired with totals 10, 20, 30. Date order (1, 2, 3) therefore reads as
        // 30, 10, 20, which differs from total order.
        val sales = listOf(SaleFirestore(date = Date(2), total = 10.0), SaleFirestore(date = Date(3), total = 20.0),
            SaleFirestore(date = Date(1), total = 30.0))
        assertEquals(listOf(30.0, 10.0, 20.0), sales.sortSales(SaleSortOrder.Date).map { it.total })
        assertEquals(listOf(20.0, 10.0, 30.0), sales.sortSales(SaleSortOrder.DateDescending).map { it.total })
        assertEquals(listOf(10.0, 20.0, 30.0), sales.sortSales(SaleSortOrder.Total).map { it.total })
        assertEquals(listOf(30.0, 20.0, 10.0), sales.sortSales(SaleSortOrder.TotalDescending).map { it.total })

        // Stocks are 9, 1, 4 and prices 2, 5, 1, so sorting by name, stock and price each gives a
        // different name order.
        val products = listOf(ProductFirestore(name = "Borracha", salePrice = 2.0, stock = 9),
            ProductFirestore(name = "Apontador", salePrice = 5.0, stock = 1), ProductFirestore(name = "Caneta", salePrice = 1.0, stock = 4))
        fun names(order: ProductSortOrder) = products.sortProducts(order).map { it.name }
        assertEquals(listOf("Apontador", "Borracha", "Caneta"), names(ProductSortOrder.Name))
        assertEquals(listOf("Caneta", "Borracha", "Apontador"), names(ProductSortOrder.NameDescending))
        assertEquals(listOf("Apontador", "Caneta", "Borracha"), names(ProductSortOrder.Stock))
        assertEquals(listOf("Borracha", "Caneta", "Apontador"), names(ProductSortOrder.StockDescending))
        assertEquals(listOf("Caneta", "Borracha", "Apontador"), names(ProductSortOrder.Price))
        assertEquals(listOf("Apontador", "Borracha", "Caneta"), names(ProductSortOrder.PriceDescending))
    }

    @Test
    fun saleTotalsTakePercentAndMoneyDiscountsOffTheGain() {
        // Revenue is 200 + 50 + 10 = 260. The percent discount takes 10% of 200 = 20 and the money
        // discount takes 5, so discountTotal is 25 and gain is 80 + 20 + 4 − 25 = 79. The percent
        // sale alone totals 200 − 20 = 180.
        val percent = SaleFirestore(total = 200.0, gain = 80.0, discount = Discount(type = DiscountType.PERCENT.value, quantity = 0.1))
        val money = SaleFirestore(total = 50.0, gain = 20.0, discount = Discount(type = DiscountType.MONEY.value, quantity = 5.0))
        val sales = listOf(percent, money, SaleFirestore(total = 10.0, gain = 4.0))
        assertEquals(260f, sales.revenue())
        assertEquals(25f, sales.discountTotal())
        assertEquals(79f, sales.gain())
        assertEquals(180.0, percent.getTotalWithDiscountValue(), 0.0)
    }

    /**
     * Two sales lie a couple of days apart across a change of year. load(0) must give one full-day
     * window for each calendar day between them, including the day with no sale. load(1) must give
     * one window for each month.
     */
    @Test
    fun periodsCoverEveryDayAndMonthFromTheFirstToTheLastSale() {
        Screens.signedInUser()
        val at = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        SaleService.save(SaleFirestore(date = at.parse("2024-12-30 14:00:00.000")))
        SaleService.save(SaleFirestore(date = at.parse("2025-01-01 09:00:00.000")))
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        var loaded = listOf<DateWindow>()
        // The callback copies the list it is handed, so a later change to that list does not alter
        // what the test compares.
        main.setPeriodsCallback(object : MainActivity.PeriodsCallback {
            override fun onPeriodsLoaded(periods: List<DateWindow>) { loaded = periods.toList() }
        })
        // loadSales answers through the callback, so the helper waits with Screens.idle before
        // reading loaded.
        fun load(type: Int): List<Pair<String, String>> {
            main.loadSales(type)
            Screens.idle()
            return loaded.map { at.format(it.startDate) to at.format(it.endDate) }
        }

        assertEquals(listOf("2024-12-30 00:00:00.000" to "2024-12-30 23:59:59.999", "2024-12-31 00:00:00.000" to "2024-12-31 23:59:59.999",
            "2025-01-01 00:00:00.000" to "2025-01-01 23:59:59.999"), load(0))
        // The first month window starts at the first sale's time, not at midnight. The next window
        // starts at the first moment of its month, and every window ends at the last millisecond
        // of a day.
        assertEquals(listOf("2024-12-30 14:00:00.000" to "2024-12-31 23:59:59.999", "2025-01-01 00:00:00.000" to "2025-01-31 23:59:59.999"),
            load(1))
    }
}
