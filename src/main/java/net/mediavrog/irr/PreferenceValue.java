/*
 * Rule-engine values read from SharedPreferences. The factories b, i and s build subclasses whose
 * get fetches the preferences through the provider and reads the key on each call, falling back to
 * false, 0 or an empty string when it is absent.
 */
package net.mediavrog.irr;

import android.content.SharedPreferences;

import net.mediavrog.ruli.Value;

public abstract class PreferenceValue<T> extends Value<T> {

	/**
	 * get uses the provider and key captured by the factory, so reassigning these fields changes
	 * describe but not the value read.
	 */
	public PreferenceProvider preferenceProvider;
	public String             key;

	/**
	 * Private, so instances come only from the three factories.
	 */
	private PreferenceValue(PreferenceProvider preferenceProvider, String key) {
		this.preferenceProvider = preferenceProvider;
		this.key = key;
	}

	public static PreferenceValue<Boolean> b(final PreferenceProvider preferenceProvider, String key) {
		return new PreferenceValue<Boolean>(preferenceProvider, key) {
			@Override
			public Boolean get() {
				return preferenceProvider.getPreferences().getBoolean(key, false);
			}
		};
	}

	public static PreferenceValue<Integer> i(final PreferenceProvider preferenceProvider, String key) {
		return new PreferenceValue<Integer>(preferenceProvider, key) {
			@Override
			public Integer get() {
				return preferenceProvider.getPreferences().getInt(key, 0);
			}
		};
	}

	public static PreferenceValue<String> s(final PreferenceProvider preferenceProvider, String key) {
		return new PreferenceValue<String>(preferenceProvider, key) {
			@Override
			public String get() {
				return preferenceProvider.getPreferences().getString(key, "");
			}
		};
	}

	@Override
	public String describe() {
		// Appends the preference key to the parent's description.
		return super.describe() + " " + key;
	}

	/**
	 * Supplies the preferences on each read, so later changes are seen.
	 */
	public interface PreferenceProvider {
		public SharedPreferences getPreferences();
	}
}
