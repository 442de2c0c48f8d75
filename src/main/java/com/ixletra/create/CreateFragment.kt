/*
 * Shows the create screen as two tabs over a ViewPager2, a QR code page and a barcode page, each a
 * CreateQrCodeFragment. TabLayoutMediator labels the tabs by position, and a selection listener
 * gives the selected tab a drawable background and clears it on the others. Back presses first pop
 * this fragment's child back stack.
 */
package com.ixletra.create

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixletra.BaseFragment
import com.ixletra.R
import com.ixletra.databinding.FragmentCreateBinding

class CreateFragment : BaseFragment() {
    companion object {
        private const val MARGIN_KEY = "margin"

        fun newInstance(margin: Int): CreateFragment {
            return CreateFragment().apply {
                arguments = Bundle().apply {
                    putInt(MARGIN_KEY, margin)
                }
            }
        }

        val index = 2
    }

    private lateinit var mBinding: FragmentCreateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentCreateBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.tabLayout.run {
            addTab(newTab())
            addTab(newTab())

            // Marks only the selected tab: the drawable background goes on the selected tab and
            // the others become transparent.
            val listener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.view.setBackgroundResource(R.drawable.create_select_tab_bg)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.view.setBackgroundColor(Color.TRANSPARENT)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
            addOnTabSelectedListener(listener)
            // The first tab is already selected before the listener is added, so its background is
            // applied by calling the listener directly.
            getTabAt(0)?.also {
                listener.onTabSelected(it)
            }
        }
        // Page 0 gets index 1 (QR grid) and page 1 gets index 2 (barcode list), matching
        // CreateQrCodeFragment.INDEX_1 and INDEX_2.
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                return CreateQrCodeFragment.newInstance(position + 1)
            }
        }
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            if (position == 0) {
                tab.setText(R.string.qr_code)
            } else {
                tab.setText(R.string.barcode)
            }
        }.attach()
    }

    /**
     * Returns true when a child entry was popped and false otherwise, so the caller can handle the
     * back press.
     */
    override fun onBackPressed(): Boolean {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    override fun getTitle(): Int {
        return R.string.create
    }
}
