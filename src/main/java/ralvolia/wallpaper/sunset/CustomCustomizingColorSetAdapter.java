/*
 * Lists labelled colour rows, each showing the text at its index beside a swatch of the colour at
 * the same index. The row count comes from the colour array, so the text array needs at least that
 * many entries.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class CustomCustomizingColorSetAdapter extends BaseAdapter {
    private Context mContext;
    private String[] textList;
    private int[] colorList;

    CustomCustomizingColorSetAdapter(Context context, String[] textList, int[] colorList){
        mContext = context;
        this.colorList = colorList;
        // Rewrites the caller's array in place, because this.colorList is the same array object.
        // Each value goes to a hex string through AppManager.convertIntToHex and back through
        // Color.parseColor.
        for(int i=0; i<colorList.length; i++){
            this.colorList[i] = Color.parseColor("#"+AppManager.convertIntToHex(colorList[i], false));
        }
        this.textList = textList;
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
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(view==null)view = mInflater.inflate(R.layout.custom_color_row, viewGroup, false);

        TextView textViewText = view.findViewById(R.id.text);
        textViewText.setText(textList[i]);

        View previewColor = view.findViewById(R.id.color_view);
        previewColor.setBackgroundColor(colorList[i]);

        return view;
    }
}
