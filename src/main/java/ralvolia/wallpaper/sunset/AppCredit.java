/*
 * Loads a JSON list of promoted apps on a background AsyncTask into static arrays, then shows
 * either a rate-this-app dialog or a dialog promoting one other app from that list. The
 * constructor starts the fetch; onPostExecute sets isLoadFinish, and getMustShow gates on it, so
 * callers should check getMustShow before calling showAppCreditDialog. The three static arrays
 * share one index per app, and currentAppNum marks this app's own entry so it is never promoted.
 * Every button except cancel on either dialog finishes the hosting activity.
 */
package ralvolia.wallpaper.sunset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppCredit {
    private Activity activity;
    /**
     * Cleared by showAppCreditDialog, so getMustShow returns true at most once per instance.
     */
    private boolean mustShow;
    private Random random;
    private SharedPreferences ratePref;

    private boolean isLoadFinish;

    /**
     * Index of this app's own entry in the fetched list, or -1 when the list does not contain it.
     */
    private static int currentAppNum;
    private int itemNum;

    private static String[] appNameList;
    private static String[] packageNameList;
    private static String[] imageList;

    /**
     * Mirrors the RATE_ENABLE preference, which defaults to true and is written false once the
     * user opens the store page from the rate dialog.
     */
    private static boolean showRate;

    AppCredit(Activity activity) {
        this.activity = activity;
        random = new Random();
        mustShow = true;
        ratePref = activity.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        showRate = ratePref.getBoolean("RATE_ENABLE", true);

        // Reset before the fetch, so an entry is treated as this app's own only if the new list
        // contains its package.
        currentAppNum = -1;
        isLoadFinish = false;

        loadData();
    }

    private void loadData() {
        // doInBackground runs off the main thread and fills the static fields. onPostExecute runs
        // on the main thread afterwards, whether parsing succeeded or not, because every exception
        // is caught.
        AsyncTask<Void, Void, Void> getAppInfo = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    URL dataURL = new URL("https://docs.google.com/uc?id=FILE_ID_PLACEHOLDER");
                    HttpURLConnection httpConnection = (HttpURLConnection) dataURL.openConnection();
                    httpConnection.setAllowUserInteraction(false);
                    httpConnection.setInstanceFollowRedirects(true);
                    httpConnection.setRequestMethod("GET");
                    httpConnection.connect();
                    InputStream in = null;
                    StringBuilder sb = new StringBuilder();
                    try {
                        // Any status other than 200 is turned into an IOException, so it reaches
                        // the outer catch the same way a network failure does. The finally block
                        // still releases the connection.
                        if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            in = httpConnection.getInputStream();
                        } else {
                            throw new IOException("HTTP " + httpConnection.getResponseCode());
                        }
                        // Lines are joined back with a newline each; JSONObject ignores that extra
                        // whitespace.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                        String line;
                        while ((line = reader.readLine()) != null)
                        {
                            sb.append(line + "\n");
                        }
                    } finally {
                        if (in != null) in.close();
                        httpConnection.disconnect();
                    }
                    Log.i("JSON RESULT2", sb.toString());

                    JSONObject mainJsonObject = new JSONObject(sb.toString());
                    JSONArray jsonArray = mainJsonObject.getJSONArray("interesting_app");
                    // All three arrays share one index per app; each entry needs package_name,
                    // app_name and img_id, or getString throws and the catch below drops the lists.
                    appNameList = new String[jsonArray.length()];
                    packageNameList = new String[jsonArray.length()];
                    imageList = new String[jsonArray.length()];
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        packageNameList[i] = jsonObject.getString("package_name");
                        // The app running this code is found by comparing each entry with its own
                        // package name.
                        if(packageNameList[i].equals(activity.getPackageName())) {
                            currentAppNum = i;
                        }
                        appNameList[i] = jsonObject.getString("app_name");
                        // The stored image is a full download URL built from img_id, which
                        // CustomDialog receives in place of a drawable resource.
                        imageList[i] = "https://docs.google.com/uc?id=" +
                                jsonObject.getString("img_id");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    appNameList = null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Set even after a failed fetch; getMustShow's null checks keep the dialog from
                // showing in that case.
                isLoadFinish = true;
            }
        };
        getAppInfo.execute();
    }

    void showAppCreditDialog(){
        // Shows the rate dialog when showRate is on and either the coin flip is true or no other
        // app exists; otherwise shows the more-app dialog. With showRate false, the more-app
        // dialog always shows, which getMustShow only allows when hasOtherApp is true.
        if((random.nextBoolean() || !hasOtherApp()) && showRate) {
            showRateDialog();
            mustShow = false;
        } else {
            showMoreAppDialog();
            mustShow = false;
        }
    }

    /**
     * True at most once per instance, and only after the fetch has finished with all three lists
     * filled, and with another app to promote unless the rate dialog may show.
     */
    boolean getMustShow(){
        return (mustShow && isLoadFinish
                && appNameList != null && packageNameList != null && imageList != null
                && (showRate || hasOtherApp()));
    }

    /** True when the list holds an app besides this one's own entry. */
    private boolean hasOtherApp(){
        // With 3 entries and this app at index 1, the test is 3 > 1, so true. With a single entry
        // that is this app, it is 1 > 1, so false. With a single entry for another app, it is 1 >
        // 0, so true.
        return appNameList.length > (currentAppNum == -1 ? 0 : 1);
    }

    private void goGetApp(Context context, String packageName){
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(mIntent);
    }

    private void showRateDialog(){
        final CustomDialog customDialog = new CustomDialog();
        customDialog.showAdsDialog(activity, activity.getString(R.string.rate), R.drawable.cover_rate,
                150, activity.getString(R.string.rate_alert), activity.getString(R.string.remind),
                activity.getString(R.string.rate_now), new CustomDialog.DialogClickListener() {

                    @Override
                    public void onImageClick() {
                        AppManager.rateApp(activity);
                        // Persisting false makes the next instance read showRate as false, so the
                        // rate dialog is not offered again. apply() writes asynchronously.
                        ratePref.edit().putBoolean("RATE_ENABLE", false).apply();
                        activity.finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onNegativeClick() {
                        customDialog.dismissDialog();
                        activity.finish();
                    }

                    @Override
                    public void onPositiveClick() {
                        AppManager.rateApp(activity);
                        ratePref.edit().putBoolean("RATE_ENABLE", false).apply();
                        activity.finish();
                    }
                });
    }

    private void showMoreAppDialog(){
        // Kept in a field because the listener callbacks read it after the dialog appears.
        itemNum = 0;
        // Redraws until the index differs from this app's own. The loop ends only when another
        // entry exists, which showAppCreditDialog and getMustShow guarantee before reaching here.
        // For example, with length 2 and currentAppNum 0, it loops until it draws 1.
        do {
            itemNum = random.nextInt(appNameList.length);
        }while(itemNum == currentAppNum);
        final CustomDialog customDialog = new CustomDialog();
        customDialog.showAdsDialog(activity, appNameList[itemNum], imageList[itemNum],
                -1, activity.getString(R.string.more_alert), activity.getString(R.string.no),
                activity.getString(R.string.get_now), new CustomDialog.DialogClickListener() {

                    @Override
                    public void onImageClick() {
                        goGetApp(activity, packageNameList[itemNum]);
                        customDialog.dismissDialog();
                        activity.finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onNegativeClick() {
                        customDialog.dismissDialog();
                        activity.finish();
                    }

                    @Override
                    public void onPositiveClick() {
                        goGetApp(activity, packageNameList[itemNum]);
                        customDialog.dismissDialog();
                        activity.finish();
                    }
                });
    }
}
