package fr.weldezo.maggoogle;

public abstract class ViewerException extends Exception {
	private static final long serialVersionUID = 1L;
	
	private final ViewerExceptionCode _errorCode;
	
	/**
	 * Public and mutable. Constructors without the flag leave it false.
	 */
	public boolean temporary = false;
	
	/**
	 * Constructor.
	 * @param code
	 * @param message
	 */
	public ViewerException( ViewerExceptionCode code, String message ) {
		// The enum name is appended, not the number. For example, "Missing folio" with NOT_FOUND
		// becomes "Missing folio (Code NOT_FOUND)".
		super(message + " (Code " + code + ")");
		
		_errorCode = code;
	}
	
	/**
	 * Constructor.
	 * @param code
	 * @param message
	 * @param innerException
	 */
	public ViewerException( ViewerExceptionCode code, String message, Throwable innerException ) {
		super(message + " (Code " + code + ")", innerException);
		
		_errorCode = code;
	}
	
	/**
	 * Constructor.
	 * @param code
	 * @param message
	 * @param innerException
	 * @param temporary
	 */
	public ViewerException( ViewerExceptionCode code, String message, Throwable innerException, boolean temporary ) {
		super(message + " (Code " + code + ")", innerException);
		
		_errorCode = code;
		this.temporary = temporary;
	}
	
	public ViewerException( ViewerExceptionCode code, String message, boolean temporary ) {
		super(message + " (Code " + code + ")");
		
		_errorCode = code;
		this.temporary = temporary;
	}
	
	/**
	 * Gets the error code for the exception.
	 */
	public ViewerExceptionCode getErrorCode() {
		return _errorCode;
	}
	
	/**
	 * Gets the user-facing error message, if available.
	 */
	public String getUserFacingErrorMessage() {
		// The base class always returns null, so callers need their own fallback text unless a
		// subclass overrides this.
		return null;
	}
}
