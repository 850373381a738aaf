/*
 * Shows a prompt set card's prompts as advertisement cards, reading the card's list on every count
 * and bind instead of keeping a copy. A tap is handed to a ClickHandler that holds the prompt.
 * Dismissing shows a loading dialog and asks the server through NetworkPresenter. Success goes to
 * an ActionRunnable given the prompt and holder, while failure closes the dialog and shows the
 * error.
 */
package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.ActionRunnable
import app.callbacks3.ClickHandler
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * The advertisements of a prompt set card, one card each: a tap opens the ad's link (and records
 * the click), the close button dismisses the ad on the server and takes it out.
 */
class AdvertisementCardAdapter(val card: PromptSetCard) : RecyclerView.Adapter<AdvertisementCardAdapter.ViewHolder>() {

    /**
     * The count is read live from the card, so any change to its list must be followed by a notify
     * call. Otherwise the positions passed to onBindViewHolder can run past the end of the list.
     */
    override fun getItemCount(): Int = card.getPrompts().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_advertisement_card, parent, false))

    /**
     * Both listeners are set again on every bind because holders are recycled. Without this, a
     * reused card would open or dismiss the prompt it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val prompt = card.getPrompts()[position]
        holder.title.text = prompt.title
        // The MNColor values are turned into colour ints with the item view's context.
        holder.title.setTextColor(prompt.titleColor.get(holder.itemView.context))
        holder.text.text = prompt.text
        holder.text.setTextColor(prompt.textColor.get(holder.itemView.context))
        holder.itemView.setOnClickListener(ClickHandler(this, prompt, 0))
        holder.dismissButton.setOnClickListener { dismiss(prompt, holder) }
    }

    private fun dismiss(prompt: PromptData, holder: ViewHolder) {
        LoadingDialog.showDark()
        NetworkPresenter.dismissPrompt(FragmentNavigator.getCurrentFragment(), prompt.id, false,
            ActionRunnable(this, prompt, holder, 0),
            MNConsumer {
                // On failure, this path closes the loading dialog. The success path has only the
                // ActionRunnable.
                LoadingDialog.close()
                DialogUtil.showError(it)
            })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null for an id it cannot find, so the !! throws when the holder is
         * created if item_advertisement_card lacks one of these views.
         */
        val title: TextView = itemView.findViewById(R.id.advertisement_title)!!
        val text: TextView = itemView.findViewById(R.id.advertisement_text)!!
        val dismissButton: ImageView = itemView.findViewById(R.id.advertisement_dismiss)!!
    }
}
