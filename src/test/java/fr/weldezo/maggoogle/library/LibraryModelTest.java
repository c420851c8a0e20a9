/*
 * Checks LibraryModel's state-changing operations (sign-in, sign-out, update and subscribe), the
 * property changes it signals, the key guard on its mutators, and how it persists and reloads.
 * setUp resets the stub server and records every signalled change except
 * currentStateChangingOperation as "name old>new". Operations finish through background work, so
 * tests wait in idle() until the model reports no current operation. BillingStore.buyForTest
 * decides which products a purchase succeeds for.
 */
package fr.weldezo.maggoogle.library;

import static fr.weldezo.maggoogle.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dagger.ObjectGraph;

import fr.weldezo.maggoogle.ApplicationModule;
import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.TestSupport;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.library.operation.LibraryUpdate;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.model.PropertyChange;
import fr.weldezo.maggoogle.model.Subscription;
import fr.weldezo.maggoogle.purchasing.PurchasingService;
import fr.weldezo.maggoogle.utils.ModificationKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
	private File _server;
	private LibraryModel _model;
	/**
	 * Appends and reads go through the list's own lock, so the signal can add to it from any
	 * thread.
	 */
	private final List<String> _changes = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		_server = TestSupport.stubServer();
		_model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
		// currentStateChangingOperation changes at the start and end of every operation, so it is
		// left out and the lists hold only the changes the tests assert.
		_model.getChangedSignal().add(list -> {
			for (final PropertyChange<LibraryModel> change : list) {
				if (!change.getPropertyName().equals("currentStateChangingOperation")) {
					_changes.add(change.getPropertyName() + " " + change.getOldValue() + ">" + change.getNewValue());
				}
			}
		});
	}

	private void idle() throws InterruptedException {
		await(() -> _model.getCurrentStateChangingOperation() == null);
	}

	private void update() throws InterruptedException {
		assertNotNull(_model.update());
		idle();
	}

	/**
	 * Buys productId through PurchasingService, hands the purchase to the model and waits. Returns
	 * the first subscription without an end date, or null if there is none.
	 */
	private Subscription subscribe(String productId) throws InterruptedException {
		assertNotNull(_model.subscribe(productId, MainApplication.getApplication().getApplicationGraph().get(PurchasingService.class).purchase(productId)));
		idle();
		return _model.getSubscriptions().values().stream().filter(s -> s.getEndDate() == null).findFirst().orElse(null);
	}

	@Test
	public void signInThenSignOutSignalsEachChange() throws Exception {
		assertNotNull(_model.signIn(TestSupport.ACCOUNT, TestSupport.PASSWORD));
		idle();
		assertTrue(_model.isSignedIn());
		assertNotNull(_model.signOut());
		idle();
		assertFalse(_model.isSignedIn());
		// Exactly one change is signalled each way.
		assertEquals(Arrays.asList("isSignedIn false>true", "isSignedIn true>false"), _changes);
	}

	@Test
	public void wrongCredentialsDoNotSignIn() throws Exception {
		assertNotNull(_model.signIn(TestSupport.ACCOUNT, "wrong"));
		idle();
		assertFalse(_model.isSignedIn());
		// A refused sign-in signals nothing.
		assertEquals(Collections.emptyList(), _changes);
	}

	@Test
	public void signOutCancelsARunningUpdateThenSignsOut() throws Exception {
		TestSupport.writeFolio("a", "A");
		_model.signIn(TestSupport.ACCOUNT, TestSupport.PASSWORD);
		idle();
		final LibraryUpdate update;
		// Both calls are made while holding the model's monitor, so the update is still running
		// when signOut is asked. signOut returns null there, yet the update ends cancelled and the
		// model signs out.
		synchronized (_model) {
			update = _model.update();
			assertNull(_model.signOut());
		}
		await(() -> !_model.isSignedIn());
		idle();
		assertTrue(update.isCancelled());
		// Signing out empties the folio list.
		assertTrue(_model.getFolios().clone().isEmpty());
	}

	@Test
	public void updateFollowsTheServerListAndSendsTheLastModifiedDate() throws Exception {
		TestSupport.writeFolio("a", "A");
		TestSupport.writeFolio("b", "B");
		update();
		assertEquals(new HashSet<>(Arrays.asList("a", "b")), _model.getFolios().clone().keySet());
		// After a full update, the model keeps the server's last-modified date for the next
		// request.
		assertNotNull(_model.getServerLastModifiedDate());
		// Unchanged list: the server answers 304 only if the date was sent, so the local title stays.
		final Folio a = _model.getFolios().clone().get("a");
		a.setTitle("local");
		update();
		assertEquals("local", a.getTitle());
		new File(_server, "b.json").delete();
		TestSupport.writeFolio("c", "C");
		update();
		assertEquals(new HashSet<>(Arrays.asList("a", "c")), _model.getFolios().clone().keySet());
		// Once the list changes, the update also rewrites folio a, restoring the server's title on
		// the same object.
		assertEquals("A", a.getTitle());
	}

	@Test
	public void aSecondStateChangingOperationIsRefused() throws Exception {
		synchronized (_model) {
			assertNotNull(_model.update());
			assertNull(_model.update());
			assertNull(_model.signIn(TestSupport.ACCOUNT, TestSupport.PASSWORD));
			// subscribe is refused before it touches the null purchase.
			assertNull(_model.subscribe("p", null));
		}
		// Waits for the accepted update to finish.
		idle();
	}

	@Test
	public void subscribeAddsAnActiveSubscriptionOnlyOnceBought() throws Exception {
		// Buying a product that BillingStore has not marked as bought yields no subscription and
		// no signal.
		assertNull(subscribe("unbought"));
		assertTrue(_model.getSubscriptions().values().isEmpty());
		assertFalse(_model.isCurrentlySubscribed());
		BillingStore.buyForTest("bought");
		assertNotNull(subscribe("bought"));
		assertTrue(_model.isCurrentlySubscribed());
		assertEquals(Arrays.asList("isCurrentlySubscribed false>true"), _changes);
	}

	@Test
	public void aWrongModificationKeyIsRefused() {
		// A fresh key is not the model's own, so every guarded mutator throws and nothing is
		// added.
		final ModificationKey key = new ModificationKey();
		final List<Subscription> subscriptions = Collections.singletonList(new Subscription("p", new Date()));
		final List<Folio> folios = Collections.singletonList(new Folio("f"));
		assertThrows(IllegalArgumentException.class, () -> _model.addSubscriptions(key, subscriptions));
		assertThrows(IllegalArgumentException.class, () -> _model.removeSubscriptions(key, subscriptions));
		assertThrows(IllegalArgumentException.class, () -> _model.addFolios(key, folios));
		assertThrows(IllegalArgumentException.class, () -> _model.removeFolios(key, folios));
		assertThrows(IllegalArgumentException.class, () -> _model.setServerLastModifiedDate(key, "date"));
		assertTrue(_model.getSubscriptions().values().isEmpty());
		assertTrue(_model.getFolios().clone().isEmpty());
	}

	@Test
	public void endDateChangesFlipIsCurrentlySubscribed() throws Exception {
		BillingStore.buyForTest("ending");
		final Subscription subscription = subscribe("ending");
		// Setting the end date signals the change at once, with no operation to wait for.
		subscription.setEndDate(new Date());
		assertFalse(_model.isCurrentlySubscribed());
		subscription.setEndDate(null);
		assertTrue(_model.isCurrentlySubscribed());
		assertEquals(Arrays.asList("isCurrentlySubscribed false>true", "isCurrentlySubscribed true>false", "isCurrentlySubscribed false>true"), _changes);
	}

	@Test
	public void aNewActiveSubscriptionReplacingTheOldSignalsTrueToTrue() throws Exception {
		BillingStore.buyForTest("renewed");
		final Subscription old = subscribe("renewed");
		_changes.clear();
		subscribe("renewed");
		old.setEndDate(new Date());
		assertTrue(_model.isCurrentlySubscribed());
		// Across the renewal and the old subscription ending, exactly one change is signalled,
		// from true to true.
		assertEquals(Arrays.asList("isCurrentlySubscribed true>true"), _changes);
	}

	@Test
	public void persistedFoliosAndSubscriptionsLoadOnTheNextStart() throws Exception {
		TestSupport.writeFolio("a", "A");
		update();
		BillingStore.buyForTest("kept");
		subscribe("kept");
		// persist writes the folios and subscriptions to the database that nextStart's model
		// reads.
		_model.persist();
		final LibraryModel next = nextStart();
		assertEquals("A", next.getFolios().clone().get("a").getTitle());
		assertEquals(1, next.getSubscriptions().values().size());
		assertTrue(next.isCurrentlySubscribed());
	}

	@Test
	public void foliosWithNothingToKeepAreDeletedOnLoad() throws Exception {
		TestSupport.writeFolio("kept", "K");
		TestSupport.writeFolio("gone", "G");
		TestSupport.writeFolio("installed", "I");
		update();
		_model.persist();
		new File(_server, "gone.json").delete();
		new File(_server, "installed.json").delete();
		update();
		// Marks 'installed' as installed directly in the database. The WHERE clause also requires
		// that it is no longer marked to persist, so exactly one row changes.
		assertEquals(1, Folio.getDao().updateRaw("UPDATE folio SET _installedVersion = 1 WHERE _id = 'installed' AND _shouldPersist = 0"));
		// On load, 'kept' stays because it is still in the library and 'installed' stays because
		// it has an installed version. 'gone' was dropped from the library and never installed, so
		// it is deleted from the database.
		assertEquals(new HashSet<>(Arrays.asList("kept", "installed")), nextStart().getFolios().clone().keySet());
		assertNull(Folio.getDao().queryForId("gone"));
	}

	/**
	 * The model of a new object graph, as the next start of the app builds it, on the same database.
	 */
	private static LibraryModel nextStart() {
		// A new ObjectGraph built from ApplicationModule alone gives a LibraryModel of its own,
		// which loads what persist wrote.
		return ObjectGraph.create(new ApplicationModule(MainApplication.getApplication())).get(LibraryModel.class);
	}
}
