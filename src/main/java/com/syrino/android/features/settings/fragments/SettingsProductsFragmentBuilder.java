package com.syrino.android.features.settings.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syrino.android.data.json.finance.BundleThinData;

/**
 * Builds SettingsProductsFragment with its BundleThinData stored under the argument key "bundle".
 * injectArguments reads the value back from the same key.
 */
public final class SettingsProductsFragmentBuilder {
  public final Bundle mArguments = new Bundle();

  /**
   * Creates a builder for a {@link com.syrino.android.features.settings.fragments.SettingsProductsFragment} instance.
   *
   * @param bundle the {@link com.syrino.android.data.json.finance.BundleThinData} argument.
   */
  public SettingsProductsFragmentBuilder(@NonNull BundleThinData bundle) {
    // The key must stay identical to the one checked and read in injectArguments.
    mArguments.putSerializable("bundle", bundle);
  }

  /**
   * Injects the arguments into the target {@link com.syrino.android.features.settings.fragments.SettingsProductsFragment} instance.
   * Useful when the instance is created by the Android framework.
   * 
   * @param target the {@link com.syrino.android.features.settings.fragments.SettingsProductsFragment} instance to inject the arguments into.
   */
  public static final void injectArguments(@NonNull SettingsProductsFragment target) {
    // Fails loudly when the fragment was created without these arguments, for example by a plain
    // constructor, instead of leaving the field unset.
    Bundle bundle = target.getArguments();
    if (bundle == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!bundle.containsKey("bundle")) {
      throw new IllegalStateException("required argument bundle is not set");
    }
    target.bundle = (BundleThinData) bundle.getSerializable("bundle");
  }

  /**
   * Constructs and returns a {@link com.syrino.android.features.settings.fragments.SettingsProductsFragment} instance with the given arguments set.
   *
   * @param bundle the {@link com.syrino.android.data.json.finance.BundleThinData} argument.
   */
  @NonNull
  public static SettingsProductsFragment newSettingsProductsFragment(@NonNull BundleThinData bundle) {
    SettingsProductsFragment settingsProductsFragment = new SettingsProductsFragmentBuilder(bundle).build();
    return settingsProductsFragment;
  }

  /**
   * Builds and returns a {@link com.syrino.android.features.settings.fragments.SettingsProductsFragment} instance.
   */
  @NonNull
  public SettingsProductsFragment build() {
    SettingsProductsFragment settingsProductsFragment = new SettingsProductsFragment();
    // The fragment receives this builder's own bundle, not a copy.
    settingsProductsFragment.setArguments(mArguments);
    return settingsProductsFragment;
  }

  /**
   * @return A copy of the arguments bundle that has been built up by this builder.
   */
  @NonNull
  public Bundle buildBundle() {
    // Shallow copy: the returned bundle is a new map, but the BundleThinData object inside is
    // shared.
    return new Bundle(mArguments);
  }
}
