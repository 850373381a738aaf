/*
 * Supplies a welcome detail component's view binding on demand, binding its root view anew on each
 * call.
 */
package talrinor.bindings

import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.features.talrinor.components.WelcomeDetailComponent

class WelcomeDetailBindingProvider(val viewComponent: WelcomeDetailComponent) : () -> ComponentWelcomeDetailBinding {
  override fun invoke(): ComponentWelcomeDetailBinding {
    return ComponentWelcomeDetailBinding.bind(viewComponent.rootView)
  }
}
