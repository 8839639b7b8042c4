/*
 * Treats the whole playlist body, trimmed of surrounding whitespace, as the stream URL, returning
 * null if it is not well formed.
 */
package com.brideria.radiostreams.core.parsers;

import java.net.MalformedURLException;
import java.net.URL;

public class ASHXParser implements IParser {
@Override
public URL parseStreamUrl(String streamPlaylistContents) {
    URL streamUrl = null;
    try {
        streamUrl = new URL(streamPlaylistContents.trim());
    } catch (MalformedURLException e) {
    }

	return streamUrl;
}
}
