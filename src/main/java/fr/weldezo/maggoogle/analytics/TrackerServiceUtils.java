/*
 * Asks the user, through a yes/no dialog that cannot be cancelled, whether usage may be tracked,
 * and saves the answer as the analyticsEnabled preference. The single instance remembers the last
 * dialog it showed, so a repeat request for the same activity while that dialog is open does
 * nothing.
 */
package fr.weldezo.maggoogle.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import fr.weldezo.maggoogle.R;
import fr.weldezo.maggoogle.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrackerServiceUtils {
	private final PreferencesService _preferencesService;
	/**
	 * The last prompt shown; null before the first one.
	 */
	private AlertDialog _prompt = null;

	@Inject
	public TrackerServiceUtils(PreferencesService preferencesService) {
		_preferencesService = preferencesService;
	}

	/**
	 * Asks whether usage may be tracked, and stores the answer.
	 */
	public void showEnableUsageTrackerPrompt(Activity activity) {
		// While a prompt shows over this activity, a resume shows no second one.
		if (_prompt != null && _prompt.isShowing() && _prompt.getOwnerActivity() == activity) {
			return;
		}
		_prompt = new AlertDialog.Builder(activity)
				.setMessage(R.string.analyticsPrompt)
				.setCancelable(false)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_preferencesService.setBoolean(R.string.analyticsEnabled, true);
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_preferencesService.setBoolean(R.string.analyticsEnabled, false);
					}
				})
				.show();
		// The check above compares against this owner activity, so a prompt left over from another
		// activity does not block a new one.
		_prompt.setOwnerActivity(activity);
	}
}
