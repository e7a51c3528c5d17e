/*
 * Loads banner ads from the bundled JSON asset banner_ads.json and shows one, picked at random,
 * inside a host LinearLayout. The constructor parses the asset once into banners. Each showBanner
 * call then rebuilds the layout from that list, styles it from the ad's colour strings, wires the
 * click handlers and starts a countdown sized by the ad's display time. The timer field holds the
 * current countdown, and each call cancels it before starting a new one. When retryHandler is set,
 * showBanner also checks connectivity and either posts a delayed task or restarts the countdown.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.images.TaggedCallback;
import app.images.TaggedRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.PreferenceUtils;

import henry.zip.file.extractor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdManager;
import app.banner.BannerAd;
import app.countdown.BannerCountdown;
import app.countdown.BannerCountdownTimer;
import app.lifecycle.OptionSelectionListener;

public final class BannerAdManager {
    public Activity activity;
    public LinearLayout bannerLayout;
    /**
     * BannerAd entries parsed from the asset; once construction ends, the entry whose redirect
     * link contains this app's package name is no longer in it.
     */
    public ArrayList banners;
    /**
     * Optional: when it is null, showBanner skips the connectivity branch entirely; when set, its
     * target must be an OptionSelectionListener.
     */
    public TaggedCallback retryHandler;
    public BannerCountdown timer;

    public BannerAdManager(Activity activity, LinearLayout bannerLayout) {
        this.activity = activity;
        this.bannerLayout = bannerLayout;
        ArrayList arrayList = new ArrayList();
        String str = null;
        try {
            try {
                InputStream open = activity.getAssets().open("banner_ads.json");
                byte[] bArr = new byte[open.available()];
                open.read(bArr);
                open.close();
                str = new String(bArr, "UTF-8");
            } catch (IOException e) {
                // A read failure is only logged, and construction carries on with str still null.
                e.printStackTrace();
            }
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // Every key is required: a missing key or a non-integer display_time_sec throws
                // JSONException and ends the loop, so earlier entries stay in the list and later
                // ones are lost.
                arrayList.add(new BannerAd(jSONObject.getString("name"), jSONObject.getString("icon_path"), jSONObject.getString("description"), jSONObject.getString("bg_color"), jSONObject.getString("button_color"), jSONObject.getString("button_text"), jSONObject.getString("button_text_color"), jSONObject.getString("redirect_link"), jSONObject.getInt("display_time_sec")));
            }
        } catch (JSONException | NumberFormatException | NullPointerException e2) {
            e2.printStackTrace();
        }
        this.banners = arrayList;
        // Drop the banner that advertises this app itself
        int i2 = -1;
        // Scans the whole list and keeps the last matching index, so if several ads link to this
        // package only the last of them is removed.
        for (int i3 = 0; i3 < this.banners.size(); i3++) {
            if (((BannerAd) this.banners.get(i3)).redirectLink.contains(activity.getPackageName())) {
                i2 = i3;
            }
        }
        if (i2 >= 0) {
            this.banners.remove(i2);
        }
    }

    public final void showBanner() {
        LinearLayout linearLayout = this.bannerLayout;
        if (linearLayout == null) {
            return;
        }
        // Cleared first so the layout holds at most one banner view; with no banners it is left
        // empty, and the method returns without touching visibility or the timer.
        linearLayout.removeAllViews();
        BannerAd bannerAd = null;
        ArrayList arrayList = this.banners;
        if (arrayList != null && arrayList.size() >= 1) {
            // nextInt(size) yields 0 to size-1, e.g. with 4 banners any index from 0 to 3, each
            // equally likely.
            int nextInt = new Random().nextInt(this.banners.size());
            if (nextInt < this.banners.size()) {
                bannerAd = (BannerAd) this.banners.get(nextInt);
            }
        }
        if (bannerAd == null) {
            return;
        }
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.banner_layout, this.bannerLayout, false);
        Button button = inflate.findViewById(R.id.ads_button);
        TextView textView = inflate.findViewById(R.id.ads_name);
        TextView textView2 = inflate.findViewById(R.id.ads_description);
        ImageView imageView = inflate.findViewById(R.id.ads_icon);
        button.setText(bannerAd.buttonText);
        textView.setText(bannerAd.title);
        textView2.setText(bannerAd.description);
        String str = bannerAd.iconPath;
        // Icons are loaded from the app's assets under ads_images; an empty icon_path leaves the
        // image view as inflated.
        if (!str.isEmpty()) {
            String path = "file:///android_asset/ads_images/".concat(str);
            Glide.with(this.activity.getApplicationContext()).load(path).into(imageView);
        }
        // A parsed value of -1 is treated as no colour, which keeps the inflated background and
        // text colours.
        int h = PreferenceUtils.parseColor(bannerAd.bgColor);
        if (h != -1) {
            inflate.setBackgroundColor(h);
            // Text colour is chosen for contrast: mid grey #808080 has a luminance of about 0.22,
            // so it gets white text, while anything at 0.4 or above gets black.
            if (ColorUtils.calculateLuminance(h) < 0.4d) {
                textView.setTextColor(Color.WHITE);
                textView2.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(Color.BLACK);
                textView2.setTextColor(Color.BLACK);
            }
        }
        String str2 = bannerAd.buttonColor;
        if (!str2.isEmpty()) {
            int h2 = PreferenceUtils.parseColor(str2);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Pill shape with a 68 px corner radius, applied only when the colour parsed to
            // something other than -1.
            gradientDrawable.setCornerRadius(68.0f);
            gradientDrawable.setColor(h2);
            if (h2 != -1) {
                button.setBackground(gradientDrawable);
            }
        }
        String str3 = bannerAd.buttonTextColor;
        if (!str3.isEmpty()) {
            int h3 = PreferenceUtils.parseColor(str3);
            if (h3 != -1) {
                button.setTextColor(h3);
            }
        }
        // The last argument tells the listener which view it serves: 0 for the button, 1 for a tap
        // anywhere else on the banner.
        button.setOnClickListener(new BannerClickListener(this, bannerAd, 0));
        inflate.setOnClickListener(new BannerClickListener(this, bannerAd, 1));
        this.bannerLayout.addView(inflate);
        this.bannerLayout.setVisibility(View.VISIBLE);
        // Converted in long arithmetic, e.g. display_time_sec 15 gives 15000 ms.
        long j = bannerAd.displayTimeSec * 1000L;
        BannerCountdown bannerCountdown = this.timer;
        if (bannerCountdown != null && bannerCountdown.timer != null) {
            bannerCountdown.timer.cancel();
        }
        BannerCountdown bannerCountdown2 = new BannerCountdown(j, new TaggedCallback(this, 19));
        this.timer = bannerCountdown2;
        (bannerCountdown2.timer = new BannerCountdownTimer(bannerCountdown2, j)).start();
        TaggedCallback taggedCallback = this.retryHandler;
        if (taggedCallback != null) {
            OptionSelectionListener optionSelectionListener = (OptionSelectionListener) taggedCallback.target;
            // The branch runs only while the listener's AdManager has made fewer than 3 requests;
            // from then on, the new countdown just keeps running.
            if (((AdManager) optionSelectionListener.adManager).requestCount < 3) {
                BannerAdManager bannerAdManager = (BannerAdManager) optionSelectionListener.bannerManager;
                if (bannerAdManager != null) {
                    BannerCountdown bannerCountdown3 = bannerAdManager.timer;
                    if (bannerCountdown3 != null && bannerCountdown3.timer != null) {
                        bannerCountdown3.timer.cancel();
                    }
                }
                // No capabilities counts as offline.
                ConnectivityManager connectivityManager = (ConnectivityManager) ((Activity) optionSelectionListener.activity).getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                // When online, retry after 30 seconds; otherwise resume the banner countdown
                if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                    // Handler() binds to the calling thread's Looper, so showBanner must run on a
                    // thread that has one, such as the UI thread.
                    new Handler().postDelayed(new TaggedRunnable(taggedCallback, 4), 30000L);
                } else {
                    BannerAdManager bannerAdManager2 = (BannerAdManager) optionSelectionListener.bannerManager;
                    // Offline case: the countdown cancelled above is started again; each null
                    // check covers a manager or timer that was never created.
                    if (bannerAdManager2 != null && bannerAdManager2.timer != null && bannerAdManager2.timer.timer != null) {
                        bannerAdManager2.timer.timer.start();
                    }
                }
            }
        }
    }
}
