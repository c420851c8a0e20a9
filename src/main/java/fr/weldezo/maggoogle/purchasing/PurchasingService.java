/*
 * Answers a product query by asking BillingStore whether the id is bought, and returns the id
 * paired with that answer in an immutable response.
 */
package fr.weldezo.maggoogle.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

import store.BillingStore;

/**
 * Asks the app store whether products are bought.
 */
@Singleton
public class PurchasingService {
	@Inject
	public PurchasingService() {
	}

	public PurchaseResponse purchase(String productId) {
		return new PurchaseResponse(productId, BillingStore.isPurchased(productId));
	}

	/**
	 * Both fields are fixed at construction.
	 */
	public static class PurchaseResponse {
		public final String productId;
		public final boolean purchased;

		public PurchaseResponse(String productId, boolean purchased) {
			this.productId = productId;
			this.purchased = purchased;
		}
	}
}
