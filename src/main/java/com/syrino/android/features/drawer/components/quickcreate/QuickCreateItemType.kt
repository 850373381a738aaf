/*
 * A closed set of quick-create kinds, each a stateless singleton object.
 */
package com.syrino.android.features.drawer.components.quickcreate

sealed class QuickCreateItemType {
    object FlexSpace : QuickCreateItemType()
    object Collection : QuickCreateItemType()
}
