/*
 * Sign-in result holder; -1 and nulls mean nothing was parsed.
 */
package fr.weldezo.maggoogle.entitlement;

public class DirectEntitlementResponse {

    public int httpResponseCode = -1;

    public String token = null;

    public String errorCode = null;

}
