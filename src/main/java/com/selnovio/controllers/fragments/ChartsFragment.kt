/*
 * Shows sales charts for a chosen period. A spinner picks the period, which is saved in
 * SettingsStore and passed to MainActivity.loadSales. The activity answers through a
 * PeriodsCallback, which either shows a tip or fills a ViewPager with the returned DateWindow
 * list. A TabLayout built in code is added to the app bar in the fragment's layout, and it is
 * removed when no periods come back or the view is destroyed. Charts reload when the view is
 * created, on each spinner change and on each resume.
 */
package com.selnovio.controllers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.selnovio.R
import app.res.ViewIds
import app.adapter.PeriodsPagerAdapter
import app.adapter.StatePagerSpinnerAdapter
import com.selnovio.controllers.activities.BaseActivity
import com.selnovio.controllers.activities.MainActivity
import app.catalog.DateWindow
import com.selnovio.settings.SettingsStore
import app.util.DonateDialog

class ChartsFragment: Fragment() {

    private var activity: BaseActivity? = null
    private lateinit var tabLayout: TabLayout
    private var mainActivity: MainActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fields hold the same host; the casts throw if the host is not of that type, and
        // give null when there is no host yet.
        this.activity = getActivity() as BaseActivity?
        this.mainActivity = getActivity() as MainActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_charts_state_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = findView<Toolbar>(ViewIds.toolbar)!!
        toolbar.title = ""

        activity?.setSupportActionBar(toolbar)

        // Needed for onCreateOptionsMenu to be called and inflate charts_menu.
        setHasOptionsMenu(true)

        val spinner = findView<Spinner>(ViewIds.spinner)!!
        val spinnerAdapter = StatePagerSpinnerAdapter(requireContext())
        spinner.adapter = spinnerAdapter

        // The tab strip is created per view and inserted into the app bar; onDestroyView takes it
        // out again.
        tabLayout = TabLayout(requireContext()).also {
            it.setTabTextColors(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_70
                ), ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            it.setSelectedTabIndicatorColor(ContextCompat.getColor(
                requireContext(),
                R.color.purple
            ))
            // Scrollable lets many period tabs scroll instead of squeezing into the width.
            it.tabMode = TabLayout.MODE_SCROLLABLE
            showTabLayout(it)
        }
        // The stored period is selected before the listener is attached. The first load is started
        // explicitly below.
        spinner.setSelection(SettingsStore.getInstance().getSelectedPeriod(requireContext()))

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                SettingsStore.getInstance().setSelectedPeriod(requireContext(), position)
                loadCharts(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        val position = spinner.selectedItemPosition
        loadCharts(position)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The donate dialog opens only while the BaseActivity host is known. The item is still
        // passed to super.
        if (item.itemId == R.id.action_donate) {
            activity?.let { baseActivity ->
                val dialog = DonateDialog(baseActivity)
                dialog.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Errors from a missing app bar (the !! throws) or from adding a view that already has a
     * parent are printed and ignored, so the fragment keeps running.
     */
    fun showTabLayout(view: View) {
        try {
            findView<AppBarLayout>(
                ViewIds.appbar
            )!!.addView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.charts_menu, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideTabLayout(tabLayout)
    }

    fun hideTabLayout(tabLayout: View?) {
        try {
            findView<AppBarLayout>(
                ViewIds.appbar
            )!!.removeView(tabLayout)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads the selected period on every resume; nothing happens while the view does not exist.
     */
    override fun onResume() {
        super.onResume()
        findView<Spinner>(ViewIds.spinner)?.let {
            val position = it.selectedItemPosition
            loadCharts(position)
        }
    }

    /**
     * Replaced by a new adapter each time periods arrive for a load.
     */
    private var chartsAdapter: PeriodsPagerAdapter? = null

    /**
     * The callback is registered before loadSales is requested, so the periods returned for this
     * position reach this handler.
     */
    private fun loadCharts(position: Int) {
        mainActivity?.setPeriodsCallback(object : MainActivity.PeriodsCallback {
            override fun onPeriodsLoaded(periods: List<DateWindow>) {
                // With no periods, the tip is shown and the tab strip leaves the app bar.
                if (periods.isEmpty()) {
                    findView<LinearLayout>(
                        ViewIds.tip
                    )?.let {
                        it.visibility = View.VISIBLE
                    }
                    hideTabLayout(tabLayout)
                } else {
                    findView<LinearLayout>(
                        ViewIds.tip
                    )?.let {
                        it.visibility = View.GONE
                    }
                    // When isAdded is false the fragment stops here without building the adapter,
                    // because results can arrive asynchronously.
                    if (!isAdded) {
                        return
                    }
                    // childFragmentManager is used because the pager pages live inside this
                    // fragment.
                    chartsAdapter = PeriodsPagerAdapter(requireContext(), childFragmentManager, periods, position)
                    findView<ViewPager>(
                        ViewIds.viewPager
                    )?.let {
                        it.adapter = chartsAdapter
                    }
                    // The tip took the tab strip out of the app bar; periods arriving later bring it back.
                    if (tabLayout.parent == null) showTabLayout(tabLayout)
                    // Builds one tab per pager page from the adapter just set.
                    tabLayout.setupWithViewPager(findView<ViewPager>(ViewIds.viewPager))
                    findView<ViewPager>(
                        ViewIds.viewPager
                    )?.let {
                        // ViewPager limits an index at or past the page count to the last page.
                        // When the adapter has one page per period, this opens the newest page:
                        // with 3 periods, index 3 becomes page 2.
                        it.currentItem = periods.size
                    }
                }
            }
        })
        mainActivity?.loadSales(position)
    }

    // Busca uma view do layout do fragment; null quando a view ainda não existe.
    private fun <T : View> findView(id: Int): T? = view?.findViewById(id)

}
