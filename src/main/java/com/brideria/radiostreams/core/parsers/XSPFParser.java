/*
 * Walks the XML playlist with a pull parser, remembering the name of the most recent start tag,
 * and returns the first text event seen while that name is "location" (any case) as a URL, or null
 * if parsing fails or no such text appears.
 */
package com.brideria.radiostreams.core.parsers;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XSPFParser implements IParser {
    @Override
    public URL parseStreamUrl(String streamPlaylistContents) {
    	URL streamUrl = null;
    	XmlPullParserFactory factory;
		try {
			factory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName returns the local name, so a prefixed location tag still
			// matches.
			factory.setNamespaceAware(true);
			XmlPullParser xrp = factory.newPullParser();
			xrp.setInput(new StringReader(streamPlaylistContents));
			int event = xrp.getEventType();
			String nodeName = null;
			while (event != XmlPullParser.END_DOCUMENT) {
			    if (event == XmlPullParser.START_TAG) {
			        nodeName = xrp.getName();
			    } else if (event == XmlPullParser.TEXT && nodeName.equalsIgnoreCase("location")) {
			    	// MalformedURLException is a subclass of IOException, so a bad location lands
			    	// in the IOException catch and null is returned.
			    	streamUrl = new URL(xrp.getText());
			        break;
			    }
			    event = xrp.next();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}

        return streamUrl;
    }
}
