/*
 * Records each resumed support-library activity with MainApplication as the current one, after
 * FragmentActivity's own resume step.
 */
package fr.weldezo.maggoogle.utils;

import android.support.v4.app.FragmentActivity;

import fr.weldezo.maggoogle.MainApplication;

/**
 * The base of the app's support-library activities.
 */
public class DpsFragmentActivity extends FragmentActivity {
	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.setCurrentActivity(this);
	}
}
