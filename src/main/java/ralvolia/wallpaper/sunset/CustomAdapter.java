/*
 * Supplies list rows of text with an optional icon and an optional radio button. A single checked
 * row is tracked in checkItem. updateCheckItem only changes that array, so rows show the new state
 * the next time getView runs for them.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class CustomAdapter extends BaseAdapter {
    /**
     * Parallel to text by index. When null, every row hides its icon.
     */
    private int[] resIconId;
    private String[] text;
    private boolean[] checkItem;
    private Context mContext;
    private boolean checkEnable;

    CustomAdapter(Context context, String[] text, int[] resIconId, boolean checkEnable) {
        mContext = context;
        this.text = text;
        this.resIconId = resIconId;
        this.checkEnable = checkEnable;

        // One flag per row, all false at first.
        checkItem = new boolean[text.length];
    }

    @Override
    public int getCount() {
        return text.length;
    }

    @Override
    public Object getItem(int i) {
        // Item lookup is not supported: every position gives null and id 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled views are reused, so every field is reset on each call, including the
        // visibility of icon and radio.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_adapter_row, parent, false);
        }

        TextView textViewText = convertView.findViewById(R.id.text);
        textViewText.setText(text[i]);

        ImageView imageView = convertView.findViewById(R.id.icon_image);
        if(resIconId != null)
            imageView.setImageResource(resIconId[i]);
        else
            imageView.setVisibility(View.GONE);

        RadioButton checkRadioButton = convertView.findViewById(R.id.check_radio_button);
        if(checkEnable)
            checkRadioButton.setChecked(checkItem[i]);
        else
            checkRadioButton.setVisibility(View.GONE);

        return convertView;
    }

    void updateCheckItem(int itemNumber){
        for(int i = 0; i < checkItem.length; i++){
            // For itemNumber 2, only index 2 becomes true. A value outside the range, such as -1,
            // clears every row.
            checkItem[i] = i == itemNumber;
        }
    }
}
