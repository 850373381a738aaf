/*
 * Shows a dialog holding two swipeable pages: the report form at position 0 and the log viewer at
 * position 1. Pages are built through the child fragment manager, so they live and die with the
 * dialog. Stopping the dialog clears the filing flag and hides the keyboard. Destroying it drops
 * the screenshot kept on AppModel, which the report page shows when it builds its view.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.BugReportDialogBinding
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.legacy.AppModel
import com.syrino.android.ui.dialogs.MBDialog

class BugReportDialog : MBDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.bug_report_dialog, container, false)
        val binding = BugReportDialogBinding.bind(view)
        binding.viewPager.adapter = BugReportViewPager(childFragmentManager)
        return view
    }

    override fun onDestroy()
    {
        AppModel.getInstance().screenShot = null
        super.onDestroy()
    }

    override fun onStop()
    {
        super.onStop()

        // Runs on every stop, not only on dismissal, so the filing flag is cleared even when the
        // dialog is just sent to the background.
        JiraFiler.markFilingBug(false)
        AppUtil.hideKeyboard()
    }

    inner class BugReportViewPager(fragmentManager : FragmentManager) : FragmentPagerAdapter(fragmentManager)
    {
        override fun getItem(position: Int) : Fragment
        {
            return if (position == 0) BugReporterFragment() else LogsFragment()
        }

        // Resolved through the dialog's ContextResolver rather than Fragment.getString
        override fun getPageTitle(position : Int)
                = resolveString(if (position == 0) R.string.bug_reporter_title else R.string.log_viewer_title)

        override fun getCount() = 2
    }
}
