/*
 * Click handler for one row of the network category list. It flips the category's selection,
 * refreshes that row and passes the adapter's total category count to onUpdateNextButton. When a
 * custom category becomes selected, it also focuses the row's text field and posts a follow-up
 * task to the adapter's view.
 */
package app.onboarding.callbacks3

import android.view.View
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.screens.NetworkCategoryAdapter
import com.syrino.android.features.onboarding.screens.NetworkCategoryViewHolder
import tasks2.ExecutorAdsHolderTask

public class NetworkCategoryClickListener(
    private val category: SelectableCategory,
    private val adapter: NetworkCategoryAdapter,
    private val position: Int,
    private val withViewHolder: NetworkCategoryViewHolder,
    private val holder: NetworkCategoryViewHolder
) : View.OnClickListener {
    public override fun onClick(v: View?) {
        val category = category
        val adapter = adapter
        val holder = withViewHolder
        category.toggleSelection()
        adapter.notifyItemChanged(position)
        adapter.onUpdateNextButton.accept(adapter.categories.size)
        // The withViewHolder field supplies the text field, while the holder field goes to the
        // posted task. setSelection(length) puts the cursor after the last character.
        if (category.isCustom && category.isSelected) {
            holder.customEditText.requestFocus()
            holder.customEditText.setSelection(holder.customEditText.length())
            adapter.view.post(
                    ExecutorAdsHolderTask(
                        adapter,
                        this.holder,
                        3
                    )
                )
        }
    }
}
