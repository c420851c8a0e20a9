/*
 * Stand-in for the app store's billing service, which cannot be had here. It answers "not bought"
 * for every product; only a test's own call to buyForTest changes that.
 */
package store;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BillingStore {
	private static final Set<String> _bought = ConcurrentHashMap.newKeySet();

	private BillingStore() {
	}

	public static boolean isPurchased(String productId) {
		return _bought.contains(productId);
	}

	/**
	 * For tests only: the store then answers that the product was bought.
	 */
	public static void buyForTest(String productId) {
		_bought.add(productId);
	}
}
