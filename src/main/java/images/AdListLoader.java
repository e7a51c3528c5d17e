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
        InputStream open = context.getAssets().open("interstitial_ads.json");
        byte[] bArr = new byte[open.available()];
        open.read(bArr);
        open.close();
        JSONArray jSONArray = new JSONArray(new String(bArr, "UTF-8"));
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            AdItem item = new AdItem();
            item.name = jSONObject.getString("name");
            item.description = jSONObject.getString("description");
            item.buttonText = jSONObject.getString("button_text");
            item.imagePath = jSONObject.getString("image_path");
            item.color = jSONObject.getString("color");
            item.closable = jSONObject.getBoolean("closable");
            item.duration = jSONObject.getInt("duration");
            item.link = jSONObject.getString("link");
            arrayList.add(item);
        }
        return arrayList;
    }
}
