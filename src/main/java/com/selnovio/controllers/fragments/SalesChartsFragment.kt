/*
 * Shows a sales dashboard for one DateWindow: revenue and gain labels, a per-day bar chart, and
 * pie charts for products, services and clients. Each pie chart has labels for up to four slices
 * and a dialog listing every entry by value. onViewCreated binds the views, then loadPeriodDates
 * sets daysInPeriod and monthShort and leaves the shared calendar on the start date, then
 * loadSales starts the fetch. Its callback sets sales, totalSales and revenueAmount before calling
 * drawDailySales and the three loaders, which read them. drawDailySales moves the calendar's day,
 * and the loaders later read that day for their period labels.
 */
package com.selnovio.controllers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.analytics.CurrencyFormatter
import app.catalog.DateWindow
import app.catalog.RankedScore
import app.catalog.ScoreEntry
import app.catalog.ScoreRecord
import app.data.switchmap.*
import app.firestore.services.ClientService
import app.firestore.services.ProductService
import app.firestore.services.ResultCallback
import app.firestore.services.SaleService
import app.firestore.services.ServiceService
import app.model.sale.Client
import app.model.sale.ProductFirestore
import app.model.sale.SaleFirestore
import app.model.sale.ServiceFirestore
import app.util.endDayDate
import app.util.startDayDate
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.selnovio.R
import com.selnovio.controllers.activities.BaseActivity
import java.util.Calendar
import java.util.Random

class SalesChartsFragment : Fragment() {

  /**
   * Set in onViewCreated from the arguments; every loader reads its dates and type, so none may
   * run before it is assigned.
   */
  private lateinit var period: DateWindow

  private var activity: BaseActivity? = null
  /**
   * Holds every sale in the window once the callback in loadSales replaces it; empty until then.
   */
  private var sales: MutableList<SaleFirestore> = mutableListOf()

  // Fragment's components
  private lateinit var dailySalesCard: CardView
  private lateinit var productSalesCard: CardView
  private lateinit var salesByClientCard: CardView
  private lateinit var serviceSalesCard: CardView

  private lateinit var dailySales: BarChart
  private lateinit var productSalesChart: PieChart
  private lateinit var salesByClientChart: PieChart
  private lateinit var serviceSalesChart: PieChart

  private lateinit var dailySalesValue: TextView
  private lateinit var gain: TextView
  private lateinit var noDataToShow: TextView
  private lateinit var productSalesPeriod: TextView
  private lateinit var productSalesTotal: TextView
  private lateinit var salesByClientPeriod: TextView
  private lateinit var serviceSalesPeriod: TextView
  private lateinit var serviceSalesTotal: TextView

  private lateinit var averageTicket: TextView
  private lateinit var biggestBuyer: TextView
  private lateinit var revenue: TextView

  // Others
  private var daysInPeriod: Int = 0
  private var monthShort: String? = null
  /**
   * Net revenue: gross sales minus discounts, e.g. 1000 gross and 100 discount give 900; zero
   * makes drawDailySales show the no-data message.
   */
  private var revenueAmount: Float = 0f
  /**
   * Gross revenue of all sales before discounts; client shares divide by this, not by the net
   * figure.
   */
  private var totalSales: Float = 0f

  // Date
  private val calendar: Calendar = Calendar.getInstance()

