/*
 * Dialog that collects a user name and password and hands them to the hosting activity, which must
 * implement ISignInHandler. A click disables the button and listens on the library model for the
 * next SignIn operation, then waits for that operation's removal. No error dismisses the dialog;
 * an error shows a failure message and re-enables the button. The model listener is registered
 * before the sign-in call, so a SignIn registered during that call is not missed.
 */
package fr.weldezo.maggoogle.auth;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.R;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.library.operation.Operation;
import fr.weldezo.maggoogle.library.operation.SignIn;
import fr.weldezo.maggoogle.model.PropertyChange;
import fr.weldezo.maggoogle.signal.Signal;

import java.util.List;

/**
 * Asks for the user name and password and signs in through the activity's sign-in handler.
 */
public class AuthenticationFragment extends DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.authentication_fragment, container, false);
		final EditText username = (EditText) view.findViewById(R.id.username);
		final EditText password = (EditText) view.findViewById(R.id.password);
		final TextView status = (TextView) view.findViewById(R.id.authStatus);
		view.findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View button) {
				// One sign-in at a time: the button stays off until this one fails.
				button.setEnabled(false);
				final Signal.Handler<Operation<Void>> removedHandler = new Signal.Handler<Operation<Void>>() {
					@Override
					public void onDispatch(final Operation<Void> operation) {
						// Posting to the view runs the outcome on the UI thread, whichever thread
						// dispatched the removal.
						view.post(new Runnable() {
							@Override
							public void run() {
								if (operation.getError() == null) {
									dismiss();
								} else {
									status.setText(R.string.signInFailed);
									button.setEnabled(true);
								}
							}
						});
					}
				};
				final LibraryModel libraryModel = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
				// Follows the next SignIn that the model registers: the one started below or, while
				// another operation runs, the activity's retry once that operation ends.
				libraryModel.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
					@Override
					public void onDispatch(List<PropertyChange<LibraryModel>> changeList) {
						for (final PropertyChange<LibraryModel> change : changeList) {
							if (change.getNewValue() instanceof SignIn) {
								// Detaching on the first SignIn means this listener follows no
								// later sign-in; addOnce likewise runs the outcome only once.
								libraryModel.getChangedSignal().remove(this);
								((SignIn) change.getNewValue()).getRemovedSignal().addOnce(removedHandler);
							}
						}
					}
				});
				// The cast throws ClassCastException if the hosting activity does not implement
				// ISignInHandler.
				final SignIn signIn = ((ISignInHandler) getActivity()).signIn(username.getText().toString(), password.getText().toString());
				if (signIn == null) {
					// The activity retries once the running operation ends.
					status.setText(R.string.signInWaiting);
				}
			}
		});
		return view;
	}
}
