package app.core.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Fixed tabs: fragments[i] is the page and titles[i] the string resource of its tab title.
 */
class TabsPagerAdapter(
    fm: FragmentManager,
    private val context: Context,
    private val fragments: ArrayList<Fragment>,
    private val titles: IntArray
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = context.getString(titles[position])
}
