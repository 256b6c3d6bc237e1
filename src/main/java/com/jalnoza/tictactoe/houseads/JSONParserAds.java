/*
 * Turns a JSON text into a ResponseAds and never throws or returns null. Null, empty or unparsable
 * input gives a default object. A "response" object that lacks any required field gives a reset
 * object. Only the optional icon link may be absent without the rest being discarded.
 */
package com.jalnoza.tictactoe.houseads;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class JSONParserAds {

    public static ResponseAds parseResponse(String response) {
        ResponseAds mResponseAds = new ResponseAds();

        if (response == null || response.equals("")) return mResponseAds;

        JsonValue nodes = null;

        try {
            nodes = new JsonReader().parse(response);
        } catch (Exception e) {
            return mResponseAds;
        }

        // A document without a "response" key returns the default object unchanged.
        JsonValue node = nodes.get("response");
        if (node != null) {

            try {
                mResponseAds.status		= node.getBoolean("status");
                mResponseAds.countApps  = node.getInt("count");
                mResponseAds.linkImage	= node.getString("link_image");
                mResponseAds.packageName= node.getString("package");
                mResponseAds.urlApp     = node.getString("url");
            } catch (Exception e1) {
                // Resetting clears the fields assigned before the failing key, so a response
                // missing "url" does not keep the status and links read before it.
                mResponseAds.reset();
                return mResponseAds;
            }

            // the icon link is optional
            try {
                mResponseAds.linkIcon   = node.getString("link_icon");
            } catch (Exception e2) {}
        }

        return mResponseAds;
    }
}
