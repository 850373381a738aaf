package com.hannesdorfmann.fragmentargs;

import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup;
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopupBuilder;
import com.syrino.android.features.payments.screens.ProductListPopup;
import com.syrino.android.features.payments.screens.ProductListPopupBuilder;
import com.syrino.android.features.settings.fragments.SettingsProductsFragment;
import com.syrino.android.features.settings.fragments.SettingsProductsFragmentBuilder;

/**
 * The app's argument injector, which FragmentArgs.inject (MBFragment.onCreate) looks up by this name: the
 * annotation processor's companion of the checked-in *Builder classes, handing each @FragmentWithArgs
 * fragment to its builder's injectArguments.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector
{
    @Override
    public void inject(Object target)
    {
        if (target instanceof ProductListPopup)
            ProductListPopupBuilder.injectArguments((ProductListPopup) target);
        else if (target instanceof ExpiredSubscriptionPopup)
            ExpiredSubscriptionPopupBuilder.injectArguments((ExpiredSubscriptionPopup) target);
        else if (target instanceof SettingsProductsFragment)
            SettingsProductsFragmentBuilder.injectArguments((SettingsProductsFragment) target);
    }
}
