/*
 * Checks the purchase response and, when it says the product was bought, adds one subscription for
 * that product, starting now, to the library model. A null or unpurchased response throws, so
 * Operation records the error and nothing is added.
 */
package fr.weldezo.maggoogle.library.operation;

import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.model.Subscription;
import fr.weldezo.maggoogle.purchasing.PurchasingService;

import java.util.Collections;
import java.util.Date;

/**
 * Adds a subscription for a product that the purchase response says was bought.
 */
public class Subscribe extends Operation<Void> {
	private final LibraryModel _libraryModel;
	private final String _productId;
	private final PurchasingService.PurchaseResponse _response;

	Subscribe(LibraryModel libraryModel, String productId, PurchasingService.PurchaseResponse response) {
		super(libraryModel);
		_libraryModel = libraryModel;
		_productId = productId;
		_response = response;
	}

	@Override
	public boolean isStateChanging() {
		return true;
	}

	@Override
	protected void doWork() {
		if (_response == null || !_response.purchased) {
			throw new IllegalStateException("The product " + _productId + " was not bought");
		}
		// Uses whatever key provideKey set, which is null if none was provided. The start date is
		// the time of the run, not of the purchase.
		_libraryModel.addSubscriptions(_modificationKey, Collections.singletonList(new Subscription(_productId, new Date())));
	}
}
