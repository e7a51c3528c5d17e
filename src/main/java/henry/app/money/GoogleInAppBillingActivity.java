package henry.app.money;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdsHolder;

import com.bumptech.glide.PreferenceUtils;
import com.limurse.iap.DataWrappers;
import com.limurse.iap.IapConnector;
import com.limurse.iap.PurchaseServiceListener;

import henry.zip.file.extractor.R;

import java.util.Collections;

/**
 * The remove-ads screen: buy starts the purchase of REMOVE_ADS through iapConnector, close leaves.
 * A completed purchase is recorded in the app's preferences, and from then on canShowAds is false.
 */
public class GoogleInAppBillingActivity extends AppCompatActivity implements PurchaseServiceListener {
    public static final String REMOVE_ADS = "zip.extractor.remove_ads";
    /** The preference that records the purchase. */
    public static final String ADS_REMOVED = "ads_removed";

    public IapConnector iapConnector;

    /** False once the remove-ads purchase is recorded. */
    public static boolean canShowAds(Activity activity) {
        return !PreferenceUtils.getFlag(activity, ADS_REMOVED);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        findViewById(R.id.billing_buy).setOnClickListener(new AdsHolder(this, 0));
        findViewById(R.id.billing_close).setOnClickListener(new AdsHolder(this, 1));
        // One non-consumable product, no consumables or subscriptions, no licence key.
        iapConnector = new IapConnector(this, Collections.singletonList(REMOVE_ADS), Collections.emptyList(), Collections.emptyList(), null, false);
        iapConnector.addPurchaseListener(this);
    }

    @Override
    public final void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        if (REMOVE_ADS.equals(purchaseInfo.getSku())) {
            PreferenceUtils.putFlag(this, ADS_REMOVED, true);
            Toast.makeText(this, R.string.billing_ads_removed, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public final void onPurchaseFailed(DataWrappers.PurchaseInfo purchaseInfo, Integer billingResponseCode) {
        Toast.makeText(this, R.string.billing_not_purchased, Toast.LENGTH_LONG).show();
    }
}
