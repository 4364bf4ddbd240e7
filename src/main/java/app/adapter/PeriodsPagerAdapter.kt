package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.catalog.DateWindow
import com.selnovio.controllers.fragments.SalesChartsFragment

/**
 * The same periods and tab titles as PeriodPagerAdapter, with a page of charts per period.
 */
class PeriodsPagerAdapter(
    context: Context?,
    fm: FragmentManager,
    periods: List<DateWindow>,
    type: Int
) : PeriodPagerAdapter(context, fm, periods, type) {

    override fun getItem(position: Int): Fragment = SalesChartsFragment.newInstance(periods[position])
}
