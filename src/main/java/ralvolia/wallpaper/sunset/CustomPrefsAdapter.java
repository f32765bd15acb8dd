/*
 * Drives the settings list. Each ItemList inflates and fills its own row, and this adapter turns
 * row clicks into OnPrefsItemClickListener callbacks. getView stamps each row view with its
 * position as id and its ItemList as tag, and onClick reads both back, so listeners receive list
 * positions. Switch rows flip their state before the listener is told the new value.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class CustomPrefsAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
    private ItemList[] itemLists;


	CustomPrefsAdapter(Context context, ItemList[] itemLists) {
		this.mContext = context;
        this.itemLists = itemLists;
	}

	public int getCount() {
        return itemLists.length;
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
        ItemList itemList = itemLists[i];
        // Only a fresh row is inflated. initItem then rebinds the recycled or new row for this
        // item, so it shows this item's content.
        if(view==null){
            view = itemList.getItemView(viewGroup, mInflater);
		}
		itemList.initItem(view);

        // This id is the position onClick hands to the listener, and the tag lets onClick find the
        // row's ItemList.
        view.setId(i);
		view.setTag(itemList);
		view.setOnClickListener(this);
        return view;
	}


	@Override
	public void onClick(View v) {
        ItemList itemList= (ItemList) v.getTag();
		// SEPARATOR rows match neither branch, so clicking them sends no callback.
		if(itemList.getItemType()==ItemList.BUTTON || itemList.getItemType()== ItemList.IMAGE) {
            if(prefsItemClickListener !=null){
                prefsItemClickListener.onItemClicked(v, v.getId());
            }
		}else if(itemList.getItemType()==ItemList.SWITCH){
            // Toggles through setSwitchChecked so both the stored flag and the widget change. The
            // listener then reads the widget's new state. switchButton is the one found by this
            // ItemList's latest initItem call.
            if(itemList.switchButton.isChecked()){
                itemList.setSwitchChecked(false);
            }else {
                itemList.setSwitchChecked(true);
            }
            if(prefsItemClickListener !=null){
                prefsItemClickListener.onItemCheckChanged(v, v.getId(), itemList.switchButton.isChecked());
            }
		}
	}




    /**
     * Null until setPrefsItemClickListener is called; onClick skips the callbacks while it is
     * null.
     */
    private OnPrefsItemClickListener prefsItemClickListener;
    void setPrefsItemClickListener(OnPrefsItemClickListener prefsItemClickListener) {
        this.prefsItemClickListener = prefsItemClickListener;
    }

    interface OnPrefsItemClickListener{
        void onItemClicked(View v, int position);
        void onItemCheckChanged(View v, int position, boolean isChecked);
    }
}
