/*
 * Parses a JSON reply whose top-level "response" object carries status, ads, link, package and url
 * into one ResponseAds held by the parser. A parse failure is printed, and the object is returned
 * as it stands.
 */
package com.jalnoza.pl_ads;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserAds {

    /**
     * One instance is reused, so each call overwrites it and returns the same object.
     */
    ResponseAds mResponseAds = new ResponseAds();
    public ResponseAds ParseResponse(String response){


        // Null, empty, or text lacking "response" returns the current values without any parse
        // attempt.
        if(response == null || response.equals("") || response.indexOf("response")== -1 ){
            return mResponseAds;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONObject j = null;
        if (json != null) {
            try {
                j = json.getJSONObject("response");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (j != null) {

            try {

                // status and ads are read as strings, so "true" in any case gives true and
                // anything else false. Fields are set in this order, so a missing key leaves that
                // field and the later ones unchanged.
                mResponseAds.status = Boolean.parseBoolean(j.getString("status"));
                mResponseAds.ads = Boolean.parseBoolean(j.getString("ads"));
                mResponseAds.link = j.getString("link");
                mResponseAds.packageName = j.getString("package");
                mResponseAds.url = j.getString("url");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mResponseAds;
    }
}
