/*
 * Builds the issue form: a user picker, a squad picker, a title field, a screenshot preview and a
 * title bar whose report button is enabled only when user, squad and title are all non-blank. When
 * the view is created, it restores the last user and squad from shared preferences and shows
 * AppModel's screenshot if one is set. It then starts loading the user and project lists, each
 * behind a dark loading dialog that its callbacks dismiss. updateSubmitState re-checks the three
 * fields on each title edit and marks the title model dirty so the button redraws.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing.TaggedConsumer
import app.ui.events.ActionClickListener
import app.ui.events.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.databinding.BugReportFragmentBinding
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import org.apache.commons.lang3.StringUtils

class BugReporterFragment : MBFragment(), DisableSpaceContext
{
    // Assigned in onCreateView; updateSubmitState reads it, so calling that method before the view
    // exists throws UninitializedPropertyAccessException.
    lateinit var binding: BugReportFragmentBinding

    // Set to true before the request starts, so re-creating the view on the same instance does not
    // start a second request while one is pending.
    var usersLoaded = false
    var projectsLoaded = false
    var isSubmitting = false
    /** Set to keep the title field unfocused (and the keyboard closed) when the user list arrives. */
    var suppressTitleFocus = false

    // These starting values are replaced in onCreateView by whatever SharedPrefUtil returns for
    // the saved keys, so they only hold before the view is first created.
    var jiraUser = StringUtils.EMPTY
    var jiraUserFriendly = StringUtils.EMPTY

    var jiraSquad = "MN"
    var jiraSquadFriendly = "Example Company"

    var jiraUsers : List<JiraUserData> = ArrayList()
    var projectList : JiraProjectListData = JiraProjectListData()

    // The view counts as available only while the fragment is resumed.
    override fun isViewAvailable()
        = isResumed

    override fun getPrimarySpaceContext() = super<DisableSpaceContext>.getPrimarySpaceContext()
    // Null when the parent is not an MBDialog; the back action then dismisses nothing but still
    // returns true.
    val parentDialog by lazy { parentFragment as? MBDialog }
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.bug_report_fragment, container, false)
        binding = BugReportFragmentBinding.bind(view)

        // The report button starts disabled and is re-evaluated only through updateSubmitState.
        titleComponent.model.setColorStyle(3)
            .setPrimaryLeftAsBack { parentDialog?.dismiss(); true }
            .setTitle(R.string.report_an_issue)
            .setPrimaryRightTextButton(R.string.report, TaggedConsumer(this, 4))
            .togglePrimaryRightEnabled(false)
        titleComponent.attachToFragment(this, binding.topBarLayout.root)
            .renderAndPopulate()

        // Only title edits trigger the re-check here; choosing a user or squad does not call
        // updateSubmitState in this file.
        binding.titleEditText.addAfterTextChangedWatcher { updateSubmitState() }

        // Each picker is a popup menu over its button listing the loaded users or projects.
        binding.userButton.setOnClickListener(ActionClickListener(this, 0))

        binding.squadButton.setOnClickListener(ComponentClickListener(this, 0))

        if (AppModel.getInstance().screenShot != null) binding.screenshotImageView.setImageBitmap(AppModel.getInstance().screenShot)

        jiraUser = SharedPrefUtil.getString("pref_jira_user")
        jiraUserFriendly = SharedPrefUtil.getString("pref_jira_user_friendly")
        // Both id and label must be non-blank to show the label. A saved id with an empty label
        // shows the prompt, yet jiraUser still holds the id, so hasUser in updateSubmitState is
        // true.
        if (StringUtils.isNoneBlank(jiraUser, jiraUserFriendly)) binding.userButton.text = jiraUserFriendly
        else binding.userButton.setTextRes(R.string.bug_report_user_prompt)

        jiraSquad = SharedPrefUtil.getString("pref_jira_squad")
        jiraSquadFriendly = SharedPrefUtil.getString("pref_jira_squad_friendly")
        if (StringUtils.isNoneBlank(jiraSquad, jiraSquadFriendly)) binding.squadButton.text = jiraSquadFriendly
        else binding.squadButton.setTextRes(R.string.bug_report_squad_prompt)

        if (!usersLoaded)
        {
            usersLoaded = true

            LoadingDialog.showDark()
            JiraFiler.getUserList(this,
                { userList ->
                    usersLoaded = true
                    // The !! throws if the success callback delivers a null list.
                    jiraUsers = userList!!
                    LoadingDialog.dismiss()
                },
                {
                    LoadingDialog.dismiss()
                })
        }

        if (!projectsLoaded)
        {
            projectsLoaded = true

            LoadingDialog.showDark()
            JiraFiler.getProjectsList(this,
                { projects ->
                    projectsLoaded = true
                    projectList = projects!!
                    LoadingDialog.dismiss()
                },
                {
                    LoadingDialog.dismiss()
                })
        }

        return view
    }

    // Derives the report button state from the saved user id, squad id and title text. For
    // example, user set, squad blank and title "Crash" gives false.
    fun updateSubmitState()
    {
        val hasUser = jiraUser.isNotBlank()
        val hasSquad = jiraSquad.isNotBlank()
        val hasTitle = binding.titleEditText.isNotBlank()
        val enabled = hasUser && hasSquad && hasTitle

        // markDirty makes the title component redraw with the new enabled state.
        titleComponent.model.togglePrimaryRightEnabled(enabled).markDirty()
    }

    companion object
}
