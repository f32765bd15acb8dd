/*
 * Tracks whether the pro item has been bought through in-app billing, and starts its purchase. The
 * constructor starts helper setup asynchronously. Once setup succeeds, it queries the inventory,
 * and the inventory listener sets isPro and caches it in private preferences. A successful
 * purchase of the same SKU re-queries the inventory, so isPro changes only through that listener.
 * The hosting activity must pass activity results to isHandleActivityResult before disposeHelper
 * clears the helper.
 */
package ralvolia.wallpaper.sunset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import ralvolia.wallpaper.sunset.util.IabHelper;
import ralvolia.wallpaper.sunset.util.IabResult;
import ralvolia.wallpaper.sunset.util.Inventory;
import ralvolia.wallpaper.sunset.util.Purchase;

class PurchaseManager {

    private Context context;
    private IabHelper mHelper;

    /**
     * Only the setup callback sets this. Until that callback arrives it is false, so
     * launchPurchase does nothing and isProVersion reads the cached preference.
     */
    private boolean isSetUpSuccess;

    private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    private static final String ITEM_SKU = "pro_version";

    private boolean isPro;


    PurchaseManager(final Context context)
    {
        this.context = context;



        mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {

                // On failure inv is not read, and isPro keeps its previous value.
                if (result.isFailure())
                {
                    CustomToast toast = new CustomToast(context);
                    toast.setIcon(R.drawable.ic_error);
                    toast.setText(context.getString(R.string.cant_check_version));
                    toast.setBgColor(Color.parseColor("#d84315"));
                    toast.showToast();
                }
                else
                {
                    isPro = inv.hasPurchase(ITEM_SKU);

                    // Caching the result lets isProVersion still answer when setup fails, reading
                    // the same file and key.
                    SharedPreferences prefs = context.getSharedPreferences("VERSION_PREFS", Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("IS_PRO_USER", isPro).apply();



                }
            }
        };


        mHelper = new IabHelper(context, context.getString(R.string.base64_encoded));

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                isSetUpSuccess = result.isSuccess();

                if (isSetUpSuccess) {
                    Log.i("PURCHASE SETUP", "SUCCESS SETUP");


                    mHelper.queryInventoryAsync(mReceivedInventoryListener);

                }
                else
                {
                    Log.i("PURCHASE SETUP", "FAILED SETUP");
                }
            }
        });

        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {

                // info is dereferenced only after a success, so a failed result never touches it.
                if (result.isFailure())
                {
                    CustomToast toast = new CustomToast(context);
                    toast.setBgColor(Color.parseColor("#ffc107"));
                    toast.setText(context.getString(R.string.purchase_failed_alert));
                    toast.showToast();
                }
                else if ( info.getSku().equals(ITEM_SKU))
                {
                    CustomToast toast = new CustomToast(context);
                    toast.setBgColor(Color.parseColor("#0ac869"));
                    toast.setText(context.getString(R.string.cong_pro_alert));
                    toast.showToast();

                    // Re-querying, rather than setting isPro here, keeps both the flag and the
                    // cached preference coming from the inventory.
                    mHelper.queryInventoryAsync(mReceivedInventoryListener);
                }

            }
        };


    }

    private static final String TOKEN = "PRO_VERSION_2017";

    void launchPurchase()
    {
        // Until setup has finished successfully, this does nothing. context must be an Activity or
        // the cast throws ClassCastException.
        if (isSetUpSuccess)
        {
            // Request code 1001 is the code handleActivityResult matches when the activity
            // forwards its result.
            mHelper.launchPurchaseFlow((Activity)context,
                    ITEM_SKU,
                    1001,
                    mPurchaseFinishedListener,
                    TOKEN);
        }
    }

    boolean isProVersion()
    {
        if (isSetUpSuccess) {
            // The query is asynchronous, so the value returned below comes from the last finished
            // query. This call's answer arrives later through the listener.
            mHelper.queryInventoryAsync(mReceivedInventoryListener);
        }
        else
        {
            // fall back to the value cached by the inventory listener
            SharedPreferences prefs = context.getSharedPreferences("VERSION_PREFS", Context.MODE_PRIVATE);
            isPro = prefs.getBoolean("IS_PRO_USER", false);
        }

        return isPro;
    }

    void disposeHelper()
    {
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }



    boolean isHandleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
