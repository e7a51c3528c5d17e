/*
 * Robolectric tests of the ad features reached from the screens: the house banner in
 * MainActivity's ad_space, the full-screen interstitial started when the file list is left by
 * back, the remove-ads purchase screen, and the rate and update prompts. Time moves only through
 * idle, which advances the paused main looper, so every countdown is checked at exact seconds. Two
 * shadows replace the Play services availability check and the interstitial list loader, each only
 * in the test that names it in @Config. setUp resets the shared singletons so no test inherits
 * counts from another.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.state.StateHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import henry.app.money.GoogleInAppBillingActivity;
import henry.custom.ads.FullScreenAdActivity;
import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.MainActivity;
import henry.zip.file.extractor.R;
import henry.zip.file.extractor.TestDevice;

import images.AdListLoader;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import state.AppState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-22: house banner, interstitial, remove-ads purchase, rate and update prompts. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A phone with Google Play services (Robolectric has none). */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class PlayServices {
        /**
         * SUCCESS is the answer the availability check gives when Play services are installed and
         * usable.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** An interstitial ad list that cannot be read. */
    @Implements(AdListLoader.class)
    public static class UnreadableAds {
        /**
         * Makes reading the ad list throw IOException, so the interstitial has no ads to show.
         */
        @Implementation
        protected ArrayList load(Context context) throws IOException {
            throw new IOException("unreadable");
        }
    }

    private Context app;

    /**
     * Before each test this sets the notification_permission preference flag and zeroes
     * StateHolder's step and counter. It also clears AppState.instance, so the update flag starts
     * at its default once the first screen recreates it.
     */
    @Before
    public void setUp() {
        app = TestDevice.ready();
        com.bumptech.glide.PreferenceUtils.putFlag(app, "notification_permission", true);
        StateHolder.getInstance().step = 0;
        StateHolder.getInstance().counter = 0;
        AppState.instance = null;
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task due in that span;
     * for example, idle(29) then idle(1) lands exactly on the 30 s retry.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The banner is the first child of ad_space; null means no banner is shown.
     */
    private static View banner(Activity a) {
        ViewGroup space = a.findViewById(R.id.ad_space);
        return space.getChildCount() == 0 ? null : space.getChildAt(0);
    }

    /**
     * Looks id up on an Activity or a View alike; an id that is not found ends in a
     * NullPointerException at getText.
     */
    private static String text(Object v, int id) {
        return ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id))).getText().toString();
    }

    /** Opens the file list at the storage root and leaves it by back; returns the interstitial it started, if any. */
    private static Intent backFromFileList() {
        // Each call builds a fresh FileListActivity, and the back press is what counts toward the
        // interstitial cadence. FullScreenAdActivity is the only activity it may start.
        FileListActivity f = Robolectric.buildActivity(FileListActivity.class).setup().get();
        f.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(f.isFinishing());
        Intent next = shadowOf(f).getNextStartedActivity();
        if (next != null) assertEquals(FullScreenAdActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void houseBannerShowsInAdSpaceAndOpensItsLink() {
        // After setup one network request has been made and, with no fill, ad_space holds a house
        // banner. Both the Install button and a click on the banner itself must open the same view
        // link, whose package suffix depends on which of the two ads was picked.
        MainActivity a = main();
        assertEquals(1, a.adManager.requestCount);
        View b = banner(a);
        String name = text(b, R.id.ads_name);
        assertTrue(name, Arrays.asList("Sample Notes", "Sample Photo Viewer").contains(name));
        assertEquals("Install", text(b, R.id.ads_button));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_layout).getVisibility());
        b.findViewById(R.id.ads_button).performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example."
                + (name.contains("Notes") ? "samplenotes" : "samplephotos"), link.getDataString());
        b.performClick();
        assertEquals(link.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** Online, the network is asked again every 30 s up to 3 requests; then the 15 s countdown rotates, only while resumed. */
    @Test
    public void bannerRetriesNetworkThenRotatesWhileResumed() {
        // Trace: at 29 s the banner is unchanged; at 30 s it changes and requestCount is 2; at 60
        // s requestCount is 3, the cap. Fifteen seconds later the banner rotates with no new
        // request. While paused, 60 s change nothing; after resume the 15 s countdown starts
        // again, so at 14 s the banner is the same and at 15 s it changes.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        View b = banner(a);
        idle(29);
        assertSame(b, banner(a));
        idle(1);
        assertNotSame(b, banner(a));
        assertEquals(2, a.adManager.requestCount);
        idle(30);
        assertEquals(3, a.adManager.requestCount);
        b = banner(a);
        idle(15);
        assertNotSame(b, banner(a));
        assertEquals(3, a.adManager.requestCount);
        c.pause();
        b = banner(a);
        idle(60);
        assertSame(b, banner(a));
        c.resume();
        idle(14);
        assertSame(b, banner(a));
        idle(1);
        assertNotSame(b, banner(a));
        assertNotNull(text(banner(a), R.id.ads_name));
    }

    @Test
    public void interstitialCountsDownThenClosesAndOpensItsLink() {
        // The first back shows no interstitial and the second does, matching the cadence checked
        // below.
        assertNull(backFromFileList());
        Intent ad = backFromFileList();
        FullScreenAdActivity i = Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup().get();
        boolean notes = text(i, R.id.ads_name).equals("Sample Notes");
        if (!notes) assertEquals("Sample Photo Viewer", text(i, R.id.ads_name));
        assertTrue(text(i, R.id.ads_description).contains(notes ? "notebook" : "pictures"));
        assertEquals("Install now", text(i, R.id.button_open_ads_text));
        // Background and name colour follow the chosen ad: its color string fills parent_layout,
        // and the name text is white on one ad and black on the other.
        assertEquals(Color.parseColor(notes ? "#1E88E5" : "#FFF3E0"),
                ((ColorDrawable) i.findViewById(R.id.parent_layout).getBackground()).getColor());
        assertEquals(notes ? Color.WHITE : Color.BLACK, ((TextView) i.findViewById(R.id.ads_name)).getCurrentTextColor());
        TextView left = i.findViewById(R.id.time_left);
        View cancel = i.findViewById(R.id.cancel_ads);
        // During the 5 s countdown cancel stays hidden. At 2 s the label reads 3 s, and neither
        // back nor a direct click on the hidden cancel view may close the ad.
        assertEquals("5 s", left.getText().toString());
        assertEquals(View.GONE, cancel.getVisibility());
        idle(2);
        assertEquals("3 s", left.getText().toString());
        i.onBackPressed();
        cancel.performClick();
        assertFalse(i.isFinishing());
        // Three more seconds make 5 s in all: the countdown label hides and cancel appears, after
        // which back closes the ad.
        idle(3);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        i.findViewById(R.id.button_open_ads).performClick();
        Intent link = shadowOf(i).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith(notes ? ".samplenotes" : ".samplephotos"));
        i.onBackPressed();
        assertTrue(i.isFinishing());
    }

    @Test
    @Config(shadows = UnreadableAds.class, instrumentedPackages = "images")
    public void interstitialClosesWithoutAds() {
        // instrumentedPackages lets Robolectric apply the UnreadableAds shadow to the images
        // package; with load throwing, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(FullScreenAdActivity.class).setup().get().isFinishing());
    }

    /** The interstitial shows on the 2nd counted action, then on every 5th. */
    @Test
    public void interstitialCadence() {
        // Twelve back presses; the ad must appear on the 2nd and then every 5th, giving 2, 7 and
        // 12.
        ArrayList<Integer> shown = new ArrayList<>();
        for (int n = 1; n <= 12; n++) {
            if (backFromFileList() != null) shown.add(n);
        }
        assertEquals(Arrays.asList(2, 7, 12), shown);
    }

    @Test
    @Config(shadows = PlayServices.class)
    public void removeAdsMenuOpensBillingWhoseBuyStaysUnpaid() {
        // With Play services reported present, buy ends in the not-purchased toast and the screen
        // stays open. Ads continue: a banner on a new MainActivity and an interstitial on the
        // second back. Close finishes the screen once the one idle second has run the posted work.
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.remove_ads);
        Intent billing = shadowOf(a).getNextStartedActivity();
        assertEquals(GoogleInAppBillingActivity.class.getName(), billing.getComponent().getClassName());
        GoogleInAppBillingActivity g = Robolectric.buildActivity(GoogleInAppBillingActivity.class, billing).setup().get();
        g.findViewById(R.id.billing_buy).performClick();
        idle(1);
        assertEquals(g.getString(R.string.billing_not_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
        assertTrue(GoogleInAppBillingActivity.canShowAds(a));
        assertNotNull(banner(main()));
        assertNull(backFromFileList());
        assertNotNull(backFromFileList());
        g.findViewById(R.id.billing_close).performClick();
        idle(1);
        assertTrue(g.isFinishing());
    }

    @Test
    public void purchaseMarkedThroughStandInRemovesEveryAd() {
        // Completing the REMOVE_ADS purchase on the connector runs onProductPurchased, which
        // stores the flag, shows the toast and finishes the screen. Afterwards MainActivity shows
        // no banner and hides ad_layout, still none after 60 s. Seven back presses, which cover
        // the 2nd and 7th places of the cadence, start no interstitial.
        GoogleInAppBillingActivity g = Robolectric.buildActivity(GoogleInAppBillingActivity.class).setup().get();
        g.iapConnector.completePurchaseForTest(GoogleInAppBillingActivity.REMOVE_ADS);
        assertEquals(g.getString(R.string.billing_ads_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(g.isFinishing());
        MainActivity a = main();
        assertFalse(GoogleInAppBillingActivity.canShowAds(a));
        assertNull(banner(a));
        assertEquals(View.GONE, a.findViewById(R.id.ad_layout).getVisibility());
        idle(60);
        assertNull(banner(a));
        for (int n = 0; n < 7; n++) assertNull(backFromFileList());
    }

    /** Launch 1 no prompt, launch 2 the prompt; "no thanks" keeps it away. No update prompt: the store has no newer version. */
    @Test
    public void ratePromptAfterSecondLaunchUntilNoThanks() {
        // Launch 1 shows no dialog and launch 2 the rate prompt, titled with the app name. After
        // never, launches 3 and 4 add no dialog. The file list's update checker is created but
        // shows nothing, because no newer version is reported, so the latest dialog stays d.
        main();
        assertNull(ShadowDialog.getLatestDialog());
        main();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Rate " + app.getString(R.string.app_name), ((TextView) d.findViewById(R.id.rate_prompt_title)).getText().toString());
        d.findViewById(R.id.rate_prompt_never).performClick();
        assertFalse(d.isShowing());
        main();
        main();
        FileListActivity f = Robolectric.buildActivity(FileListActivity.class).setup().get();
        assertNotNull(f.appUpdater);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptLaterAsksAgainRateOpensStore() {
        // Later dismisses the prompt, but the next launch shows a new one. Rate now opens a view
        // intent ending in the package name and dismisses it, and the launch after that shows no
        // further prompt.
        main();
        main();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rate_prompt_later).performClick();
        assertFalse(d.isShowing());
        MainActivity a = main();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(d, again);
        again.findViewById(R.id.rate_prompt_now).performClick();
        idle(1);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith(app.getPackageName()));
        assertFalse(again.isShowing());
        main();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    /** A newer version in the store brings the prompt ("later" allowed); the switch turns the check off. */
    @Test
    public void updatePromptOnlyForNewerVersionWhileEnabled() throws Exception {
        // No dialog appears until onLatestVersion gets a version code one above the installed one.
        // The positive button then opens the store page for this package. AppState.instance,
        // cleared in setUp, was recreated by this FileListActivity, so clearing updateCheckEnabled
        // makes the next file list skip creating appUpdater.
        FileListActivity f = Robolectric.buildActivity(FileListActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        f.appUpdater.onLatestVersion(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode() + 1);
        AlertDialog u = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(u.isShowing());
        assertEquals(f.getString(R.string.update_prompt_later), u.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        u.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(shadowOf(f).getNextStartedActivity().getDataString().endsWith(app.getPackageName()));
        AppState.instance.updateCheckEnabled = false;
        assertNull(Robolectric.buildActivity(FileListActivity.class).setup().get().appUpdater);
    }
}
