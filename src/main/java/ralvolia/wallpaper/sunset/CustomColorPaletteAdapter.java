/*
 * Builds palette rows. Each row shows six colour swatches read from a string-array resource named
 * "set" plus the row index, and a radio button whose state comes from the boolean array passed in.
 * The row count is the length of that array, so an array set0, set1 and so on must exist for every
 * index.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

class CustomColorPaletteAdapter extends BaseAdapter {
	private Context mContext;
	private boolean[] checkItem;

    CustomColorPaletteAdapter(Context context, boolean[] checkItem) {
		this.mContext = context;
        this.checkItem = checkItem;
	}

	public int getCount() {
        return checkItem.length;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

    @Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(view==null)view = mInflater.inflate(R.layout.color_palette_row, viewGroup, false);

        ArrayList<View> previewColorList = new ArrayList<>();
        // Looks up the array by name at run time, so row 2 reads the array named "set2".
        int res_id_color_set = AppManager.getResource(mContext, "array", "set"+i);
        String[] colorResource = mContext.getResources().getStringArray(res_id_color_set);
        // The array needs at least six entries, and the row layout needs views preview_color1 to
        // preview_color6. Each string must be a form Color.parseColor accepts, such as "#RRGGBB",
        // or it throws IllegalArgumentException.
        for(int x=0; x<6; x++){
            int res_id = AppManager.getResource(mContext, "id","preview_color"+(x+1));
            previewColorList.add(view.findViewById(res_id));// Color views preview_color1 to preview_color6
            previewColorList.get(x).setBackgroundColor(Color.parseColor(colorResource[x]));
        }

		RadioButton checkRadioButton = view.findViewById(R.id.check_radio_button);
		checkRadioButton.setChecked(checkItem[i]);
        return view;
	}
}
