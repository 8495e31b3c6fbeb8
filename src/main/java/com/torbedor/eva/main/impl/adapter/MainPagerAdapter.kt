/*
 * Supplies ViewPager2 pages from fragments registered ahead of time by position. The pager never
 * builds fragments itself and only receives these stored instances.
 */
package com.torbedor.eva.main.impl.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainPagerAdapter(activity: FragmentActivity): FragmentStateAdapter(activity) {

    val mFragments = SparseArray<Fragment>()

    fun addFragment(position: Int, fragment: Fragment) {
        mFragments.put(position,fragment)
    }

    override fun getItemCount(): Int {
        // The count is the number of stored fragments, so registered positions are expected to run
        // contiguously from 0.
        return mFragments.size()
    }

    override fun createFragment(position: Int): Fragment {
        return getFragment(position)
    }

    fun getFragment(position: Int):Fragment{
        return mFragments.get(position)
    }
}
