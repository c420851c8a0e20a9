/*
 * Library screen that chooses between the HTML and the native library fragment and routes sign-in
 * to whichever one is shown. onCreate refuses to run as a non-root activity in a new task.
 * Otherwise it locks orientation and installs the fragment under "libraryFragmentTag", reusing one
 * the fragment manager already holds. signIn delegates to that fragment when it handles sign-in,
 * otherwise to the library model, and retries when no operation is returned. The HTML or native
 * choice rests only on whether AssetUtils reports the HTML library available.
 */
package fr.weldezo.maggoogle;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import fr.weldezo.maggoogle.auth.AuthProgressDialogFactory;
import fr.weldezo.maggoogle.auth.AuthenticationFragment;
import fr.weldezo.maggoogle.auth.AuthenticationHandlerFactory;
import fr.weldezo.maggoogle.auth.ISignInHandler;
import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.library.operation.SignIn;
import fr.weldezo.maggoogle.purchasing.PurchasingActivity;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.utils.AssetUtils;
import fr.weldezo.maggoogle.utils.DeviceUtils;
import fr.weldezo.maggoogle.utils.ExternalIntentHandler;
import fr.weldezo.maggoogle.utils.NetworkUtils;

import javax.inject.Inject;

/**
 * The activity shown for the library. This activity will show the existing native library
 * or the HTML one.
 *
 */
public class LibraryActivity extends PurchasingActivity implements ISignInHandler {
	@Inject
	DeviceUtils _deviceUtils;
	@Inject
	LibraryModel _libraryModel;
	@Inject
	ExternalIntentHandler _externalIntentHandler;
	@Inject 
	AuthenticationHandlerFactory _authenticationHandlerFactory;
	@Inject
	AuthProgressDialogFactory _authProgressDialogFactory;
	@Inject
	NetworkUtils _networkUtils;
	@Inject
	SettingsService _settingsService;
	@Inject
	AssetUtils _assetUtils;

	public LibraryActivity() {
		// Injected in the constructor, so _deviceUtils and _assetUtils are ready before onCreate
		// reads them.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both conditions must hold: a non-root launch without FLAG_ACTIVITY_NEW_TASK in its flags
		// still goes through normally.
		if (!isTaskRoot() && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK)) {
			// Launched into a new task while not being its root: don't stack a second library.
			DpsLog.w(DpsLogCategory.ACTIVITY, "LibraryActivity should only launch as the root activity. Finishing.");
			finish();
		} else {
			// Lock the orientation at launch.
			_deviceUtils.setOrientationFromManifestLock(this);
	        
	        super.setContentView(R.layout.library_activity);
	        
	        FragmentTransaction t = getFragmentManager().beginTransaction();
	        Fragment fragment = getFragmentManager().findFragmentByTag("libraryFragmentTag");
	        // A fragment the framework restored under the tag is kept as is, even if HTML library
	        // availability has changed; the type is chosen only when none exists.
	        if (fragment == null) {
	        	if (isHTMLLibraryEnabled()) {
	        		fragment = new HtmlLibraryFragment();
	        	} else {
	        		fragment = new NativeLibraryFragment();
	        	}
	        }
	       
	        // With the same tag, replace leaves exactly one library fragment in the container,
	        // whether the fragment is new or restored.
	        t.replace(R.id.libraryFragmentContainer, fragment, "libraryFragmentTag");
	        t.commit();
		}
	}
	
	public void showAuthentication() {
		// The tag check keeps repeated calls from stacking sign-in dialogs, and
		// executePendingTransactions makes the new dialog findable by tag at once.
		if (getFragmentManager().findFragmentByTag("authDialog") == null) {
			final DialogFragment fragment = new AuthenticationFragment();
			fragment.show(getFragmentManager(), "authDialog");
			getFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Indicates whether the existing native alert should be disabled. This is the case
	 * when the HTML library is used.
	 */
	public boolean shouldDisableNativeAlert() {
		return isHTMLLibraryEnabled();
	}
	
	/**
	 * Returns true if the HTML library should be enabled.
	 */
	private boolean isHTMLLibraryEnabled() {
		return _assetUtils.isHtmlLibraryAvailable();
	}
	
	@Override
	public SignIn signIn(final String username, final String password) {
		final Fragment fragment = this.getFragmentManager().findFragmentByTag("libraryFragmentTag");
		SignIn operation;
		// A fragment that implements ISignInHandler starts the operation itself; any other
		// fragment, or none, leaves it to the library model.
		if (fragment instanceof ISignInHandler) {
			operation = ((ISignInHandler) fragment).signIn(username, password);
		} else {
			operation = this._libraryModel.signIn(username, password);
		}
		// A null result waits for the current state-changing operation's removed signal, then
		// calls signIn again with the same credentials. That retry repeats the wait if it also
		// gets null.
		if (operation == null) {
			// Retry once the current state-changing operation is removed.
			this._libraryModel.getCurrentStateChangingOperation().getRemovedSignal().addOnce(new Signal.Handler() {
				@Override
				public void onDispatch(Object data) {
					LibraryActivity.this.signIn(username, password);					
				}
			});
		}
		// In the retry case the caller receives null; the operation a later retry creates is not
		// handed back to it.
		return operation;
	}
}
