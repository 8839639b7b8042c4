package com.brideria.radiostreams.core.parsers;

import java.net.URL;

/**
 * Finds the stream URL in the contents of a downloaded playlist; null when there is none.
 */
public interface IParser {
    URL parseStreamUrl(String streamPlaylistContents);
}
