/*
 * Builds a vertical container in code: a FrameLayout root holds a LinearLayout for the children,
 * and background components are inserted beneath that layout. Children and background components
 * are first stored in ComponentGroups. Those added before the view exists are attached in
 * onInitializeLayout, and later ones are attached as soon as they are added, because
 * isLayoutInitialized is then true. onRenderLayout turns the ContainerModel and the style into
 * background, corners, border, sizes, elevation, overlay icon and an optional image.
 * onPopulateView renders each background component and then each child. The add, remove and
 * replace methods keep the list order in children and the view order in childContainer in step.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.ComponentGroup

/**
 * A vertical group of child components. Children added before the view exists are kept and
 * attached when it is built; later children are attached at once.
 */
open class ContainerComponent(model: ContainerModel) : BaseComponent<ContainerComponent, ContainerModel>(model)
{
    /**
     * Factory methods; the card variants use style 10, so onRenderLayout draws a rounded
     * GradientDrawable, which is white unless the model has a colour.
     */
    companion object
    {
        // A plain container: style 0 and no background colour, so nothing is drawn behind the
        // children.
        @JvmStatic
        fun create(): ContainerComponent = ContainerComponent(ContainerModel())

        /**
         * A white card with rounded corners.
         */
        @JvmStatic
        fun createCard(): ContainerComponent = create().setStyle(10)

        /**
         * A light grey box with rounded corners, to set a block apart from the page.
         */
        @JvmStatic
        fun createBox(): ContainerComponent = ContainerComponent(ContainerModel().setBackgroundColor(MNColor.grey_8)).setStyle(10)

        // Sets a white background in the model; createCard gets the same white fill only from the
        // fallback colour of the style-10 path in onRenderLayout.
        @JvmStatic
        fun createWhiteCard(): ContainerComponent = ContainerComponent(ContainerModel().setWhiteColor()).setStyle(10)
    }

    /**
     * Child components in display order; they are kept even while the view does not exist, so this
     * list, not childContainer, is what onInitializeLayout and onPopulateView walk.
     */
    val children = ComponentGroup()

    /**
     * 0 plain; 10 rounded card; 20 rounded card with elevation.
     */
    @set:JvmName("assignStyle")
    var style: Int = 0

    /**
     * The vertical layout the children are laid out in; it sits over the background components.
     */
    lateinit var childContainer: LinearLayout
        /**
         * Assigned only in createView, so reading it before the view is built throws, as with any
         * uninitialised lateinit property.
         */
        private set

    /**
     * Components drawn behind childContainer and stretched over the whole root;
     * attachBackgroundView sets their stacking order.
     */
    private val backgroundComponents = ComponentGroup()

