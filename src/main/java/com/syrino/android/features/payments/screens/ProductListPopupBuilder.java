/*
 * Builds and reads the fragment arguments for ProductListPopup. A BundleData and the chosen
 * PlanData are stored under the "bundle" and "selectedPlan" keys, build() attaches them to a new
 * popup, and injectArguments copies them back into the popup's bundle and selectedPlan fields. The
 * key strings must match on both sides.
 */
package com.syrino.android.features.payments.screens;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ProductListPopupBuilder {
  public final Bundle arguments = new Bundle();

  public ProductListPopupBuilder(@NonNull BundleData bundleData,
      @NonNull PlanData selectedPlan) {
    arguments.putSerializable("bundle", bundleData);
    arguments.putSerializable("selectedPlan", selectedPlan);
  }

  @NonNull
  public static ProductListPopup newProductListPopup(@NonNull BundleData bundleData,
      @NonNull PlanData selectedPlan) {
    // Shorthand for the constructor followed by build(), for callers that never need the Bundle
    // itself.
    return new ProductListPopupBuilder(bundleData,selectedPlan).build();
  }

  @NonNull
  public ProductListPopup build() {
    ProductListPopup productListPopup = new ProductListPopup();
    productListPopup.setArguments(arguments);
    return productListPopup;
  }

  @NonNull
  public Bundle buildBundle() {
    return new Bundle(arguments);
  }

  // Each key is checked and assigned in turn. If only "selectedPlan" is missing, target.bundle has
  // already been set when the exception is thrown, so a caught failure can leave the popup
  // half-filled.
  public static final void injectArguments(@NonNull ProductListPopup target) {
    Bundle bundle = target.getArguments();
    if (bundle == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // containsKey only tests for presence, so a key stored with a null value passes and assigns
    // null.
    if (!bundle.containsKey("bundle")) {
      throw new IllegalStateException("required argument bundle is not set");
    }
    target.bundle = (BundleData) bundle.getSerializable("bundle");
    if (!bundle.containsKey("selectedPlan")) {
      throw new IllegalStateException("required argument selectedPlan is not set");
    }
    target.selectedPlan = (PlanData) bundle.getSerializable("selectedPlan");
  }
}
