/*
 * Holds a public string map and a static helper that decodes bytes as KSC5601 text and re-encodes
 * them as UTF-8, returning null if this throws.
 */
package com.brideria.radiostreams.core.radio;

import java.util.HashMap;

public class IcyMetadata {

    public HashMap<String, String> radioMetaMap;

    public static byte[] Callback_GetUnicodeString(byte[] data) {
        byte[] returnData = null;
        try {
            String strData = new String(data, "KSC5601");
            returnData = strData.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnData;
    }
}
