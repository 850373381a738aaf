package app.consumers5

import android.view.View
import com.syrino.android.app.callbacks.MNAction

// kind 0: edit component text click; otherwise: event link attachment default click
class ActionClickListener(private val action: MNAction,
                          private val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        // Every kind value, including unknown ones, ends in action.run(); the clicked view is
        // ignored.
        when (kind)
        {
            0    -> action.run()
            else -> action.run()
        }
    }

}
