/*
 * Holds the data for one settings row and binds it to a row view. The data is the type, icon,
 * text, optional subtitle, switch state, image height and visibility. The adapter calls
 * getItemView only to inflate a fresh row, and calls initItem on every bind. initItem shows or
 * hides the parts of one shared layout by type, so a single layout serves buttons, switches,
 * images and separators. The switch found while binding is kept so setSwitchChecked can update it
 * later.
 */
package ralvolia.wallpaper.sunset;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

class ItemList {
    private int itemId;
    /**
     * Compared in initItem and in the adapter's click handler. Any other value, including the 0
     * left by the no-argument constructor, matches no case, so binding changes nothing and the row
     * keeps whatever state it was inflated or recycled with.
     */
    static final int BUTTON=1, SWITCH=2, IMAGE=3, SEPARATOR=4;
    private int itemImage, itemType;
    private String itemText;
    private boolean visible=true, isSwitchChecked;
	/**
	 * An empty string means no subtitle, and initItem hides the subtitle view for it. It must not
	 * be null, because initItem calls equals on it.
	 */
	private String subText ="";
	/**
	 * Read only for IMAGE rows and stays 0 unless set; a height of 0 gives the image no room.
	 */
	private int imageHeight;
    /**
     * Replaced on every initItem call and read by the adapter's onClick. It stays null until the
     * first bind.
     */
    Switch switchButton;

    ItemList(){}

	ItemList(int itemType, int itemImage, String itemText){
        this.itemType =itemType;
        this.itemImage =itemImage;
        this.itemText =itemText;
    }

	ItemList(int itemType, int itemImage, String itemText, String subText){
		this.itemType =itemType;
		this.itemImage =itemImage;
		this.itemText =itemText;
		this.subText =subText;
	}

    /**
     * Changes only the type, icon and text; the subtitle, switch state, height and visibility are
     * kept.
     */
    void set(int itemType, int itemImage, String itemText){
        this.itemType =itemType;
        this.itemImage =itemImage;
        this.itemText =itemText;
    }
    View getItemView(ViewGroup viewGroup, LayoutInflater mInflater){
        return mInflater.inflate(R.layout.custom_prefs_adapter_row, viewGroup, false);
    }

    /**
     * Finds every part of the row first, then shows or hides each part by type. Every branch sets
     * the visibility of the parts it relies on, because a recycled row may arrive with another
     * type's visibility.
     */
    void initItem(View view){
        LinearLayout itemParent = view.findViewById(R.id.item_parent);
        TextView separator = view.findViewById(R.id.separator_text);
        ImageView imageView = view.findViewById(R.id.image_view);
        ImageView imgIcon = view.findViewById(R.id.icon_view);
        TextView textViewText = view.findViewById(R.id.text);
        TextView subTextView = view.findViewById(R.id.sub_text);
        switchButton = view.findViewById(R.id.switch_button);
        View divider = view.findViewById(R.id.divider);
        if(visible){
            switch (itemType) {
                case BUTTON:
                    separator.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);

                    imgIcon.setVisibility(View.VISIBLE);
                    // The icon is made visible first so that a recycled row whose icon was hidden
                    // shows it again. An icon of 0 hides it.
                    if (itemImage != 0) imgIcon.setImageResource(itemImage);
                    else imgIcon.setVisibility(View.GONE);
                    textViewText.setVisibility(View.VISIBLE);
                    textViewText.setText(itemText);
                    if(subText.equals(""))subTextView.setVisibility(View.GONE);
                    else {
                        subTextView.setVisibility(View.VISIBLE);
                        subTextView.setText(subText);
                    }
                    // BUTTON rows hide the switch; the stored switch state is applied only in the
                    // SWITCH case.
                    switchButton.setVisibility(View.GONE);
                    itemParent.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    break;
                case SWITCH:
                    separator.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);

                    imgIcon.setVisibility(View.VISIBLE);
                    if (itemImage != 0) imgIcon.setImageResource(itemImage);
                    else imgIcon.setVisibility(View.GONE);
                    textViewText.setVisibility(View.VISIBLE);
                    textViewText.setText(itemText);
                    if(subText.equals(""))subTextView.setVisibility(View.GONE);
                    else {
                        subTextView.setVisibility(View.VISIBLE);
                        subTextView.setText(subText);
                    }
                    switchButton.setVisibility(View.VISIBLE);
                    // Pushes the stored flag onto the widget, so a recycled row shows this item's
                    // state and not the previous one's.
                    switchButton.setChecked(isSwitchChecked);
                    itemParent.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    break;
                case IMAGE:
                    separator.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // Writes the height, in pixels, into the image's existing layout params; for
                    // the home cover this is coverHeight from MainActivity.
                    imageView.getLayoutParams().height = imageHeight;
                    imageView.setImageResource(itemImage);
                    itemParent.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    break;
                case SEPARATOR:
                    // Empty text hides the heading too, so the row then shows nothing. itemText
                    // must not be null.
                    if(itemText.equals("")) {
                        separator.setVisibility(View.GONE);
                    }else{
                        separator.setVisibility(View.VISIBLE);
                        separator.setText(itemText);
                    }
                    imageView.setVisibility(View.GONE);
                    itemParent.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    break;
            }
        }else{
            // A hidden item collapses its top-level parts but still takes a list position and a
            // click listener.
            itemParent.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }


	/**
	 * Sets the flag that initItem applies on the next bind, and updates the widget at once if the
	 * row has already been bound.
	 */
	void setSwitchChecked(boolean b){
		this.isSwitchChecked =b;
		if(switchButton!=null)switchButton.setChecked(b);
	}

	int getItemType(){
		return itemType;
	}

    void setItemId(int id) {
        this.itemId =id;
    }
    int getItemId() {
        return itemId;
    }

	void setSubText(String subText){
		this.subText =subText;
	}
	void setIcon(int iconRes){
		itemImage =iconRes;
	}
	void setImageHeight(int h){
		imageHeight=h;
	}
	void setVisible(boolean visible){
		this.visible =visible;
	}
}
