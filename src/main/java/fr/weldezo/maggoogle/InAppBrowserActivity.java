/*
 * Activity that hosts a single InAppBrowserFragment in a frame, keeping one instance across
 * recreation. onSaveInstanceState saves the fragment under the "browser_fragment" key. onCreate
 * restores it from that key and adds a fresh fragment only when nothing comes back.
 */
package fr.weldezo.maggoogle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import fr.weldezo.maggoogle.utils.DpsFragmentActivity;
import fr.weldezo.maggoogle.webview.InAppBrowserFragment;

/**
 * The activity shown for the in-app browser.
 */
public class InAppBrowserActivity extends DpsFragmentActivity {
	private Fragment _fragment = null;
	
	public InAppBrowserActivity() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.single_frame_activity);
		
		if (savedInstanceState == null) {
			addFragment();
		} else {
			// The key must match the one used in addFragment and onSaveInstanceState; a null
			// result falls back to a new fragment.
			_fragment = getSupportFragmentManager().getFragment(savedInstanceState, "browser_fragment");
			if (_fragment == null) {
				addFragment();
			}
		}
	}

	private void addFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		_fragment = new InAppBrowserFragment();
		// A retained fragment keeps its object across configuration changes instead of being
		// rebuilt.
		_fragment.setRetainInstance(true);
		transaction.add(R.id.fragment_container, _fragment, "browser_fragment");
		transaction.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only an existing fragment is saved; onCreate already copes with the key being absent.
		if (_fragment != null)
			getSupportFragmentManager().putFragment(outState, "browser_fragment", _fragment);
	}
}
