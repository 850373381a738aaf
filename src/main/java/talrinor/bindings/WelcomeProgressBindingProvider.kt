/*
 * Supplies a welcome progress component's view binding on demand: each invocation binds the
 * component's current root view afresh.
 */
package talrinor.bindings

import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.features.talrinor.components.WelcomeProgressComponent

class WelcomeProgressBindingProvider(val viewComponent: WelcomeProgressComponent) : () -> ComponentWelcomeProgressBinding {
  override fun invoke(): ComponentWelcomeProgressBinding {
    return ComponentWelcomeProgressBinding.bind(viewComponent.rootView)
  }
}
