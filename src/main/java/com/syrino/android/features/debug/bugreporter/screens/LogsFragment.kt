/*
 * Shows the stored log entries as a live, scrolling list. LogsViewModel takes a LiveData of
 * entries from DBPresenter. The adapter observes it with the view's lifecycle and swaps in the
 * whole list on each emission. Rows are monospace text views coloured by priority and striped,
 * with extra bottom padding on the last row. Floating buttons change one shared pixel text size
 * for all rows or jump to the last row, and one second after the view is built the list scrolls to
 * the end.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.getDimen
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.databinding.LogsFragmentBinding
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.CustomTextView
import java.util.ArrayList

class LogsFragment : MBFragment(), DisableSpaceContext
{
    lateinit var recyclerView: RecyclerView
    override fun getPrimarySpaceContext() = super<DisableSpaceContext>.getPrimarySpaceContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view: View = inflater.inflate(R.layout.logs_fragment, container, false)
        val binding = LogsFragmentBinding.bind(view)
        recyclerView = binding.logsRecyclerView
        // Scoped to the fragment, not its view, so the view model and its LiveData outlive view
        // re-creation.
        val viewModel = ViewModelProviders.of(this)[LogsViewModel::class.java]
        val adapter = LogsAdapter(viewModel)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The position is read when the runnable runs a second later, so entries delivered during
        // that delay are counted.
        recyclerView.postDelayed({ recyclerView.scrollToPosition(adapter.itemCount - 1) }, 1000)

        binding.lowerTextSizeFab.setOnClickListener { adapter.lowerTextSize() }
        binding.increaseTextSizeFab.setOnClickListener { adapter.increaseTextSize() }
        binding.scrollToBottomFab.setOnClickListener {
            val position = adapter.itemCount - 1
            recyclerView.scrollToPosition(position)
        }
        return view
    }

    inner class LogsAdapter(viewModel : LogsViewModel) : RecyclerView.Adapter<LogsAdapter.LogViewHolder>()
    {
        var logs : List<LogcatEntry> = ArrayList()
        /**
         * Held in pixels, starting from the 8dp dimension; each button press moves it by one
         * pixel, for example 24 px to 25 px.
         */
        private var textSize : Float = getDimen(R.dimen.pixel_8dp).toFloat()

        override fun getItemCount() = logs.size

        /**
         * The observer is bound to the fragment's view lifecycle. Each update replaces the whole list
         * and rebinds all rows.
         */
        init { viewModel.logs.observe(this@LogsFragment.viewLifecycleOwner) { logs = it; notifyDataSetChanged() } }

        fun increaseTextSize()
        {
            // Float increment adds 1.0; notifyDataSetChanged rebinds every row so the new size
            // applies throughout.
            textSize++
            notifyDataSetChanged()
        }

        fun lowerTextSize()
        {
            textSize--
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: LogViewHolder, position: Int)
        {
            holder.textView.apply {
                text = logs[position].message
                // The last row gets 40dp of bottom padding and the others 20dp; with 5 entries,
                // only position 4 gets 40dp. This is set on every bind because holders are
                // recycled between positions.
                val dimen = if (position >= itemCount - 1) R.dimen.pixel_40dp else R.dimen.pixel_20dp
                setPadding(0, 0, 0, getDimen(dimen))

                // Priorities outside VERBOSE to ERROR, such as Log.ASSERT, fall back to grey_5,
                // the same colour as VERBOSE.
                setTextColor(when (logs[position].priority)
                {
                    Log.VERBOSE -> MNColor.grey_5
                    Log.DEBUG -> MNColor.grey_3
                    Log.INFO -> MNColor.grey_1
                    Log.WARN -> MNColor.color_16
                    Log.ERROR -> MNColor.color_19
                    else -> MNColor.grey_5
                })

                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@LogsAdapter.textSize)
                // Even positions are white and odd ones grey_6, set on every bind so a recycled
                // row never keeps its old stripe.
                setBackgroundColor(if (position % 2 == 0) MNColor.white else MNColor.grey_6)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder
            = LogViewHolder(CustomTextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                typeface = Typeface.MONOSPACE
            })

        inner class LogViewHolder(val textView: CustomTextView) : RecyclerView.ViewHolder(textView)
    }

    class LogsViewModel(application: Application) : AndroidViewModel(application)
    {
        var logs: LiveData<List<LogcatEntry>>

        init
        {
            // Fetched once per view-model instance; each new fragment view observes this same
            // LiveData.
            logs = DBPresenter.getLiveLogs()
        }
    }
}
