package fr.weldezo.maggoogle.entitlement;

import com.google.common.base.Strings;

import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.DeviceUtils;
import fr.weldezo.maggoogle.utils.HttpUtils;
import fr.weldezo.maggoogle.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Functionality for talking to the direct entitlement server to obtain a token from sign-in credentials.
 */
@Singleton
public class DirectEntitlementService {
    private HttpUtils _httpUtils = null;
    private SettingsService _settingsService = null;
    private DeviceUtils _deviceUtils = null;
    private DirectEntitlementParser _xmlParser = null;

    /**
     * Instantiates a new direct entitlement service.
     *
     * @param signalFactory   the signal factory
     * @param httpUtils       the http utils
     * @param settingsService the settings service
     * @param deviceUtils     the device utils
     * @param xmlParser       the xml parser
     */
    @Inject
    public DirectEntitlementService(SignalFactory signalFactory,
                                    HttpUtils httpUtils,
                                    SettingsService settingsService,
                                    DeviceUtils deviceUtils,
                                    DirectEntitlementParser xmlParser) {
        this._httpUtils = httpUtils;
        this._settingsService = settingsService;
        this._deviceUtils = deviceUtils;
        this._xmlParser = xmlParser;
    }

    /**
     * Gets the token.
     * 
     * @param username the username
     * @param password the password
     * 
     * @return the token
     * 
     * @throws Exception the exception
     */
    public DirectEntitlementResponse getToken(String username, String password) throws Exception {

        // Communicate with the server.
        HttpURLConnection connection = null;
        // Initialize the return value.
        DirectEntitlementResponse result = new DirectEntitlementResponse();
        
        // Only continue when both username and password are given.
        if (Strings.isNullOrEmpty(username) == false && Strings.isNullOrEmpty(password) == false) {
            // Initialize the variables.
            int directEntitlementVersion = 0;
            String method = "GET";
            String payload = null;
            List<NameValuePair> urlParams = new ArrayList<NameValuePair>();

            // Get the version of the direct entitlement contract to use.
            directEntitlementVersion = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");

            // Version 1 sends the credentials in urlParams on a GET, and version 2 POSTs them as
            // an escaped XML body. Any other value sends no credentials and still uses GET.
            if (directEntitlementVersion == 1) {
                urlParams.add(new BasicNameValuePair("emailAddress", username));
                urlParams.add(new BasicNameValuePair("password", password));
            } else if (directEntitlementVersion == 2) {
                method = "POST";
                payload = _xmlParser.createCredentialsPayload(username, password);
            }

            // Add the application ID, marketing version and device ID.
            urlParams.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
            urlParams.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
            urlParams.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

            // Exceptions from connecting or parsing propagate to the caller. The finally block
            // only disconnects.
            try {
                // Get the URL to use for submitting the API requests
                String endpointUrl = _settingsService.getString("Endpoints/DirectEntitlement");

                // Make sure the results are good then send the URL.
                if (Strings.isNullOrEmpty(endpointUrl) == false) {
                    // Initialize the extra headers.
                    List<BasicHeader> headers = new ArrayList<BasicHeader>();
                    headers.add(new BasicHeader("Accept", "application/xml"));
                    
                    // Create the connection.
                    // payload is null for version 1, and createConnection may return null, which
                    // is handled below.
                    connection = _httpUtils.createConnection(UriUtils.combinePathParts(endpointUrl, "/SignInWithCredentials"), urlParams, payload, headers, "application/xml", method, 0L);

                    // Continue if successful.
                    if (connection != null) {
                        // Open the connection and get the response code.
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        
                        // On success every field, including httpResponseCode, comes from the XML
                        // body rather than from the HTTP status.
                        if (HttpUtils.isHttpSuccessful(responseCode)) {
                            result = _xmlParser.parseSignInResponse(connection.getInputStream());
                        } else {
                            // Unexpected response code.
                            result.httpResponseCode = responseCode;
                            // On a non-success status the token and errorCode stay null, and only
                            // the HTTP status is recorded.
                            DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", responseCode);
                        }
                    } else {
                        // result keeps httpResponseCode -1 here.
                        DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", endpointUrl);
                    }
                } else {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
                }
            } finally {
                // Runs even when parsing throws, so the connection is released on that path too.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Create a "failed" response for the return value if necessary.
            if (result == null) {
                result = new DirectEntitlementResponse();
            }
        } else {
            // Log the error.
            DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
        }

        // Return the result.
        return result;
    }

}
