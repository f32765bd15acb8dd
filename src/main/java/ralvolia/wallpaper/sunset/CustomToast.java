/*
 * Shows a short toast with a custom layout, pinned to the top of the screen and stretched across
 * it. Callers set the text, icon, colours and width through the setters, then call showToast.
 * showToast inflates the layout and applies only the values that were set. Each showToast call
 * builds a new Toast, so the setters must run before it.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends View{
    private Context mContext;
    private String text;
    private int iconRes;
    /**
     * Zero means "not set" for screenWidth and bgColor, so the layout's own width and background
     * are kept. A colour value of 0 therefore cannot be chosen as a background. The text colour
     * defaults to white.
     */
    private int screenWidth =0, bgColor=0, textColor =Color.WHITE;

    public CustomToast(Context context) {
        super(context);
        text ="";
        mContext = context;
    }

    public CustomToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        text ="";
        mContext = context;
    }


    void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    void setText(String text) {
        this.text = text;
    }

    void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    void setBgColor(int backgroundColor) {
        bgColor = backgroundColor;
    }

	void showToast(){
        LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView=inflater.inflate(R.layout.custom_toast_row, findViewById(R.id.custom_toast_layout));
        if(bgColor!=0)mView.setBackgroundColor(bgColor);
        if(screenWidth !=0)mView.setMinimumWidth(screenWidth);

        ImageView imageView = mView.findViewById(R.id.image_view);
        // An icon resource of 0, the default, removes the icon with GONE rather than leaving an
        // empty slot.
        if(iconRes!=0){
            imageView.setImageResource(iconRes);
        }else {
            imageView.setVisibility(GONE);
        }

        TextView textView = mView.findViewById(R.id.text_view);
        textView.setText(text);
        textView.setTextColor(textColor);

    	Toast mToast = new Toast(mContext);
        // FILL_HORIZONTAL with TOP and zero offsets spans the toast along the top edge.
        mToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP,0,0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(mView);
        mToast.show();
    }
}
