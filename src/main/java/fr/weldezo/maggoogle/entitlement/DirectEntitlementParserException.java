package fr.weldezo.maggoogle.entitlement;

/**
 * Exception used for reporting problems that occurred during entitlement parsing,
 * such as a XML response that does not match the contract.
 */
public class DirectEntitlementParserException extends Exception {
    /**
     * Class serialization ID.
     */
    private static final long serialVersionUID = 1L;

    public DirectEntitlementParserException(Throwable throwable) {
        // Only wraps a cause, and the message is taken from the cause's toString.
        super(throwable);
    }

}
