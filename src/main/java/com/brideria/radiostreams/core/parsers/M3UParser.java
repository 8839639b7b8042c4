/*
 * Scans the playlist line by line and returns the first trimmed line starting with "http" as a
 * URL, or null if none is found.
 */
package com.brideria.radiostreams.core.parsers;

import java.net.MalformedURLException;
import java.net.URL;

public class M3UParser implements IParser {
    @Override
    public URL parseStreamUrl(String streamPlaylistContents) {
        URL streamUrl = null;
        String lines[] = streamPlaylistContents.split("\n");
        for (String line : lines) {
            if (line.trim().startsWith("http")) {
                try {
                    streamUrl = new URL(line.trim());
                } catch (MalformedURLException e) {
                }
                // The loop ends at the first http line whether or not it parsed, so a malformed
                // one yields null.
                break;
            }
        }

        return streamUrl;
    }
}
