/*
 * Finds the first line whose trimmed text starts with "File" and returns everything after its
 * first '=' as a URL, or null when none is found or the value is malformed.
 */
package com.brideria.radiostreams.core.parsers;

import java.net.MalformedURLException;
import java.net.URL;

public class PLSParser implements IParser {
	@Override
	public URL parseStreamUrl(String streamPlaylistContents) {
	    String[] lines;
	    URL streamUrl = null;
	    lines = streamPlaylistContents.split("\n");
	    for (String line : lines) {
	        if (line.trim().startsWith("File")) {
	            // Rejoin the value in case the URL itself contains '='
	            String[] kvp = line.split("=");
	            String value = "";
	            for (int ii=1;ii<kvp.length;ii++) {
	                if(value.length() != 0)
	                    value += "=";
	                value += kvp[ii];
	            }
	            try {
		            streamUrl = new URL(value);
	            } catch (MalformedURLException e) {
	            }
	            // Only the first File entry is used.
	            break;
	        }
	    }
	    
	    return streamUrl;
	}
}
