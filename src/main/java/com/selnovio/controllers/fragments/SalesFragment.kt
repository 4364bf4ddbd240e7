/*
 * Shows sales split into date periods, with a spinner choosing the window type. The chosen
 * position is saved in SettingsStore and passed to MainActivity, which loads the periods and hands
 * them back through a callback. The periods fill a ViewPager whose tabs come from a TabLayout
 * built in code and placed on the app bar. The tab strip is added in onViewCreated and removed in
 * onDestroyView; while there are no periods it is also removed and a tip view is shown instead.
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

import app.res.ViewIds
import app.adapter.PeriodPagerAdapter
import app.adapter.StatePagerSpinnerAdapter
import app.catalog.DateWindow
import com.selnovio.settings.SettingsStore
import app.util.DonateDialog

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.selnovio.R
import com.selnovio.controllers.activities.BaseActivity
import com.selnovio.controllers.activities.MainActivity

class SalesFragment : Fragment() {
    private lateinit var tabLayout: TabLayout
    private var pagerAdapter: PeriodPagerAdapter? = null
    private var hostActivity: BaseActivity? = null
    private var mainActivity: MainActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts use the same activity, so a host that is not of both types makes onCreate
        // throw a ClassCastException. The two references stay null only when there is no activity.
        hostActivity = getActivity() as BaseActivity?
        mainActivity = getActivity() as MainActivity?
    }

    fun removeFromAppBar(v: View?) {
        // A failure here is printed and swallowed so the caller carries on. Examples are
        // requireView throwing when there is no view, or no app bar being found.
        try {
            requireView().findViewById<AppBarLayout>(ViewIds.appbar).removeView(v)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addToAppBar(v: View) {
        try {
            requireView().findViewById<AppBarLayout>(ViewIds.appbar).addView(v)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The tab strip is attached to the activity's app bar, so it has to be taken off again here.
    override fun onDestroyView() {
        super.onDestroyView()
        // The view is still attached at this point, so requireView and the app bar lookup still
        // work.
        removeFromAppBar(tabLayout)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_sales_state_pager,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)

        requireView().findViewById<Toolbar>(ViewIds.toolbar).title = ""
        // This makes the fragment take part in the options menu, so onCreateOptionsMenu and
        // onOptionsItemSelected below are called.
        setHasOptionsMenu(true)
        hostActivity?.setSupportActionBar(requireView().findViewById<Toolbar>(ViewIds.toolbar))

        requireView().findViewById<Spinner>(ViewIds.spinner).adapter = StatePagerSpinnerAdapter(requireContext())

        // A fresh TabLayout is built for each view, so the lateinit field always refers to the
        // strip of the current view.
        tabLayout = TabLayout(requireContext())
        tabLayout.setTabTextColors(ContextCompat.getColor(requireContext(), R.color.white_70), ContextCompat.getColor(requireContext(), R.color.white))
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.purple))
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        addToAppBar(tabLayout)

        requireView().findViewById<Spinner>(ViewIds.spinner).setSelection(SettingsStore.getInstance().getWindowType(requireContext()))

        requireView().findViewById<Spinner>(ViewIds.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                // The spinner position is stored as the window type, so the spinner adapter's
                // order must match the window type values.
                SettingsStore.getInstance().setWindowType(requireContext(), pos)
                loadPeriods(pos)
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        // The first load uses the restored position directly rather than waiting for a selection
        // event.
        loadPeriods(requireView().findViewById<Spinner>(ViewIds.spinner).selectedItemPosition)
    }

    private fun loadPeriods(windowType: Int) {
        // Each call replaces the activity's callback before loadSales starts, so a result is
        // delivered to the callback of the latest request.
        mainActivity?.setPeriodsCallback(object : MainActivity.PeriodsCallback {
            override fun onPeriodsLoaded(periods: List<DateWindow>) {
                // When isAdded is false the loaded periods are dropped and the pager keeps its old
                // adapter.
                if (!isAdded)
                    return

                // A new adapter is built for every load, and it keeps the windowType captured when
                // loadPeriods was called.
                pagerAdapter = PeriodPagerAdapter(hostActivity, childFragmentManager, periods, windowType)
                requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = pagerAdapter
                tabLayout.setupWithViewPager(requireView().findViewById<ViewPager>(ViewIds.viewPager))

                if (periods.isEmpty()) {
                    requireView().findViewById<LinearLayout>(ViewIds.tip).visibility = View.VISIBLE
                    removeFromAppBar(tabLayout)
                } else {
                    requireView().findViewById<LinearLayout>(ViewIds.tip).visibility = View.GONE
                    // The tab strip taken off while there were no periods goes back on the app bar.
                    if (tabLayout.parent == null) addToAppBar(tabLayout)
                    // ViewPager clamps an index past the end to the last page. For example, with 5
                    // periods, setting 5 selects page 4, the last period.
                    requireView().findViewById<ViewPager>(ViewIds.viewPager).currentItem = periods.size
                }
            }
        })
        mainActivity?.loadSales(windowType)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The dialog needs a non-null host activity. Super is still called, and its result is
            // returned for every item.
            R.id.action_donate -> DonateDialog(hostActivity!!).show()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.sales_menu, menu)
    }

}
