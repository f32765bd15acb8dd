/*
 * Settings screen for the wallpaper. It reads saved options from SharedPreferences and builds a
 * fixed array of 13 ItemList rows shown through CustomPrefsAdapter. It acts on row clicks and
 * switch changes by list position, keeps the choices in fields while open, and writes them back in
 * onPause. It also loads a banner and an interstitial ad, shows the interstitial at random when
 * the set-wallpaper row is tapped, and on back may show a credit dialog instead of closing.
 */
package ralvolia.wallpaper.sunset;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class MainActivity extends AppCompatActivity implements CustomPrefsAdapter.OnPrefsItemClickListener {
	private SharedPreferences prefs;

    /**
     * Hold the preference values for the life of the screen: updateVariable fills them, the
     * callbacks change them, and storeVariable saves them.
     */
    private boolean parallaxEnable, scrollingEnable, effectEnable;
    private int fps, bgNum;
    ItemList[] itemList;

    CustomPrefsAdapter customPrefsAdapter;
    ListView mainList;
    InterstitialAd intAd;
    AppCredit appCredit;

    Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // --- Init ---
		prefs = getSharedPreferences("WALLPAPER_PREFS", MODE_PRIVATE);
        appCredit = new AppCredit(this);

        // Must run after prefs is assigned and before the switch rows are built, because their
        // starting check state comes from these fields.
        updateVariable();

        itemList = new ItemList[13];

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        AdView adViewBanner = findViewById(R.id.ad_view);
        MobileAds.initialize(this, getString(R.string.ad_app_id));
        final AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice(getString(R.string.device_id));
        AdRequest adRequest = adBuilder.build();

        adViewBanner.loadAd(adRequest);

        intAd = new InterstitialAd(getApplicationContext());
        intAd.setAdUnitId(getString(R.string.interstitial_unit_id));
        intAd.loadAd(adRequest);

        // Only bounds[1] is used, as the cover image height in portrait.
        final int[] bounds = BitmapManager.scaleNewBounds(1024, 500, displayMetrics.widthPixels, 0);

        int coverHeight = 0;
        // When height does not exceed width, as in landscape or on a square screen, coverHeight
        // stays 0 and the cover gets no height.
        if(displayMetrics.heightPixels>displayMetrics.widthPixels)coverHeight=bounds[1];

        // Each array index is also the click position. onItemClicked and onItemCheckChanged switch
        // on these indexes, so reordering rows means updating both switches.
        itemList[0] = new ItemList(ItemList.IMAGE, R.drawable.cover_home,"");
        itemList[0].setImageHeight(coverHeight);
        itemList[1] = new ItemList(ItemList.BUTTON, R.drawable.ic_set_wallpaper, getString(R.string.set_wallpaper));
        itemList[2] = new ItemList(ItemList.SEPARATOR, 0, getString(R.string.settings));
        itemList[3] = new ItemList(ItemList.BUTTON, R.drawable.ic_background, getString(R.string.background));
        itemList[4] = new ItemList(ItemList.SWITCH, R.drawable.ic_sensor, getString(R.string.parallax_enable));
        // No row is bound yet, so switchButton is null and only the stored flag is set; initItem
        // later copies it to the widget.
        itemList[4].setSwitchChecked(parallaxEnable);
        itemList[5] = new ItemList(ItemList.SWITCH, R.drawable.ic_scroll, getString(R.string.scrolling_enable));
        itemList[5].setSwitchChecked(scrollingEnable);
        itemList[6] = new ItemList(ItemList.SWITCH, R.drawable.ic_effect, getString(R.string.effect_enable));
        itemList[6].setSwitchChecked(effectEnable);
        itemList[7] = new ItemList(ItemList.BUTTON, 0, getString(R.string.fps));
		itemList[8] = new ItemList(ItemList.SEPARATOR, 0, getString(R.string.credit));
        itemList[9] = new ItemList(ItemList.BUTTON, R.drawable.ic_share, getString(R.string.share));
		itemList[10] = new ItemList(ItemList.BUTTON, R.drawable.ic_rate, getString(R.string.rate));
        itemList[11] = new ItemList(ItemList.BUTTON, R.drawable.ic_more, getString(R.string.more));
        itemList[12] = new ItemList(ItemList.BUTTON, R.drawable.ic_about, getString(R.string.about));


		mainList = findViewById(R.id.main_list);
        customPrefsAdapter = new CustomPrefsAdapter(this, itemList);
		customPrefsAdapter.setPrefsItemClickListener(this);
        mainList.setAdapter(customPrefsAdapter);
	}

    @Override
    public void onItemClicked(View v, int position) {
        // Position 0, the cover image, reaches here but has no case. The separators at 2 and 8
        // never call in, and the switches at 4 to 6 go to onItemCheckChanged.
        switch (position){
			case 1:
				// The interstitial is shown on about half the taps, and the wallpaper is set
				// either way.
				if(random.nextBoolean()){
					intAd.show();
				}
				AppManager.setWallpaper(this);
				break;
			case 3:
                final CustomDialog bgDialog = new CustomDialog();
                // Ten labels, the background string followed by 1 to 10. The dialog preselects
                // bgNum, and the picked index, counted from 0, is stored straight into bgNum.
                String[] bgText = new String[10];
                for(int i = 0; i<10; i++){
                    bgText[i] = getString(R.string.background)+" "+(i+1);
                }
                bgDialog.showListViewDialog(this, bgNum, getString(R.string.background), bgText, null, true, new CustomDialog.DialogListClickListener() {
                    @Override
                    public void onListItemClick(int which) {
                        bgNum = which;
                    }
                });
				break;
            case 7:
                final CustomDialog fpsDialog = new CustomDialog();
                // convertFps is used in both directions here: it turns the stored fps into the
                // preselected index, and the picked index back into the fps value that gets saved.
                fpsDialog.showListViewDialog(this, AppManager.convertFps(fps), getString(R.string.fps), AppManager.getFpsText(), null, true, new CustomDialog.DialogListClickListener() {
                    @Override
                    public void onListItemClick(int which) {
                        fps = AppManager.convertFps(which);
                    }
                });
                break;
			case 9:// Share
				AppManager.shareApp(this);
				break;
			case 10:// Rate
				AppManager.rateApp(this);
				break;
			case 11:// More App
				AppManager.moreApp(this);
				break;
			case 12:// About
				AppManager.showInfoDialog(this);
				break;

        }
    }

    @Override
    public void onItemCheckChanged(View v, int position, boolean isChecked) {
		// Positions 4, 5 and 6 are the three SWITCH rows built in onCreate.
		switch (position){
			case 4:
				parallaxEnable = isChecked;
				break;
			case 5:
				scrollingEnable = isChecked;
				break;
			case 6:
				effectEnable = isChecked;
				break;
		}
    }


    void updateVariable() {
        // First-run defaults are 16 fps, background 0 and all three switches on. The effect switch
        // is stored under the key "FIREFLY_ENABLE".
        fps = prefs.getInt("FPS", 16);
        bgNum = prefs.getInt("BG_NUM", 0);
        scrollingEnable = prefs.getBoolean("SCROLLING_ENABLE", true);
        parallaxEnable = prefs.getBoolean("PARALLAX_ENABLE", true);
        effectEnable = prefs.getBoolean("FIREFLY_ENABLE", true);
    }
    void storeVariable() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FPS", fps);
        editor.putInt("BG_NUM", bgNum);
        editor.putBoolean("SCROLLING_ENABLE", scrollingEnable);
		editor.putBoolean("PARALLAX_ENABLE", parallaxEnable);
        editor.putBoolean("FIREFLY_ENABLE", effectEnable);
		// apply saves in the background and returns without waiting or reporting failure.
		editor.apply();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving here runs whenever the screen leaves the foreground, for example when the
		// wallpaper setting screen opens.
		storeVariable();
	}

	
	@Override
	public void onBackPressed() {
		// When appCredit reports it must be shown, back opens the credit dialog and the activity
		// stays open.
		if(appCredit.getMustShow()){
			appCredit.showAppCreditDialog();
		}else{
			super.onBackPressed();
		}
	}
}
