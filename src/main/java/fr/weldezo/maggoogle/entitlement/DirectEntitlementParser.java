package fr.weldezo.maggoogle.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import fr.weldezo.maggoogle.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Functionality for parsing and creating DirectEntitlement request and response xml.
 */
@Singleton
public class DirectEntitlementParser extends BaseXmlParser {

    @Inject
    DirectEntitlementParser() {
    }

    /**
     * Creates the xml string that needs to be sent to the server for
     * credentials sign-in.
     *
     * @param username
     * @param password
     * @return xml that should be sent as a payload to the server
     * @throws DirectEntitlementParserException
     */
    public String createCredentialsPayload(String username, String password)
            throws DirectEntitlementParserException {
        String result = null;

        // The content escaper handles &, < and >, which is enough inside element text, so a
        // password such as a<b still produces well-formed XML.
        Escaper e = XmlEscapers.xmlContentEscaper();

        // A null locale means no localization is applied. A null username or password is sent as
        // an empty element, not as the text "null".
        result = String.format((Locale) null,
                "<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>",
                e.escape((username == null ? "" : username)),
                e.escape((password == null ? "" : password)));

        return result;
    }


    /**
     * Parses the response sent back from the server for sign-in.
     *
     * @param xml the xml to be parsed
     * @return {@link fr.weldezo.maggoogle.entitlement.DirectEntitlementResponse}
     * @throws fr.weldezo.maggoogle.entitlement.DirectEntitlementParserException
     */
    public DirectEntitlementResponse parseSignInResponse(InputStream xml)
            throws DirectEntitlementParserException {
        // This is returned unchanged when xml is null, so the caller gets httpResponseCode -1 and
        // a null token.
        DirectEntitlementResponse result = new DirectEntitlementResponse();

        if (xml != null)
        {
            try {
                XmlPullParser parser = createParser(xml);
                // Loops until the next end tag event. Only result and authToken fill fields, and
                // every other start tag is handed to skipTag.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        String tagName = parser.getName();
                        if (tagName.equals("result")) // example: <result httpResponseCode="200" errorCode=""/>
                        {
                            // note: httpResponseCode is required, when it's not present this may end in a NumberFormatException
                            result.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, "httpResponseCode"));
                            result.errorCode = parser.getAttributeValue(null, "errorCode");
                        } else if (tagName.equals("authToken"))
                        {
                            result.token = readXmlTextNoFail(parser);
                        } else {
                            skipTag(parser);
                        }
                    }
                }
            } catch (IOException e) {
                // I/O, pull-parser and number failures are all wrapped in one checked type, so
                // callers handle a single exception.
                throw new DirectEntitlementParserException(e);
            } catch (XmlPullParserException e) {
                throw new DirectEntitlementParserException(e);
            } catch (NumberFormatException e) {
                throw new DirectEntitlementParserException(e);
            } finally {
                // Runs on every exit, including the exception paths. A failed close is swallowed
                // so it cannot replace the parse result or the original error.
                if (xml != null) {
                    // Close the stream, ignoring any failure.
                    try {
                        xml.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return result;
    }

}
