package com.brideria.radiostreams.core.parsers;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

public class WAXParser {
    public String parseStreamUrl(String streamPlaylistContents) {
    	String streamUrl = null;
    	URL url;
		try {
			// The argument is used as an address to fetch, not as playlist text; a malformed
			// address returns null.
			url = new URL(streamPlaylistContents);
	        Source source = new Source(url);
	        source.fullSequentialParse();
	        List<Element> elems = source.getAllElements("ref");
	        for (int i = 0; i < elems.size(); i++) {
	            if (elems.get(i).getAttributeValue("href").startsWith("mms://")) {
	            	streamUrl = elems.get(i).getAttributeValue("href"); 
	            	break;
	            }
	        }
		} catch (MalformedURLException e1) {
		} catch (IOException e) {
			// Network or read failures are printed and also give null.
			e.printStackTrace();
		}

        return streamUrl;
    }
}
