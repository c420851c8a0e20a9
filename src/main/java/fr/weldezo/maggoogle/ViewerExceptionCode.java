package fr.weldezo.maggoogle;

/**
 * Codes sit in groups of hundreds and step by 10 within a group. Each must stay unique, though
 * nothing here enforces that. Exception messages show the name, while getCode gives the number.
 */
public enum ViewerExceptionCode {
	/**
	 * Network unavailable
	 */
	NETWORK_UNAVAILABLE(1000),

	/**
	 * General/unknown error
	 */
	UNKNOWN_ERROR(1200),

	/**
	 * Invalid ticket
	 */
	INVALID_TICKET(1210),
	
	/**
	 * Invalid arguments
	 */
	INVALID_ARGUMENTS(1400),

	/**
	 * Not found
	 */
	NOT_FOUND(1410),

	/**
	 * Service unavailable
	 */
	SERVICE_UNAVAILABLE(1420),

	/**
	 * Unauthorized
	 */
	UNAUTHORIZED(1430),

	/**
	 * Invalid purchase
	 */
	INVALID_PURCHASE(1440),

	/** 
	 * Invalid Broker Configuration
	 */
	INVALID_BROKER(1450),

	/** 
	 * The app store service is down or not available right now.
	 */
	STORE_DOWN(1460),

	/** 
	 * The publication configuration is invalid.
	 */
	PUBLICATION_CONFIGURATION(1470),

	/**
	 * Verification failed.
	 */
	VERIFICATION_FAILED(1480),

	/**
	 * Invalid Credentials
	 */
	INVALID_CREDENTIALS(1490),

	/**
	 * Bad response
	 */
	BAD_RESPONSE(1600),

	/**
	 * Bad response Content Type
	 */
	UNEXPECTED_CONTENT_TYPE(1610),

	/**
	 * Internal Server Error
	 */
	INTERNAL_SERVER_ERROR(1800),

	/**
	 * Response Parse Error
	 */
	PARSE_ERROR(1810),

	/**
	 * Double completion (when an asynchronous operation is completed 
	 * twice).
	 */
	DOUBLE_COMPLETION(2000),

	/**
	 * Occurs with invalid operation states.
	 */
	INVALID_OPERATION_STATE(2010),

	/**
	 * The app version is not supported.
	 */
	APP_VERSION_NOT_SUPPORTED(2200),

	/**
	 * A download is complete, but was not accepted.
	 */
	DOWNLOAD_COMPLETE_NOT_ACCEPTED(2210),

	/**
	 * Verification of the download failed
	 */
	DOWNLOAD_VERIFICATION_FAILED(2220),

	/**
	 * Verification of the entitlement failed
	 */
	ENTITLEMENT_VERIFICATION_FAILED(2230),

	/**
	 * Not enough space to download
	 */
	NOT_ENOUGH_SPACE_TO_DOWNLOAD(2240),

	/**
	 * Errors with trying to write to the file system
	 */
	SD_FILESYSTEM_ERROR(2250),

	/**
	 * Error on the external storage
	 */
	EXTERNAL_STORAGE_ERROR(2260),
	
	/**
	 * The folio format version is not supported
	 */
	FOLIO_FORMAT_VERSION_NOT_SUPPORTED(2270),
	
	/**
	 * Downloading the article assets failed
	 */
	DOWNLOAD_ARTICLE_ASSETS_FAILED(2280),

	/**
	 * No free disk space remaining.
	 */
	NO_FREE_DISK_SPACE(2400),

	/** 
	 * Fulfillment failed
	 */
	FULFILLMENT_ERROR(2410),

	/**
	 * Entitlement failed
	 */
	ENTITLEMENT_ERROR(2420),

	/**
	 * Internal file system error
	 */
	INTERNAL_FILESYSTEM_EXCEPTION(2600),
	
	/**
	 * Issue with extraction
	 */
	EXTRACTION_EXCEPTION(2610),
	
	/**
	 * The MD5 hash does not match
	 */
	INVALID_MD5(2620),
	
	/**
	 * Purchasing operation failed.
	 */
	PURCHASING_EXCEPTION(2800);
	
	
	/**
	 * This is independent of ordinal, so reordering constants does not change it. Keep existing
	 * numbers fixed wherever they are reported or compared.
	 */
	private final int _code;

	/**
	 * Constructor
	 * @param code
	 */
	ViewerExceptionCode( int code ) {
		_code = code;
	}
	
	/**
	 * Gets the numeric code.
	 */
	public int getCode() {
		return _code;
	}
}
