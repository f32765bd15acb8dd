/*
 * Fills a list with one colour swatch per entry in the colour array, and checks the radio button
 * on the row whose index equals the background number given at construction. getView reuses a row
 * view when the list passes one in, and sets both the swatch colour and the check state on every
 * call, so a reused row never keeps an earlier row's look.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

class CustomBgColorAdapter extends BaseAdapter {
	private Context mContext;
	private int currentBgNum;
	private int[] colorList;

    CustomBgColorAdapter(Context context, int currentBgNum, int[] colorList) {
		this.currentBgNum = currentBgNum;
		this.mContext = context;
        this.colorList = colorList;
	}

	public int getCount() {
        return colorList.length;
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
        if(view==null)view = mInflater.inflate(R.layout.bg_color_palette_row, viewGroup, false);

		View previewColor = view.findViewById(R.id.preview_color);
        previewColor.setBackgroundColor(colorList[i]);

		RadioButton checkRadioButton = view.findViewById(R.id.check_radio_button);
		// At most one row is checked, and none if currentBgNum is outside 0 to colorList.length -
		// 1.
		checkRadioButton.setChecked(i == currentBgNum);
        return view;
	}
}
