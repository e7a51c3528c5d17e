/*
 * Shows one ad, picked at random from the list that AdListLoader returns, as a full-screen page.
 * onCreate fills the name, description and button text, loads the image from the app's ads_images
 * assets with Glide, and tints the background from the ad's color, with white or black text chosen
 * by luminance. A closable ad shows the cancel button. Otherwise a countdown is started, shown in
 * timeLeftText and kept in countDown so onDestroy can cancel it. The closable field, copied from
 * the ad, also decides whether a back press may finish the screen.
 */
package henry.custom.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import images.AdListLoader;
import app.images.TaggedCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.PreferenceUtils;

import henry.zip.file.extractor.R;

import java.util.ArrayList;
import java.util.Random;

import model.AdItem;

import app.countdown.BannerCountdown;
import app.countdown.BannerCountdownTimer;

public class FullScreenAdActivity extends AppCompatActivity {

    /**
     * Self reference set in onCreate and passed wherever an Activity or Context is needed.
     */
    public FullScreenAdActivity activity;
    /**
     * Created only for ads that are not closable, so it stays null otherwise, and onDestroy checks
     * for that.
     */
    public BannerCountdown countDown;
    /**
     * Raw list of AdItem values; it starts empty so that a failed load still leaves a non-null
     * list.
     */
    public ArrayList ads;
    public TextView descriptionText, openButtonText, timeLeftText, nameText;
    public ImageView cancelButton;
    public ImageView adImage;
    public ImageView openButtonIcon;
    public RelativeLayout openButton, parentLayout;
    public static final int defaultValue = 0;
    /**
     * Copied from the selected ad; it stays false when no ad is selected, which keeps back presses
     * blocked.
     */
    public boolean closable;

    public FullScreenAdActivity(){
        ads = new ArrayList<>();
    }

    @Override
    public final void onBackPressed() {
            // A back press finishes the screen only when closable is true; otherwise it is
            // ignored.
            if (closable) {
                    super.onBackPressed();
            }
        }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_interstitial_ads);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        activity = this;
        timeLeftText = findViewById(R.id.time_left);
        descriptionText = findViewById(R.id.ads_description);
        nameText = findViewById(R.id.ads_name);
        cancelButton = findViewById(R.id.cancel_ads);
        adImage = findViewById(R.id.ads_image);
        openButton = findViewById(R.id.button_open_ads);
        openButtonText = findViewById(R.id.button_open_ads_text);
        openButtonIcon = findViewById(R.id.button_open_ads_icon);
        parentLayout = findViewById(R.id.parent_layout);
        // Stays null when the list is null or empty, and then the whole fill-in block is skipped
        // and the layout keeps its defaults.
        AdItem selectedAd = null;

        // A throwing load leaves ads with the empty list from the constructor, so no ad is shown
        // and the screen closes.
        try {
            AdListLoader loader = new AdListLoader();
            ads = loader.load(activity);
        } catch (Exception e) {
            finish();
        }

        if (ads != null && ads.size() >= 1) {

            int maxSize = ads.size();

            Random rand = new Random();

            // maxSize is at least 1 here, so nextInt cannot throw; with 3 ads the index is 0, 1 or
            // 2.
            int selectedAdIndex = rand.nextInt(maxSize);

            if (selectedAdIndex < ads.size()) {
                selectedAd = (AdItem) ads.get(selectedAdIndex);
            }

        }

        if (selectedAd != null) {
            descriptionText.setText(selectedAd.description);
            openButtonText.setText(selectedAd.buttonText);
            nameText.setText(selectedAd.name);
            String _url = selectedAd.imagePath;

            // An empty image path skips both the sizing and the Glide load, leaving the ImageView
            // as the layout defines it.
            if (!_url.isEmpty()) {

                try {
                    // Makes the image square with its side equal to the display width in pixels; a
                    // 1080-pixel-wide screen gives 1080 by 1080.
                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int imageViewWidth = point.x;
                    adImage.getLayoutParams().width = imageViewWidth;
                    adImage.getLayoutParams().height = imageViewWidth;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String glideString = "file:///android_asset/ads_images/" + _url;

                Glide.with(activity.getApplicationContext()).load(glideString).fitCenter().into(adImage);

            }

            // A result of -1 leaves both the background and the text colors as the layout sets
            // them.
            int adColor = PreferenceUtils.parseColor(selectedAd.color);

            if (adColor != -1) {

                parentLayout.setBackgroundColor(adColor);

                // Find luminance of the color
                boolean colorIsDark = ColorUtils.calculateLuminance(adColor) < 0.40;

                if (colorIsDark) {
                    openButtonText.setTextColor(Color.WHITE);
                    descriptionText.setTextColor(Color.WHITE);
                    nameText.setTextColor(Color.WHITE);
                    timeLeftText.setTextColor(Color.WHITE);
                    // With MULTIPLY, an opaque white filter leaves the icon's pixels as drawn,
                    // while black turns them black.
                    cancelButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    openButtonIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                } else {
                    openButtonText.setTextColor(Color.BLACK);
                    descriptionText.setTextColor(Color.BLACK);
                    timeLeftText.setTextColor(Color.BLACK);
                    nameText.setTextColor(Color.BLACK);
                    cancelButton.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    openButtonIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                }

            }

            closable = selectedAd.closable;

            if (closable) {
                cancelButton.setVisibility(View.VISIBLE);
                timeLeftText.setVisibility(View.GONE);
            } else {
                timeLeftText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
            }

            cancelButton.setOnClickListener(new com.google.android.material.datepicker.AdCloseClickListener(this, 1));
            openButton.setOnClickListener(new com.google.android.material.snackbar.AdOpenClickListener(this,selectedAd,1));

            if (!closable) {
                // Scaled by 1000 in long arithmetic, so a large int cannot overflow; a duration of
                // 5 becomes 5000.
                long duration = selectedAd.duration * 1000L;
                // Start countdown
                countDown = new BannerCountdown(duration, new TaggedCallback(this, 20));
                // The timer is stored on countDown before it starts, so onDestroy can reach it
                // through countDown.timer.
                countDown.textView = timeLeftText;
                (countDown.timer = new BannerCountdownTimer(countDown, duration)).start();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from ticking after the screen is gone; closable ads
        // never created one.
        if (countDown != null && countDown.timer != null) {
            countDown.timer.cancel();
        }
    }
}
