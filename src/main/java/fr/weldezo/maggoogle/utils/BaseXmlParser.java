/*
 * Base for XML pull parsers: it makes a platform parser on a stream and offers two ways to consume
 * the element the parser currently stands on.
 */
package fr.weldezo.maggoogle.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parser helpers for the XML parsers.
 */
public class BaseXmlParser {
	/**
	 * A parser on the stream, still before the document's start.
	 */
	protected XmlPullParser createParser(InputStream stream) throws XmlPullParserException {
		final XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser take it from the document.
		parser.setInput(stream, null);
		return parser;
	}

	/**
	 * Skips the current element and everything inside it, ending on its end tag.
	 */
	protected void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Starts at 1 for the element already entered. For example, for <a><b/></a> read from <a>,
		// depth goes 2, 1, 0 and stops on </a>.
		int depth = 1;
		while (depth > 0) {
			final int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}

	/**
	 * Reads the current element's text, ending on its end tag. An element without text gives "".
	 */
	protected String readXmlTextNoFail(XmlPullParser parser) throws XmlPullParserException, IOException {
		String text = "";
		// If a child tag comes first, "" is returned and the parser stays on that child.
		if (parser.next() == XmlPullParser.TEXT) {
			text = parser.getText();
			parser.next();
		}
		return text;
	}
}
