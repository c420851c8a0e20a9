/*
 * A product subscription stored by ORMLite, with a database-generated id, a product, a start date
 * and an end date. Changes to the end date dispatch on the change signal. The hash key gives an
 * identity from the product and start date that holds even before the row is stored.
 */
package fr.weldezo.maggoogle.model;

import com.google.common.base.Objects;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fr.weldezo.maggoogle.persistence.PersistenceManager;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * A subscription to a product. It is active while it has no end date.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription {
	@Inject static PersistenceManager _persistenceManager;

	/**
	 * Generated by the database, so it stays 0 until the subscription is first created.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private String _productId;
	@DatabaseField
	private Date _startDate;
	@DatabaseField
	private Date _endDate;

	private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<Subscription>>>();

	Subscription() {
		// For ORMLite.
	}

	public Subscription(String productId, Date startDate) {
		_productId = productId;
		_startDate = startDate;
	}

	public static Dao<Subscription, Integer> getDao() throws SQLException {
		return _persistenceManager.getDao(Subscription.class);
	}

	/**
	 * Builds a new key on each call; two subscriptions with the same product and start date give
	 * equal keys.
	 */
	public SubscriptionHashKey getHashKey() {
		return new SubscriptionHashKey(_productId, _startDate);
	}

	public Date getEndDate() {
		return _endDate;
	}

	public void setEndDate(Date endDate) {
		final Date old = _endDate;
		_endDate = endDate;
		// Unlike Folio's setters, this dispatches on every call, even when the date is the same.
		_changedSignal.dispatch(PropertyChange.createList(this, "endDate", old, endDate));
	}

	public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
		return _changedSignal;
	}

	public void persist() throws SQLException {
		getDao().createOrUpdate(this);
	}

	/**
	 * Identifies a subscription by its product and start date.
	 */
	public static final class SubscriptionHashKey {
		private final String _productId;
		private final Date _startDate;

		SubscriptionHashKey(String productId, Date startDate) {
			_productId = productId;
			_startDate = startDate;
		}

		@Override
		public boolean equals(Object obj) {
			// Dates compare by their millisecond value, so keys built from equal instants are
			// equal.
			return obj instanceof SubscriptionHashKey
					&& Objects.equal(_productId, ((SubscriptionHashKey) obj)._productId)
					&& Objects.equal(_startDate, ((SubscriptionHashKey) obj)._startDate);
		}

		@Override
		public int hashCode() {
			// Uses the same two fields as equals, so equal keys always have equal hash codes.
			return Objects.hashCode(_productId, _startDate);
		}
	}
}
