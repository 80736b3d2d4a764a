/*
 * Converts a location into a chat message extra and back: the extra has type "location" plus name,
 * address and "lat,lng" entries.
 */
package com.syrorix.xilin.bean;

import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.entity.LTMessage;

import java.util.Locale;

public class LocationMessages {

    public static LTMExtra createLocationExtra(LocationBean locationBean) {
        LTMExtra ext = new LTMExtra();
        ext.setType("location");
        ext.put("location_name", locationBean.name);
        ext.put("location_address", locationBean.address);
        // In a locale that uses a dot as decimal mark, 31.23 and 121.47 give
        // "31.230000,121.470000".
        ext.put("location_lat_lng", String.format(Locale.getDefault(), "%f,%f", locationBean.latitude, locationBean.longitude));
        return ext;
    }

    /**
     * Returns name, address and the lat/lng text in that order, or null when the message has no
     * extra or its type is not "location".
     */
    public static String[] parseLocationExtra(LTMessage message) {
        LTMExtra ext = message.getExtra();
        if (ext != null && "location".equals(ext.getType()))
            return new String[]{
                    ext.get("location_name"),
                    ext.get("location_address"),
                    ext.get("location_lat_lng")
            };
        return null;
    }
}
