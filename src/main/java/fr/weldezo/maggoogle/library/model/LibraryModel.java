package fr.weldezo.maggoogle.library.model;

import fr.weldezo.maggoogle.auth.AuthenticationProvider;
import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.library.operation.LibraryUpdate;
import fr.weldezo.maggoogle.library.operation.Operation;
import fr.weldezo.maggoogle.library.operation.OperationFactory;
import fr.weldezo.maggoogle.library.operation.OperationOwner;
import fr.weldezo.maggoogle.library.operation.SignIn;
import fr.weldezo.maggoogle.library.operation.SignOut;
import fr.weldezo.maggoogle.library.operation.Subscribe;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.model.FolioFactory;
import fr.weldezo.maggoogle.model.PropertyChange;
import fr.weldezo.maggoogle.model.Subscription;
import fr.weldezo.maggoogle.persistence.PersistenceManager;
import fr.weldezo.maggoogle.purchasing.PurchasingService;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.signal.collection.SignalingHashMap;
import fr.weldezo.maggoogle.signal.collection.SignalingMap;
import fr.weldezo.maggoogle.utils.AssetUtils;
import fr.weldezo.maggoogle.utils.ModificationKey;
import fr.weldezo.maggoogle.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * LibraryModel is the Model that manages {@link Folio} definitions. It provides an interface to perform high-level operations
 * such as {@link #signIn(String, String)} or {@link fr.weldezo.maggoogle.library.operation.LibraryUpdate}. The LibraryModel owns
 * each of these Operations while they run, and hands the state-changing Operation the {@link ModificationKey} which it must
 * pass back in order to modify the model.
 */
@Singleton
public class LibraryModel implements OperationOwner {

	@Inject OperationFactory _operationFactory;
	@Inject BackgroundExecutor _executor;
	@Inject PersistenceManager _persistenceManager;
	@Inject FolioFactory _folioFactory;
	@Inject SignalFactory _signalFactory;
	@Inject AssetUtils _assetUtils;
	@Inject SettingsService _settingsService;

	protected ModificationKey _modificationKey = new ModificationKey();
	protected final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<String, Operation<?>>();
	protected Operation<?> _currentStateChangingOperation = null;
	private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);
	protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);
	private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
	private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions = new SignalingHashMap<Subscription.SubscriptionHashKey, Subscription>();
	private String _serverLastModifiedDate = null;

	/**
	 * The currently active Subscription, or null if there isn't an active subscription (i.e. no {@link Subscription}
	 * exists that does not have an endDate). We use this to store a reference to the Subscription for change notifications
	 * because there will only be a single subscription in this, but creating it and adding it to a separate collection
	 * would needlessly complicate the API, so just store that Subscription in a referenced field.
	 */
	private Subscription _activeSubscription = null;

	/**
	 * Runs when the cancelled LibraryUpdate is removed, after signOut has registered it with
	 * addOnce.
	 */
	private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>() {
		@Override
		public void onDispatch(final Operation<Void> object) {
			_signOut();
		}
	};
	private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler = new Signal.Handler<List<PropertyChange<Subscription>>>() {
		@Override
		public void onDispatch(List<PropertyChange<Subscription>> changeList) {
			for (final PropertyChange<Subscription> change : changeList) {
				// Only an endDate change can move the active Subscription between open and closed.
				// Other property changes are ignored.
				if (change.getPropertyName().equals("endDate")) {
					refreshIsCurrentlySubscribed();
				}
			}
		}
	};

	private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
		@Override
		public void onDispatch(Boolean authenticated) {
			// Forward a signal letting the rest of the Library know that the user's authentication status changed
			_changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isSignedIn", !authenticated, authenticated));
		}
	};

	private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
	final AuthenticationProvider _authenticationProvider;

	@Inject
	public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
		_changedSignal = signalFactory.createSignal();
		_authenticationProvider = authenticationProvider;
		// Registered in the constructor from the constructor argument, because injected fields are
		// not yet set at this point.
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
	}

	/**
	 * Get the LibraryModel's collection of {@link Folio}, keyed by id.
	 * 
	 * @return the Folios, or the folios loaded so far if the Database could not be accessed
	 */
	public SignalingMap<String, Folio> getFolios() {
		try {
			return _getFolios();
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
			return _folios;
		}
	}

	/**
	 * Get the _folios object, loading it from the Database and setting {@link #_haveLoadedFolios} if not
	 * already loaded.
	 * 
	 * @return the _folios object
	 * @throws SQLException
	 */
	private SignalingHashMap<String, Folio> _getFolios() throws SQLException {
		synchronized (_haveLoadedFolios) {
			if (!_haveLoadedFolios.getAndSet(true)) {
				// The flag is set before the rows are read. A nested call during the load
				// therefore returns the partly filled map instead of loading again.
				synchronized (LibraryModel.this) {
					try {
						for (Folio folio : Folio.getDao()) {
							// A Folio is kept only if it should persist or has an installed
							// version above -1. Any other row is deleted from storage.
							if (folio.shouldPersist() || folio.getInstalledVersion() > -1) {
								_folios.put(folio.getId(), folio);
							} else {
								// The Folio's state is lost at this point, so just nuke it
								folio.unpersist();
							}
						}
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
					}
				}
			}
		}
		return _folios;
	}

	/**
	 * Get the LibraryModel's collection of {@link Subscription}, keyed by hash key.
	 * 
	 * @return the Subscriptions
	 */
	public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions() {
		return _getSubscriptions();
	}

	/**
	 * Get the _subscriptions object, loading it from the Database and setting {@link #_haveLoadedSubscriptions} if not
	 * already loaded.
	 * 
	 * @return the _subscriptions object
	 */
	private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions() {
		synchronized (_haveLoadedSubscriptions) {
			if (!_haveLoadedSubscriptions.getAndSet(true)) {
				try {
					// Java locks are reentrant, so refreshIsCurrentlySubscribed can call
					// _getSubscriptions again under these locks. The flag is already true, so that
					// call just returns the map.
					synchronized (LibraryModel.this) {
						for (Subscription sub : Subscription.getDao()) {
							_subscriptions.put(sub.getHashKey(), sub);
						}
						refreshIsCurrentlySubscribed();
					}
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
				}
			}
		}
		return _subscriptions;
	}

	/**
	 * Get an Signal that is fired whenever one of the data properties of the LibraryModel changes.
	 */
	public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * Add an Folio to the LibraryModel. You must pass in the LibraryModel's {@link ModificationKey} in order
	 * to make this call.
	 * 
	 * @param modificationKey
	 *            the ModificationKey which you must have in order to validate this access has permission
	 * @param folioList
	 *            list of Folios to add
	 */
	public void addFolios(final ModificationKey modificationKey,
			final List<Folio> folioList) {
		// The key is checked before any database access, so a wrong key throws even when the list
		// is empty.
		if (!validateKey(modificationKey)) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		try {
			// Ids are collected first so the shared map is changed in one putAll under the lock.
			// If two Folios share an id, the later one wins.
			final Map<String, Folio> temp = new HashMap<String, Folio>();
			for (Folio folio : folioList) {
				temp.put(folio.getId(), folio);
			}
			final SignalingHashMap<String, Folio> folios = _getFolios();
			synchronized (LibraryModel.this) {
				folios.putAll(temp);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}
	}

	/**
	 * Remove an Folio from the LibraryModel. You must pass in the LibraryModel's {@link ModificationKey} in order
	 * to make this call.
	 * 
	 * @param modificationKey
	 *            the ModificationKey which you must have in order to validate this access has permission
	 * @param folioList
	 *            list of Folios to remove
	 */
	public void removeFolios(final ModificationKey modificationKey, final List<Folio> folioList) {
		// The model key is accepted on its own. Otherwise every Folio must accept the key, and the
		// loop stops at the first that refuses. If the key is not the model's and the list is
		// empty, this throws.
		boolean valid = validateKey(modificationKey);
		if (!valid) {
			for (Folio folio : folioList) {
				valid = folio.validateKey(modificationKey);
				if (!valid) {
					break;
				}
			}
		}
		if (!valid) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}

		try {
			final List<String> ids = new ArrayList<String>();
			for (Folio folio : folioList) {
				ids.add(folio.getId());
			}
			final SignalingHashMap<String, Folio> folios = _getFolios();
			synchronized (LibraryModel.this) {
				folios.removeAll(ids);				
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}
	}

	/**
	 * Add an Subscriptions to the LibraryModel. You must pass in the LibraryModel's {@link ModificationKey} in order
	 * to make this call.
	 * 
	 * @param modificationKey
	 *            the ModificationKey which you must have in order to validate this access has permission
	 * @param subscriptionList
	 *            list of Subscriptions to add
	 */
	public void addSubscriptions(
			final ModificationKey modificationKey,
			final List<Subscription> subscriptionList) {
		if (!validateKey(modificationKey)) {
			throw new IllegalArgumentException(
					"You must have the modificationKey in order "
							+ "to modify this item");
		}
		// A later Subscription with the same hash key replaces an earlier one.
		final Map<Subscription.SubscriptionHashKey, Subscription> temp = new HashMap<Subscription.SubscriptionHashKey, Subscription>();
		for (final Subscription sub : subscriptionList) {
			temp.put(sub.getHashKey(), sub);
		}
		final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
		synchronized (LibraryModel.this) {
			subscriptions.putAll(temp);
			// Any change to the collection can change which Subscription is active, so the check
			// runs again under the same lock.
			refreshIsCurrentlySubscribed();
		}
	}

	/**
	 * Remove an Subscription from the LibraryModel. You must pass in the LibraryModel's {@link ModificationKey} in order
	 * to make this call.
	 * 
	 * @param modificationKey
	 *            the ModificationKey which you must have in order to validate this access has permission
	 * @param subscriptionList
	 *            list of Subscriptions to remove
	 */
	public void removeSubscriptions(
			final ModificationKey modificationKey,
			final List<Subscription> subscriptionList) {
		if (!validateKey(modificationKey)) {
			throw new IllegalArgumentException(
					"You must have the modificationKey in order "
							+ "to modify this item");
		}
		final List<Subscription.SubscriptionHashKey> ids = new ArrayList<Subscription.SubscriptionHashKey>();
		for (final Subscription sub : subscriptionList) {
			ids.add(sub.getHashKey());
		}
		final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
		synchronized (LibraryModel.this) {
			subscriptions.removeAll(ids);
			refreshIsCurrentlySubscribed();
		}
	}

	/**
	 * Starts an update of the LibraryModel by issuing a
	 * fr.weldezo.maggoogle.library.operation.LibraryUpdate.
	 * 
	 * @return the new LibraryUpdate if one could be started; null if there is a {@link Operation#isStateChanging}
	 *         running
	 */
	public LibraryUpdate update() {
		LibraryUpdate result = null;
		// Only one state-changing Operation may run at a time. While one runs, this returns null
		// and nothing is started.
		if (getCurrentStateChangingOperation() == null) {
			final LibraryUpdate libraryUpdate = _operationFactory.createUpdate(this);
			try {
				libraryUpdate.start(_executor);
				result = libraryUpdate;
			} catch (Operation.DoubleStartException e) {
				// If there isn't a StateChanging Operation, which we check above, start can't throw this
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}
		return result;
	}

	/**
	 * Issue an {@link fr.weldezo.maggoogle.library.operation.SignIn} Operation to sign in to the Server using the
	 * provided credentials.
	 * 
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 */
	public SignIn signIn(final String username, final String password) {
		SignIn signIn = null;
		if (getCurrentStateChangingOperation() == null) {
			final SignIn newSignIn = _operationFactory.createSignIn(username, password, null);
			try {
				newSignIn.start(_executor);
				signIn = newSignIn;
			} catch (Operation.DoubleStartException e) {
				// If there isn't a StateChanging Operation, which we check above, start can't throw this
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}

		}
		return signIn;
	}

	/**
	 * Call {@link #_signOut} either as an attempt to cancel the currently running
	 * {@link LibraryUpdate} and then sign out, or as a direct call to {@link #_signOut}.
	 */
	public SignOut signOut() {
		SignOut signOut = null;
		final Operation<?> currentStateChangingOperation = getCurrentStateChangingOperation();
		if (currentStateChangingOperation == null) {
			signOut = _signOut();
		} else if (currentStateChangingOperation instanceof LibraryUpdate) {
			// If there is a LibraryUpdate running, cancel it and sign out when it finishes
			((LibraryUpdate) currentStateChangingOperation).getRemovedSignal().addOnce(_chainedSignOutHandler);
			currentStateChangingOperation.cancel();
		}
		return signOut;
	}

	/**
	 * Issue an {@link fr.weldezo.maggoogle.library.operation.SignOut} operation to remove the user's authentication.
	 */
	private SignOut _signOut() {
		SignOut signOut = null;
		// When reached from the chained handler, another state-changing Operation may have
		// registered since the update ended. In that case no SignOut starts.
		if (getCurrentStateChangingOperation() == null) {
			final SignOut newSignOut = _operationFactory.createSignOut();
			try {
				newSignOut.start(_executor);
				signOut = newSignOut;
			} catch (Operation.DoubleStartException e) {
				// If there isn't a StateChanging Operation, which we check above, start can't throw this
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}
		return signOut;
	}

	/**
	 * Start a new Subscribe Operation by passing in the product ID as well as
	 * the PurchaseResponse so we can communicate the response to the Subscribe Operation.
	 * 
	 * @param productId
	 *            the productId of the Subscription
	 * @param response
	 *            the response of the purchase
	 */
	public Subscribe subscribe(final String productId, final PurchasingService.PurchaseResponse response) {
		Subscribe subscribe = null;
		if (getCurrentStateChangingOperation() == null) {
			subscribe = _operationFactory.createSubscribe(this, productId, response);
			try {
				// Unlike update, signIn and signOut, this returns the created Subscribe even if
				// start threw.
				subscribe.start(_executor);
			} catch (Operation.DoubleStartException e) {
				// If there isn't a StateChanging Operation, which we check above, start can't throw this
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}
		return subscribe;
	}

	public synchronized boolean validateKey(final ModificationKey modificationKey) {
		// This compares identity, not equality. The key is replaced whenever a state-changing
		// Operation completes, so a key handed out earlier stops validating.
		return (modificationKey == _modificationKey);
	}

	public synchronized Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	@Override
	public synchronized void registerOperation(final Operation<?> operation) {
		List<PropertyChange<LibraryModel>> changeList = null;
		// Only a state-changing Operation receives the key. Registering a second one while the
		// first runs throws.
		if (operation.isStateChanging()) {
			if (_currentStateChangingOperation != null) {
				throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
			}
			_currentStateChangingOperation = operation;
			operation.provideKey(_modificationKey);
			changeList = PropertyChange.createList(this,
					"currentStateChangingOperation", null, _currentStateChangingOperation);
		}
		_currentOperations.put(operation.getId(), operation);
		// The signal fires after the Operation is in _currentOperations, and it fires while this
		// lock is still held.
		if (changeList != null) {
			_changedSignal.dispatch(changeList);
		}
	}

	@Override
	public synchronized void operationComplete(final Operation<?> operation) {
		// Removal is by id, so completing an Operation that was never registered leaves the
		// state-changing slot untouched unless it is that same object.
		_currentOperations.remove(operation.getId());
		if (_currentStateChangingOperation == operation) {
			_currentStateChangingOperation = null;
			// A fresh key means the finished Operation can no longer modify the model.
			_modificationKey = new ModificationKey();
			final List<PropertyChange<LibraryModel>> changeList = PropertyChange.createList(this,
					"currentStateChangingOperation",
					operation, null);
			_changedSignal.dispatch(changeList);
		}
	}

	public synchronized String getServerLastModifiedDate() {
		return _serverLastModifiedDate;
	}

	public void setServerLastModifiedDate(final ModificationKey key, final String value) {
		if (!validateKey(key)) {
			throw new IllegalArgumentException(
					"You must have the modificationKey in order to modify this item");
		}
		// The key is validated before the lock is taken.
		synchronized (this) {
			_serverLastModifiedDate = value;
		}
	}

	public boolean isSignedIn() {
		return _authenticationProvider.isAuthenticated();
	}

	/**
	 * Return true if there is a {@link Subscription} that is considered active or false otherwise. A Subscription is
	 * considered <b>inactive</b> if {@link Subscription#getEndDate()} is not null. This will attempt to load all Subscriptions
	 * into memory if they have not been loaded already, but that should be ok because Subscription records
	 * will not be numerous.
	 * 
	 * @return true if there is an active Subscription, or false otherwise
	 */
	public boolean isCurrentlySubscribed() {
		if (!_haveLoadedSubscriptions.get()) {
			// Loading calls refreshIsCurrentlySubscribed, which sets _activeSubscription before it
			// is read below.
			_getSubscriptions();
		}
		return _activeSubscription != null;
	}

	/**
	 * Call this whenever there might have been a change to the status of isCurrentlySubscribed, such as when a Subscription
	 * changes
	 * endDate property or there is a change to the Subscriptions collection. If the status of isCurrentlySubscribed has
	 * changed, this will fire a signal notification about that change. Note that this is the only place that the active
	 * Subscription can be set (i.e. an empty endDate).
	 */
	private void refreshIsCurrentlySubscribed() {
		boolean changed = false;
		boolean activeSubscriptionFound = false;
		final boolean wasSubscribed;
		final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
		synchronized (this) {
			wasSubscribed = (_activeSubscription != null);
			// Assume there won't be enough subscriptions to result in performance delays
			for (final Subscription sub : subscriptions.values()) {
				if (sub.getEndDate() == null) {
					activeSubscriptionFound = true;
					if (_activeSubscription != sub) {
						changed = true;
						if (_activeSubscription != null) {
							_activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
						}
						_activeSubscription = sub;
						// The endDate listener is moved from the previous active Subscription to
						// the new one, so only one is watched here.
						_activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
					}
					break;
				}
			}
			if (!activeSubscriptionFound && _activeSubscription != null) {
				changed = true;
				_activeSubscription = null;
			}
		}
		// The signal is dispatched outside the lock, after the state has been updated.
		if (changed) {
			_changedSignal.dispatch(PropertyChange
					.createList(this, "isCurrentlySubscribed", wasSubscribed, activeSubscriptionFound));
		}
	}

	/**
	 * Persisting state saves Folios and subscriptions.
	 */
	public void persist() {
		try {
			// Subscriptions are saved before Folios. Both collections are loaded first if they
			// were not loaded yet.
			for (final Subscription sub : _getSubscriptions().values()) {
				sub.persist();
			}
			for (final Folio folio : _getFolios().values()) {
				folio.persist();
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database");
		}
	}

}
