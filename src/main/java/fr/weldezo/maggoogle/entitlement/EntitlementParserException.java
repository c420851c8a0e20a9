package fr.weldezo.maggoogle.entitlement;

public class EntitlementParserException extends Exception {

	  /**
	   * Class serialization ID.
	   */
	  private static final long serialVersionUID = 1L;

	  /**
	   * Create a new instance.
	   * 
	   * @param throwable
	   *            the exception that caused the parser to throw this
	   *            exception
	   */
	  public EntitlementParserException(Throwable throwable) {
	    // Only wraps a cause, and the message is taken from the cause's toString.
	    super(throwable);
	  }

	}
