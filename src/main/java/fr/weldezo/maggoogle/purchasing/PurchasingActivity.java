/*
 * Records each resumed subclass with MainApplication as the current activity, after the platform's
 * own resume step.
 */
package fr.weldezo.maggoogle.purchasing;

import android.app.Activity;

import fr.weldezo.maggoogle.MainApplication;

/**
 * The base of the app's platform activities.
 */
public class PurchasingActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.setCurrentActivity(this);
	}
}
