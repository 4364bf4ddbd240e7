package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.catalog.DateWindow
import com.selnovio.R
import com.selnovio.controllers.fragments.SalesListFragment
import java.util.Calendar

/**
 * One page of sales per period. The tab title shows the period's day ("18/12") when type is 0
 * (day) and its month and year ("Dez 2026") when type is 1 (month).
 */
open class PeriodPagerAdapter(
    private val context: Context?,
    fm: FragmentManager,
    protected val periods: List<DateWindow>,
    private val type: Int
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = SalesListFragment.newInstance(periods[position])

    override fun getCount(): Int = periods.size

    override fun getPageTitle(position: Int): CharSequence? {
        val calendar = Calendar.getInstance()
        calendar.time = periods[position].startDate
        return if (type == 0) {
            String.format("%02d/%02d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1)
        } else {
            val month = context?.resources?.getStringArray(R.array.month_short)?.get(calendar.get(Calendar.MONTH))
            "${month.orEmpty()} ${calendar.get(Calendar.YEAR)}"
        }
    }
}
