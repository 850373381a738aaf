/*
 * Builds and reads the fragment arguments for ExpiredSubscriptionPopup. The constructor stores a
 * FlexSpace under the "space" key, build() hands that Bundle to a new popup, and injectArguments
 * later copies it back into the popup's space field. Both sides must use the same key string.
 */
package com.syrino.android.features.payments.screens;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syrino.android.app.models.spaces.api.FlexSpace;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ExpiredSubscriptionPopupBuilder {
  public final Bundle arguments = new Bundle();

  public ExpiredSubscriptionPopupBuilder(@NonNull FlexSpace space) {
    arguments.putSerializable("space", space);
  }

  @NonNull
  public static ExpiredSubscriptionPopup newExpiredSubscriptionPopup(@NonNull FlexSpace space) {
    return new ExpiredSubscriptionPopupBuilder(space).build();
  }

  @NonNull
  public ExpiredSubscriptionPopup build() {
    ExpiredSubscriptionPopup expiredSubscriptionPopup = new ExpiredSubscriptionPopup();
    expiredSubscriptionPopup.setArguments(arguments);
    return expiredSubscriptionPopup;
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a shallow copy. Callers can add to or change the result without altering the
    // arguments this builder passes to build().
    return new Bundle(arguments);
  }

  public static final void injectArguments(@NonNull ExpiredSubscriptionPopup target) {
    Bundle bundle = target.getArguments();
    if (bundle == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // The check is for the key, not for its value. A "space" entry stored as null passes here and
    // sets target.space to null.
    if (!bundle.containsKey("space")) {
      throw new IllegalStateException("required argument space is not set");
    }
    target.space = (FlexSpace) bundle.getSerializable("space");
  }
}
