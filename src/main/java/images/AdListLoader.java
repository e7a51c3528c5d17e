/*
 * Turns the JSON array asset into a list of AdItem objects, one per array element and in array
 * order. Every key is required, so a single missing or mistyped field throws JSONException and no
 * list is returned at all.
 */
package images;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import model.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the interstitial house ads from assets/interstitial_ads.json. A missing or broken file
 * throws; FullScreenAdActivity then shows no ad and closes.
 */
public final class AdListLoader {

    public final ArrayList load(Context context) throws IOException, JSONException {
        InputStream input = context.getAssets().open("interstitial_ads.json");
        byte[] bytes = new byte[input.available()];
        input.read(bytes);
        input.close();
        JSONArray json = new JSONArray(new String(bytes, "UTF-8"));
        ArrayList ads = new ArrayList();
        // An empty array gives an empty list rather than an error.
        for (int i = 0; i < json.length(); i++) {
            JSONObject object = json.getJSONObject(i);
            AdItem item = new AdItem();
            item.name = object.getString("name");
            item.description = object.getString("description");
            item.buttonText = object.getString("button_text");
            item.imagePath = object.getString("image_path");
            item.color = object.getString("color");
            // getBoolean and getInt throw when closable or duration cannot be read as those types.
            item.closable = object.getBoolean("closable");
            item.duration = object.getInt("duration");
            item.link = object.getString("link");
            ads.add(item);
        }
        return ads;
    }
}
