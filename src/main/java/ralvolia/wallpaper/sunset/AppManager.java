/*
 * Static helpers used by the wallpaper app's screens: launching the live-wallpaper picker, share,
 * rate and store intents, an about dialog, picking an image from the gallery, looking up resources
 * by name, storing int arrays in SharedPreferences, formatting colours as hex and mapping FPS
 * choices. The gallery flow has two steps. checkForPermissionOpenGallery starts the picker with
 * request code PICK_IMAGE, and the activity's onActivityResult passes the result to getFilePath.
 * getFpsText and convertFps line up by index, so the labels shown and the delays used must stay in
 * the same order.
 */
package ralvolia.wallpaper.sunset;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

class AppManager {
    static void setWallpaper(Context context) {
        // On API 16 and later, this first tries to open this app's own wallpaper service directly
        // for preview. If no activity handles that, it falls back to the generic chooser with a
        // hint naming the wallpaper to pick.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Intent SetWallpaperIntent = new Intent(
                        WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                SetWallpaperIntent
                        .putExtra(
                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(context,
                                        nWallpaperService.class));
                context.startActivity(SetWallpaperIntent);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent SetWallpaperIntent = new Intent(
                            WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    context.startActivity(SetWallpaperIntent);
                    Toast.makeText(
                            context,
                            "" + context.getText(R.string.please_select)
                                    + context.getText(R.string.wallpaper_name)
                                    + context.getText(R.string.from_list),
                            Toast.LENGTH_SHORT).show();
                } catch (ActivityNotFoundException e1) {
                    Toast.makeText(context, "Wallpaper chooser not found",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            try {
                Intent SetWallpaperIntent = new Intent(
                        WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                context.startActivity(SetWallpaperIntent);
                Toast.makeText(
                        context,
                        "" + context.getText(R.string.please_select)
                                + context.getText(R.string.wallpaper_name)
                                + context.getText(R.string.from_list),
                        Toast.LENGTH_SHORT).show();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Wallpaper chooser not found",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    static void shareApp(Context context) {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_SEND);
        // Shares this app's store-page link as plain text.
        mIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +
                context.getPackageName());
        mIntent.setType("text/plain");
        context.startActivity(mIntent);
    }

    static void rateApp(Context context) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                context.getPackageName()));
        context.startActivity(mIntent);
    }

    static void moreApp(Context context) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        // Opens a store search by publisher through the market: scheme.
        mIntent.setData(Uri.parse("market://search?q=pub:Sample Developer"));
        context.startActivity(mIntent);
    }

    static void showInfoDialog(Context context){
        final CustomDialog dialog = new CustomDialog();
        String info = "©2017 " + context.getString(R.string.app_name) + " v.1.0," + "\n" +
                context.getString(R.string.copy_right) + "\n\n" +
                context.getString(R.string.contact) + "\n" + context.getString(R.string.email);
        // Only the positive button acts, and it just dismisses the dialog.
        dialog.showDialog(context, context.getString(R.string.about), 0, info, "", "",
                context.getString(R.string.ok), new CustomDialog.DialogClickListener() {

                    @Override
                    public void onImageClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onPositiveClick() {
                        dialog.dismissDialog();
                    }
                });
    }

    /**
     * Request code passed to requestPermissions; the permission result callback is not handled in
     * this class.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 111;
    /**
     * getFilePath accepts a result only when it carries this request code.
     */
    static final int PICK_IMAGE = 2;
    static void checkForPermissionOpenGallery(Activity activity){
        // Below API 23, permissions are granted at install time, so the gallery opens straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // When the system asks for a rationale, only the explanation toast is shown; there
                // is no request and no gallery.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(activity, activity.getString(R.string.permission_explanation), Toast.LENGTH_LONG).show();

                } else {

                    // requestPermissions returns at once, so the gallery opens without waiting for
                    // the user's answer.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                    openGallery(activity);
                }
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                openGallery(activity);
            }
        }else {
            openGallery(activity);
        }
    }

    private static void openGallery(Activity activity){
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
        );
        galleryIntent.setType("image/*");
        activity.startActivityForResult(galleryIntent, PICK_IMAGE);
    }

    static int getResource(Context context, String folderType, String name){
        // The fully qualified "package:type/name" form lets defType and defPackage be null. For
        // example, type "drawable" and name "bg" become "<package>:drawable/bg". The result is 0
        // when nothing matches.
        return context.getResources().getIdentifier(
                context.getPackageName() + ":" + folderType + "/" + name, null, null);
    }

    static int[] getIntArrayFromPrefs(SharedPreferences prefs, String countName, String prefixName, int arrayLength){
        // The count is written before reading. Keys are prefix plus index, so prefix "c" with
        // length 3 reads c0, c1 and c2, and any missing key reads 0.
        prefs.edit().putInt(countName, arrayLength).apply();
        int[] intList = new int[arrayLength];
        for(int i = 0; i < arrayLength; i++){
            intList[i] = prefs.getInt(prefixName + i, 0);
        }
        return intList;
    }

    static void storeIntArray(SharedPreferences prefs, String countName, String prefixName, int[] array){
        // All entries go through one editor, applied once after the loop.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(countName, array.length);
        int count = 0;
        for(int item : array){
            editor.putInt(prefixName + count++, item);
        }
        editor.apply();
    }

    static String convertIntToHex(int color, boolean alphaEnable){
        // With alpha, the result is eight digits AARRGGBB, so opaque red 0xFFFF0000 gives
        // "FFFF0000". Without alpha, the value is masked to 24 bits, giving "FF0000".
        if(alphaEnable){
            return String.format("%02X%02X%02X%02X", Color.alpha(color), Color.red(color),
                    Color.green(color), Color.blue(color));
        } else {
            int rgb = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
            return String.format("%06X", 0xFFFFFF & rgb);
        }
    }

    // Maps an FPS list index to a frame delay and a frame delay back to its index
    static int convertFps(int num){
        int value = 16;
        // Two disjoint key sets share this switch: indexes 0–5 give delays, and the delays 10, 13,
        // 16, 20, 33 and 41 give back their indexes. So 2 gives 16 and 16 gives 2. Any other
        // input, such as 7, returns 16.
        switch (num){
            case 0: value = 10;
                break;
            case 1: value = 13;
                break;
            case 2: value = 16;
                break;
            case 3: value = 20;
                break;
            case 4: value = 33;
                break;
            case 5: value = 41;
                break;
            case 10: value = 0;
                break;
            case 13: value = 1;
                break;
            case 16: value = 2;
                break;
            case 20: value = 3;
                break;
            case 33: value = 4;
                break;
            case 41: value = 5;
                break;
        }
        return value;
    }

    static String getFilePath(Context context, int requestCode, int resultCode, Intent data){
        String filePath = "";
        // Returns "" unless the result is a successful PICK_IMAGE with data. It also returns ""
        // when the query gives no cursor or no rows.
        if (requestCode == AppManager.PICK_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // The MediaStore DATA column holds the file-system path of the chosen image.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = context.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        return filePath;
    }

    static String[] getFpsText(){
        // Position i must match index i in convertFps. For example, position 2 is "60 FPS", which
        // pairs with a delay of 16.
        return new String[]{
                "100 FPS",
                "72 FPS",
                "60 FPS",
                "50 FPS",
                "30 FPS",
                "24 FPS"
        };
    }
}