  companion object {
    private val periodKey = "period"

    // Passes the window through the arguments Bundle as a Serializable, so it is kept when the
    // fragment is recreated; onViewCreated reads it back under the same key.
    fun newInstance(period: DateWindow): SalesChartsFragment {
      val args = Bundle()
      args.putSerializable(periodKey, period)

      val fragment = SalesChartsFragment()
      fragment.arguments = args

      return fragment
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View? {

    // The host must be a BaseActivity or absent, otherwise this cast throws; the dialogs and
    // period labels use this reference.
    activity = getActivity() as BaseActivity?
    return inflater.inflate(R.layout.fragment_charts, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // Without a DateWindow argument the method returns before binding any view or loading data, so
    // the fragment stays on the bare layout.
    period = arguments?.get(periodKey) as? DateWindow ?: return

    // Find cards
    productSalesCard = view.findViewById(R.id.productSalesCard)
    serviceSalesCard = view.findViewById(R.id.serviceSalesCard)
    salesByClientCard = view.findViewById(R.id.salesByClientCard)
    dailySalesCard = view.findViewById(R.id.dailySalesCard)

    // Find charts
    dailySales = view.findViewById(R.id.dailySales)
    productSalesChart = view.findViewById(R.id.productSales)
    serviceSalesChart = view.findViewById(R.id.serviceSales)
    salesByClientChart = view.findViewById(R.id.salesByClient)

    // Find labels
    dailySalesValue = view.findViewById(R.id.dailySalesValue)
    revenue = view.findViewById(R.id.revenue)
    gain = view.findViewById(R.id.gain)
    biggestBuyer = view.findViewById(R.id.biggest_buyer)
    averageTicket = view.findViewById(R.id.averageTicket)
    noDataToShow = view.findViewById(R.id.noDataToShow)
    productSalesPeriod = view.findViewById(R.id.productSalesPeriod)
    productSalesTotal = view.findViewById(R.id.productSalesTotal)
    salesByClientPeriod = view.findViewById(R.id.salesByClientPeriod)
    serviceSalesPeriod = view.findViewById(R.id.serviceSalesPeriod)
    serviceSalesTotal = view.findViewById(R.id.serviceSalesTotal)

    // loadPeriodDates must run first, because the callback in loadSales leads to drawDailySales
    // and the loaders, which use daysInPeriod, monthShort and the calendar position it sets.
    loadPeriodDates()
    loadSales()
  }

  /**
   * Builds one bar per day from that day's revenue minus that day's discounts. When the window's
   * net revenue is zero, the chart and its value label are hidden and the no-data message is shown
   * instead.
   */
  private fun drawDailySales() {
    if (revenueAmount == 0f) {
      dailySales.visibility = View.GONE
      noDataToShow.visibility = View.VISIBLE
      dailySalesValue.visibility = View.GONE
      return
    }

    val barEntries = ArrayList<BarEntry>()
    dailySalesValue.text = CurrencyFormatter.format(revenueAmount)

    dailySales.description = null
    // Walks days 1 to daysInPeriod of the calendar's current month (the start date's month after
    // loadPeriodDates) and filters sales between the start and end of each day. The calendar is
    // left on the last day, which the period labels read later.
    for (i in 1..daysInPeriod) {
      calendar.set(Calendar.DAY_OF_MONTH, i)

      val start = calendar.startDayDate()
      val end = calendar.endDayDate()

      val daySales = sales.filterByPeriod(start, end)
      val discount = daySales.discountTotal()
      val dayRevenue = daySales.revenue()
      // Days with zero gross revenue get no bar, so there can be fewer bars than daysInPeriod. A
      // day with revenue still gets a bar even if discounts bring its height to zero or below.
      if (dayRevenue > 0) {
        barEntries.add(BarEntry(i.toFloat(), (dayRevenue - discount).toFloat()))
      }
    }

    dailySales.axisRight.isEnabled = false
    dailySales.legend.isEnabled = false

    val xAxis = dailySales.xAxis
    // The X axis spans day 1 to the window's last day, so bar positions match day numbers.
    xAxis.axisMinimum = 1f
    xAxis.axisMaximum = daysInPeriod.toFloat()

    // Y axis
    val yAxis = dailySales.axisLeft
    yAxis.labelCount = 0
    yAxis.axisMinimum = 0f
    // The Y axis tops out at the whole window's net revenue, so a bar fills the chart only if that
    // day holds all of it. Granularity is a tenth of that, e.g. 5000 gives steps of 500.
    yAxis.axisMaximum = revenueAmount
    yAxis.granularity = revenueAmount / 10

    val dataSet = BarDataSet(barEntries, null)
    dataSet.setDrawValues(false)

    val data = BarData(dataSet)
    dailySales.data = data
    dailySales.setDoubleTapToZoomEnabled(false)
    // At most 30 days are visible at once; longer ranges scroll horizontally.
    dailySales.setVisibleXRangeMaximum(30f)

    dailySales.setOnChartValueSelectedListener(object :
        OnChartValueSelectedListener {
      override fun onValueSelected(e: Entry, h: Highlight) {
        // Tapping a bar replaces the total in the value label with that day's net figure;
        // deselecting leaves the last tapped value shown.
        dailySalesValue.text = CurrencyFormatter.format(e.y)
      }

      override fun onNothingSelected() {
      }
    })

    dailySales.animateXY(3000, 3000)
    dailySales.invalidate()
  }

  private fun loadPeriodDates() {
    // daysInPeriod is the end date's day of month, e.g. an end on the 30th gives 30;
    // drawDailySales draws days 1 through that number.
    calendar.time = period.endDate
    daysInPeriod = calendar.get(Calendar.DAY_OF_MONTH)

    calendar.time = period.startDate
    // Calendar.MONTH is zero-based, so month_short is indexed with January as 0 and needs at least
    // twelve entries in calendar order. monthShort stays null when there is no context, and the
    // calendar is left on the start date.
    monthShort = context?.resources?.getStringArray(R.array.month_short)?.get(
        calendar.get(Calendar.MONTH))
  }

  private fun loadProductSales() {
    // Type 0 hides the period label. Otherwise the label reads from day 1 to the calendar's
    // current day, with monthShort for both ends. That day is the last one drawn by
    // drawDailySales, or the start date's day if it returned early.
    if (period.type == 0) {
      productSalesPeriod.visibility = View.GONE
    } else {
      productSalesPeriod.text = activity?.getString(R.string.period_ddMM, 1,
                                                    monthShort, calendar.get(Calendar.DAY_OF_MONTH),
                                                    monthShort)
    }

    val dataSet: MutableList<PieEntry> = mutableListOf()
    // Loads every product, then gives each product with positive revenue a pie slice and a dialog
    // row; a null list counts as empty.
    ProductService.loadAll(object : ResultCallback<List<ProductFirestore>?> {
      override fun onResult(products: List<ProductFirestore>?) {
        val products = products ?: emptyList()
        // This local shadows the field: it holds only product sales, and their revenue is the
        // total the slices divide by. Each product's slice below filters the full field list
        // through this@SalesChartsFragment.
        val sales = sales.getProductSales()
        val total = sales.revenue()
        productSalesTotal.text = CurrencyFormatter.format(total)

        val scores = mutableListOf<RankedScore>()
        for (p in products) {
          // Calculate the percentage
          val slice = this@SalesChartsFragment.sales.productSalesByPeriodAndProduct(period.startDate, period.endDate, p.documentRef)
          val revenue = slice.revenue()
          // Share of product revenue, e.g. 250 of a 1000 total gives 0.25; it is computed before
          // the revenue check but kept only when revenue is positive.
          val percentage: Float = revenue / total
          if (revenue > 0) {
            dataSet.add(PieEntry(percentage, p.name, revenue))
            val amount = slice.amountTotal
            // RankedScore also keeps the slice's amountTotal, which the products dialog shows in
            // parentheses.
            scores.add(RankedScore( percentage,p.name,revenue,amount))
          }
        }

        if (scores.isEmpty()) {
          productSalesCard.visibility = View.GONE
        } else {
          // The top-four labels and the see-more click are wired only when the items container is
          // in the view. The listener captures scores, so the dialog lists every product, not just
          // four.
          val container = view?.findViewById<LinearLayout>(R.id.productsItems)
          if (container != null) {
            populateChart(dataSet, productSalesChart, container)
            view?.findViewById<View>(R.id.seeMoreProducts)?.setOnClickListener(
                object : View.OnClickListener {
                  override fun onClick(v: View?) {
                    showProductsDialog(scores)
                  }
                })
          }
        }
      }
    })
  }

  private fun loadSalesByClient() {
    if (period.type == 0) {
      salesByClientPeriod.visibility = View.GONE
    } else {
      // Same label format as the product card; activity!! requires the fragment still to have its
      // activity when this runs.
      salesByClientPeriod.text = activity!!.getString(R.string.period_ddMM, 1,
                                                      monthShort, calendar.get(Calendar.DAY_OF_MONTH),
                                                      monthShort)
    }

    val entries: MutableList<PieEntry> = mutableListOf()

    ClientService.loadAll(object : ResultCallback<List<Client>?> {
      override fun onResult(clients: List<Client>?) {
        val clients = clients ?: emptyList()
        val scores = mutableListOf<ScoreEntry>()
        for (c in clients) {
          // Calculate the percentage
          val clientSales = sales.filterByPeriodAndClient(period.startDate, period.endDate, c.documentRef)
          val revenue = clientSales.revenue()
          // Client shares divide by totalSales, the gross revenue of all sales, e.g. a client with
          // 300 of 1200 gross gets 0.25.
          val percentage: Float = revenue / totalSales
          if (revenue > 0) {
            entries.add(PieEntry(percentage, c.name, revenue))
            scores.add(ScoreEntry(percentage,c.name,revenue))
          }
        }

        if (scores.isEmpty()) {
          salesByClientCard.visibility = View.GONE
          averageTicket.text = CurrencyFormatter.format(0.0)
        } else {
          // The average ticket is net revenue split across the clients that bought, e.g. 900 net
          // over three such clients gives 300; with none it shows zero.
          val average = revenueAmount / entries.size
          averageTicket.text = CurrencyFormatter.format(average)

          val container = view?.findViewById<LinearLayout>(R.id.salesByClientItems)
          if (container != null) {
            populateChart(entries, salesByClientChart, container)
            // Set the biggest buyer
            val entry = entries[0]
            biggestBuyer.text = entry.label
            view?.findViewById<View>(R.id.seeMoreClients)?.setOnClickListener(
                object : View.OnClickListener {
                  override fun onClick(v: View?) {
                    showClientsDialog(scores)
                  }
                })
          }
        }
      }
    })
  }

  private fun loadServiceSales() {
    if (period.type == 0) {
      serviceSalesPeriod.visibility = View.GONE
    } else {
      serviceSalesPeriod.text = activity!!.getString(R.string.period_ddMM, 1, monthShort,
                                                     calendar.get(Calendar.DAY_OF_MONTH), monthShort)
    }

    val dataSet: MutableList<PieEntry> = mutableListOf()
    ServiceService.loadAll(object : ResultCallback<List<ServiceFirestore>?> {
      override fun onResult(services: List<ServiceFirestore>?) {
        val services = services ?: emptyList()
        // As in the product loader, this local holds only service sales and sets the total, while
        // each service's slice filters the full field list.
        val sales = sales.getServiceSales()
        val total = sales.revenue()
        serviceSalesTotal.text = CurrencyFormatter.format(total)

        val scores = mutableListOf<ScoreRecord>()
        for (s in services) {
          // Calculate the percentage
          val slice = this@SalesChartsFragment.sales.serviceSalesByPeriodAndService(period.startDate, period.endDate, s.documentRef)
          val revenue = slice.revenue()
          if (revenue > 0) {
            // Share of service revenue, computed here only once revenue is known to be positive.
            val percentage: Float = revenue / total
            dataSet.add(PieEntry(percentage, s.name, revenue))
            scores.add(ScoreRecord(percentage,s.name,revenue))
          }
        }

        if (scores.isEmpty()) {
          serviceSalesCard.visibility = View.GONE
        } else {
          val container = view?.findViewById<LinearLayout>(R.id.servicesItems)
          if (container != null) {
            populateChart(dataSet, serviceSalesChart, container)
          }

          // Unlike the product and client cards, the see-more click is wired even when the items
          // container is missing.
          view?.findViewById<View>(R.id.seeMoreServices)?.setOnClickListener(
              object : View.OnClickListener {
                override fun onClick(v: View?) {
                  showServicesDialog(scores)
                }
              })
        }
      }
    })
  }

  private fun loadSales() {
    val startDate = period.startDate
    val endDate = period.endDate

    // The daily chart and all three loaders start from this callback, so nothing is drawn until
    // the sales arrive.
    SaleService.getSalesBetween(startDate, endDate,
                                object : ResultCallback<List<SaleFirestore>?> {
                                  override fun onResult(sales: List<SaleFirestore>?) {
                                    // A null result becomes an empty list, so every later sum sees
                                    // zero sales.
                                    this@SalesChartsFragment.sales = sales?.toMutableList() ?: mutableListOf()
                                    totalSales = this@SalesChartsFragment.sales.revenue()
                                    // Net revenue is gross minus all discounts, e.g. 1000 minus
                                    // 100 gives 900; zero here makes drawDailySales show the
                                    // no-data message.
                                    revenueAmount =
                                        (totalSales - this@SalesChartsFragment.sales.discountTotal()).toFloat()
                                    val gainAmount = this@SalesChartsFragment.sales.gain()
                                    gain.text = CurrencyFormatter.format(gainAmount)
                                    revenue.text = CurrencyFormatter.format(revenueAmount)

                                    // When the type is 0, the daily chart and the period labels are
                                    // hidden.
                                    if (period.type == 0) {
                                      dailySalesCard.visibility = View.GONE
                                    } else {
                                      drawDailySales()
                                    }

                                    // Fill product sales
                                    loadProductSales()
                                    // Fill service sales
                                    loadServiceSales()
                                    // Fill customer-generated sales
                                    loadSalesByClient()
                                  }
                                })
  }

  /**
   * Returns 22 color resource IDs in a new random order on each call. They are resource IDs, not
   * color values, which is why populateChart passes a Context when setting them.
   */
  private fun getChartColors(): IntArray {
    val colors = intArrayOf(R.color.blue500, R.color.brown500, R.color.deep_orange500, R.color
        .deep_purple500, R.color.green500, R.color.grey500, R.color.lime500, R.color.orange500, R
        .color.pink500, R.color.purple500, R.color.red500, R.color.teal500, R.color
        .yellowa500, R.color.blue900, R.color.brown900, R.color.green900, R.color.lime900, R
        .color.orange900, R.color.pink900, R.color.purple900, R.color.red900, R.color.teal900)

    shuffleColors(colors)

    return colors
  }

  /**
   * In-place Fisher-Yates shuffle: each position from the end down to 1 swaps with a random index
   * at or below it, so any element can land anywhere.
   */
  private fun shuffleColors(colors: IntArray) {
    val rnd = Random()
    for (i in colors.size - 1 downTo 1) {
      // nextInt(i + 1) returns 0 to i inclusive, so an element may swap with itself.
      val index = rnd.nextInt(i + 1)
      // Simple swap
      val temp = colors[index]
      colors[index] = colors[i]
      colors[i] = temp
    }
  }

  /**
   * Sorts the entries in place by share, largest first, which callers rely on, and draws them
   * without labels or legend. Then adds a text row, colored like its slice, for each of the first
   * four entries in the given container.
   */
  private fun populateChart(dataSet: MutableList<PieEntry>, pieChart: PieChart, container: LinearLayout) {
    if (dataSet.size > 1) {
      dataSet.sortWith(PieEntryComparator())
    }

    // Set the chart's data
    val set = PieDataSet(dataSet, "")
    // setColors with a Context resolves the resource IDs; slice colors cycle through the shuffled
    // list, so they differ between charts and between loads.
    set.setColors(getChartColors(), activity)

    val data = PieData(set)
    pieChart.setDrawEntryLabels(false)
    data.setDrawValues(false)

    // Apply the chart data
    pieChart.data = data

    // Hide the legend
    val legend = pieChart.legend
    legend.isEnabled = false

    // Customize the chart
    pieChart.description = null
    pieChart.highlightValues(null)
    pieChart.invalidate()

    // Add labels for the first entries of the data set
    var index = 0
    for (entry in dataSet) {
      // Rows stop at four even when there are more slices; the rest appear only in the see-more
      // dialog.
      if (index == 4) {
        break // show only the first four elements
      }

      val item = activity?.layoutInflater?.inflate(R.layout.chart_pizza_item, null)
          as RelativeLayout
      val labelText = item.findViewById<TextView>(R.id.label)
      // index matches the sorted entry position, so getColor gives the row the same color as its
      // slice.
      labelText.setTextColor(set.getColor(index))

      val labelPercentage = item.findViewById<TextView>(R.id.money)
      labelText.text = entry.label
      // entry.value is the share fraction, e.g. 0.25, which formatPercent renders; the money
      // amount passed as PieEntry data is not shown in these rows.
      labelPercentage.text = CurrencyFormatter.formatPercent(entry.value)

      container.addView(item)
      ++index
    }
  }

  /**
   * Lists every service in a dialog, highest revenue first, with money and share, and requires the
   * fragment still to have its activity. If the dialog layout has no list container, nothing is
   * shown.
   */
  private fun showServicesDialog(dataSet: MutableList<ScoreRecord>) {
    if (dataSet.size > 1) {
      // ServiceComparator orders by revenue, highest first; the list is the one captured by the
      // click listener, so it is reordered in place.
      dataSet.sortWith(ServiceComparator())
    }

    val activity = activity!!
    // Build the dialog and show it
    val builder = AlertDialog.Builder(activity)
    val v = activity.layoutInflater.inflate(R.layout.dialog_see_more, null)
    val dialogContainer = v.findViewById<LinearLayout>(R.id.linearLayout)
    if (dialogContainer != null) {
      for (score in dataSet) {
        val item = activity.layoutInflater
            .inflate(R.layout.dialog_see_more_item, null) as RelativeLayout
        val label = item.findViewById<TextView>(R.id.label)
        label.text = score.label

        val money = item.findViewById<TextView>(R.id.money)
        money.text = CurrencyFormatter.format(score.value)

        val percent = item.findViewById<TextView>(R.id.percent)
        percent.text = CurrencyFormatter.formatPercent(score.percentage)

        dialogContainer.addView(item)
      }

      builder.setTitle(R.string.services)
      builder.setView(v)
      builder.setPositiveButton(R.string.ok, ServicesOkListener)
      builder.create().show()
    }
  }

  /**
   * Same dialog for clients; when the fragment has no activity, it does nothing.
   */
  private fun showClientsDialog(dataSet: MutableList<ScoreEntry>) {
    if (dataSet.size > 1) {
      dataSet.sortWith(ClientComparator())
    }

    val activity = activity
    if (activity != null) {
      // Build the dialog and show it
      val builder = AlertDialog.Builder(activity)
      val v = activity.layoutInflater.inflate(R.layout.dialog_see_more, null)
      val dialogContainer = v.findViewById<LinearLayout>(R.id.linearLayout)
      for (score in dataSet) {
        val item = activity.layoutInflater
            .inflate(R.layout.dialog_see_more_item, null) as RelativeLayout
        val label = item.findViewById<TextView>(R.id.label)
        label.text = score.label

        val money = item.findViewById<TextView>(R.id.money)
        money.text = CurrencyFormatter.format(score.value)

        val percent = item.findViewById<TextView>(R.id.percent)
        percent.text = CurrencyFormatter.formatPercent(score.percentage)

        dialogContainer.addView(item)
      }

      builder.setTitle(R.string.chart_sales_by_clients)
      builder.setView(v)
      builder.setPositiveButton(R.string.ok, ClientsOkListener)
      builder.create().show()
    }
  }

  /**
   * Same dialog for products, with each row also showing the product's amount in parentheses, e.g.
   * (12).
   */
  private fun showProductsDialog(dataSet: MutableList<RankedScore>) {
    if (dataSet.size > 1) {
      dataSet.sortWith(ProductComparator())
    }

    val activity = activity
    if (activity != null) {
      // Build the dialog and show it
      val builder = AlertDialog.Builder(activity)
      val v = activity.layoutInflater.inflate(R.layout.dialog_see_more, null)
      val dialogContainer = v.findViewById<LinearLayout>(R.id.linearLayout)
      for (score in dataSet) {
        val item = activity.layoutInflater
            .inflate(R.layout.dialog_see_more_item, null) as RelativeLayout
        val label = item.findViewById<TextView>(R.id.label)
        label.text = score.label

        val money = item.findViewById<TextView>(R.id.money)
        money.text = CurrencyFormatter.format(score.value)

        val percent = item.findViewById<TextView>(R.id.percent)
        percent.text = CurrencyFormatter.formatPercent(score.percentage)

        val amount = item.findViewById<TextView>(R.id.amount)
        amount.text = "(${score.amount})"

        dialogContainer.addView(item)
      }

      builder.setTitle(R.string.products)
      builder.setView(v)
      builder.setPositiveButton(R.string.ok, ProductsOkListener)
      builder.create().show()
    }
  }
}
