package com.brideria.radiostreams.core.parsers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

public class ASXParser implements IParser {
    @Override
    public URL parseStreamUrl(String streamPlaylistContents) {
        URL streamUrl = null;
        // ASX is loose XML: tag and attribute names in any case, values quoted or not. Only the
        // first ref with an href is used, and a malformed value yields null.
        Source source = new Source(streamPlaylistContents);
        source.setLogger(null);
        List<Element> elems = source.getAllElements("ref");
        for (Element elem : elems) {
            String href = elem.getAttributeValue("href");
            if (href != null) {
                try {
                    streamUrl = new URL(href.trim());
                } catch (MalformedURLException e) {
                }
                break;
            }
        }

        return streamUrl;
    }
}