    /**
     * Returns 0; the views are built in code in createView.
     */
    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // The root is built only once; later calls keep the existing FrameLayout and
        // childContainer and go straight to the base createView.
        if (!hasRootView())
        {
            // childContainer is made first because the root adds it as its first child, which
            // keeps it above any background view later inserted at index 0.
            childContainer = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
            rootView = FrameLayout(inflater.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(childContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        // Index -1 appends, so children added before the view existed appear in list order.
        for (child in children) attachChildView(child, -1)
        // Each background is inserted at index 0, so with backgrounds A then B the root ends up as
        // B, A, childContainer, and the last one added is drawn lowest.
        for (background in backgroundComponents) attachBackgroundView(background)
    }

    override fun onRenderLayout()
    {
        val group = rootView as ViewGroup
        childContainer.clipChildren = model.clipComponents
        childContainer.layoutParams = childContainer.layoutParams.apply {
            height = if (model.matchParentHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        group.clipChildren = model.clipComponents
        group.clipToPadding = model.clipComponents
        val color = model.backgroundColor?.get(viewContext)
        // The plain path is taken only for style 0 with no corner radius resource, no border and
        // no per-corner radii; it sets the colour directly, or removes the background. Every other
        // case uses a GradientDrawable.
        if (style == 0 && model.cornerRadiusRes == null && model.borderWidth == null && model.cornerRadii == null)
        {
            if (color != null) group.setBackgroundColor(color) else group.background = null
        }
        else
        {
            group.background = GradientDrawable().apply {
                // Without a radius resource the corners default to 8dp, which is how styles 10 and
                // 20 get rounded.
                cornerRadius = resolveDimen(model.cornerRadiusRes ?: R.dimen.pixel_8dp).toFloat()
                // When per-corner radii are set they replace the single radius; GradientDrawable
                // takes an x and a y for each corner, clockwise from top-left, so topLeft 8px with
                // the rest empty gives 8,8,0,0,0,0,0,0.
                model.cornerRadii?.let { radii ->
                    val corners = listOf(radii.topLeft, radii.topRight, radii.bottomRight, radii.bottomLeft)
                        .map { if (it.isEmpty) 0f else it.get(viewContext).toFloat() }
                    cornerRadii = floatArrayOf(corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3])
                }
                // A drawn background with no model colour is white.
                setColor(color ?: resolveColor(R.color.white))
                // The border width is a dimension resource; the colour falls back to grey_2 when
                // the model has none.
                model.borderWidth?.let { width ->
                    setStroke(resolveDimen(width), model.borderColor?.get(viewContext) ?: resolveColor(R.color.grey_2))
                }
            }
        }
        // Reassigning the params makes the view lay out again with the new height; when the root
        // has no params yet, nothing changes here.
        group.layoutParams?.let {
            it.height = if (model.matchParentHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            group.layoutParams = it
        }
        // The overlay icon is centred as the only layer of a LayerDrawable; an id of 0 clears the
        // foreground, and so does a drawable that cannot be loaded.
        group.foreground = if (model.iconOverlayResId != 0)
        {
            // The size is in dp, so 24 at a density of 2.0 gives 48 pixels for both width and
            // height.
            val size = (model.iconOverlaySize * group.resources.displayMetrics.density).toInt()
            androidx.core.content.ContextCompat.getDrawable(viewContext, model.iconOverlayResId)?.let { icon ->
                android.graphics.drawable.LayerDrawable(arrayOf(icon)).apply {
                    setLayerGravity(0, android.view.Gravity.CENTER)
                    setLayerSize(0, size, size)
                }
            }
        }
        else null
        // With no params yet, new MarginLayoutParams are made, and their width of 0 is overwritten
        // with MATCH_PARENT straight away.
        if (fullWidth) group.layoutParams = (group.layoutParams ?: ViewGroup.MarginLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
            .apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        // Only style 20 gets elevation (2dp); other styles are reset to 0.
        group.elevation = if (style == 20) resolveDimen(R.dimen.pixel_2dp).toFloat() else 0f
        group.minimumHeight = model.fixedMinimumHeight ?: 0
        // An exact height overrides the match-parent or wrap-content height set above, but only
        // when the root already has params.
        model.fixedHeight?.let { height -> group.layoutParams?.let { it.height = height; group.layoutParams = it } }
        // A blank or null URL loads nothing. When the image arrives it replaces the background set
        // above; a failed or cleared load leaves the current background in place.
        model.backgroundImageUrl?.takeIf { it.isNotBlank() }?.let { url ->
            com.bumptech.glide.Glide.with(group).load(url).centerCrop()
                .into(object : com.bumptech.glide.request.target.CustomViewTarget<ViewGroup, android.graphics.drawable.Drawable>(group)
                {
                    override fun onResourceReady(resource: android.graphics.drawable.Drawable,
                                                 transition: com.bumptech.glide.request.transition.Transition<in android.graphics.drawable.Drawable>?)
                    {
                        view.background = resource
                    }

                    override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {}

                    override fun onResourceCleared(placeholder: android.graphics.drawable.Drawable?) {}
                })
        }
        // Margins and padding are applied last, after the layout params have been replaced above.
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView()
    {
        // Backgrounds are rendered before children.
        for (background in backgroundComponents) background.renderAndPopulate()
        for (child in children) child.renderAndPopulate()
    }

    /**
     * The property setter is renamed assignStyle for the JVM so this builder can keep the name
     * setStyle without a clashing signature; the value is read in onRenderLayout.
     */
    fun setStyle(style: Int): ContainerComponent
    {
        this.style = style
        return this
    }

    /**
     * Stretches the container over its parent's width, whatever its children need.
     */
    fun setAsFullWidth(): ContainerComponent
    {
        // The flag is read only in onRenderLayout, so it takes effect on the next render.
        fullWidth = true
        return this
    }

    private var fullWidth = false

    /**
     * Makes the container as tall as its children (undoing a match-parent height).
     */
    /** Gives each corner of the container's background its own radius. */
    fun setCornerRadius(radius: com.syrino.android.data.models.CornerRadius): ContainerComponent
    {
        // Stored in the model and marked dirty; onRenderLayout then builds per-corner radii
        // instead of the single radius.
        model.cornerRadii = radius
        model.markDirty()
        return this
    }

    fun setAsWrapContent(): ContainerComponent
    {
        model.matchParentHeight = false
        return this
    }

    fun toggleGone(gone: Boolean): ContainerComponent
    {
        model.toggleGone(gone)
        return this
    }

    fun hasChild(component: BaseComponent<*, *>): Boolean = children.containsComponent(component)

    /**
     * Puts a component behind the children, filling the container.
     */
    fun addBackgroundComponent(component: BaseComponent<*, *>): ContainerComponent
    {
        backgroundComponents.addComponent(component)
        // Before the view exists the component is only stored; onInitializeLayout attaches it
        // later.
        if (isLayoutInitialized) attachBackgroundView(component)
        return this
    }

    private fun attachBackgroundView(component: BaseComponent<*, *>)
    {
        // An existing root view is reused rather than built again; when this container has no
        // inflater, one is taken from viewContext.
        val view = if (component.hasRootView()) component.rootView else component.createView(inflater ?: LayoutInflater.from(viewContext), rootView as ViewGroup)
        (view.parent as? ViewGroup)?.removeView(view)
        // A component that already has a subscription context keeps it.
        if (component.subscriptionContextRef == null) component.attachSubscriptionContext(subscriptionContext)
        (rootView as ViewGroup).addView(view, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        component.renderAndPopulate()
    }

    fun hasChildren(): Boolean = !children.isEmpty()

    fun getChildCount(): Int = children.size()

    fun getChildAt(index: Int): BaseComponent<*, *> = children[index]

    @JvmOverloads
    fun addChild(component: BaseComponent<*, *>, index: Int = -1): ContainerComponent
    {
        // An index below 0 or past the end appends: with three children, both -1 and 5 put the
        // component fourth.
        if (index < 0 || index > children.size()) children.addComponent(component) else children.addComponent(component, index)
        // The same index is passed on; attachChildView checks it against the view count, not the
        // list size.
        if (isLayoutInitialized) attachChildView(component, index)
        return this
    }

    fun addChildren(vararg components: BaseComponent<*, *>): ContainerComponent
    {
        for (component in components) addChild(component)
        return this
    }

    private fun attachChildView(component: BaseComponent<*, *>, index: Int)
    {
        // The same reuse, detach and subscription steps as attachBackgroundView, but the view goes
        // into childContainer.
        val view = if (component.hasRootView()) component.rootView else component.createView(inflater ?: LayoutInflater.from(viewContext), childContainer)
        (view.parent as? ViewGroup)?.removeView(view)
        if (component.subscriptionContextRef == null) component.attachSubscriptionContext(subscriptionContext)
        // An index outside 0..childCount appends.
        if (index < 0 || index > childContainer.childCount) childContainer.addView(view) else childContainer.addView(view, index)
        // Margins and padding are applied once the view sits in its LinearLayout, and then it is
        // rendered.
        component.applyMargins()
        component.applyPadding()
        component.renderAndPopulate()
    }

    /**
     * @return the index the child's view had, or -1 when it was not in this container
     */
    fun removeChild(component: BaseComponent<*, *>): Int
    {
        // The list position is taken before removal; it is what the method returns when no view
        // has been built yet.
        val listIndex = children.toList().indexOf(component)
        children.removeComponent(component)
        if (!isLayoutInitialized || !component.hasRootView()) return listIndex
        // Once views exist, the return value is the view index, or -1 when the view is not in
        // childContainer.
        val index = childContainer.indexOfChild(component.rootView)
        if (index >= 0) childContainer.removeViewAt(index)
        return index
    }

    fun replaceChild(oldComponent: BaseComponent<*, *>, newComponent: BaseComponent<*, *>): ContainerComponent
    {
        val index = children.toList().indexOf(oldComponent)
        // An old component that is not a child means the new one is simply appended.
        if (index < 0) return addChild(newComponent)
        removeChild(oldComponent)
        // The new component takes the old list position: replacing the second of three children
        // puts the new one second.
        return addChild(newComponent, index)
    }

    /** Puts the components, in order, where oldComponent stood (e.g. a placeholder's loaded content). */
    fun replaceChild(oldComponent: BaseComponent<*, *>, newComponents: List<*>): ContainerComponent
    {
        // When oldComponent is not found, index stays -1 and every new component is appended.
        var index = children.toList().indexOf(oldComponent)
        if (index >= 0) removeChild(oldComponent)
        // Items that are not components are skipped. With the old component at 2, new components a
        // and b go to 2 and 3, keeping their order.
        for (component in newComponents.filterIsInstance<BaseComponent<*, *>>())
        {
            if (index < 0) addChild(component) else addChild(component, index++)
        }
        return this
    }

    fun clearChildren(): ContainerComponent
    {
        children.clear()
        // Only childContainer is emptied; background components and their views stay.
        if (isLayoutInitialized) childContainer.removeAllViews()
        return this
    }

    /**
     * Drops the children and the views they built, so they are inflated anew when added again.
     */
    fun clearComponentAndViews(): ContainerComponent
    {
        for (child in children)
        {
            // Each child's view is detached from whatever parent holds it, not only
            // childContainer, so it can be added elsewhere again.
            if (child.hasRootView()) (child.rootView.parent as? ViewGroup)?.removeView(child.rootView)
        }
        return clearChildren()
    }
}
