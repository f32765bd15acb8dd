/*
 * Builds and shows the app's styled dialogs: a plain message, an icon list, a ranged seek bar, an
 * image ad from a resource or a URL, an RGB/ARGB color creator, color lists and text entry. Every
 * show method creates a fresh Dialog with the same transparent, centered, wrap-content window and
 * fills one layout; most of them hide any view whose text is empty or whose image id is 0. Only
 * the latest dialog is kept in mDialog, so dismissDialog and the shared item handler close
 * whichever was shown last. The class itself is the click, item-click and seek-bar listener for
 * several dialogs and routes events by view id to the caller's listener stored by the last show
 * call. The color creator also keeps its channel values and views in fields shared with
 * onProgressChanged.
 */
package ralvolia.wallpaper.sunset;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CustomDialog implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Set by showDialog and by both showAdsDialog overloads; while it is null, onClick skips all
	 * routing.
	 */
	private DialogClickListener dialogClickListener;

	/**
	 * Callbacks for the button and image clicks routed by onClick; only those whose views the show
	 * method left visible and wired can fire.
	 */
	interface DialogClickListener {
		public void onImageClick(); //Use for image click
		public void onCancelClick();
		public void onNegativeClick();
		public void onPositiveClick();
	}

	/**
	 * Sentinel for imgHeight in showAdsDialog: with -1 the image keeps the height given by the
	 * layout, and any other value replaces it.
	 */
	static final int ORIGINAL_HEIGHT = -1;

	private void setDialogClickListener(DialogClickListener dialogClickListener) {
		this.dialogClickListener = dialogClickListener;
	}

	/**
	 * Dispatches by view id, so it only reacts to views inflated from layouts that use these ids;
	 * clicks from any other view fall to default and are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (dialogClickListener != null) {
			switch (v.getId()) {
				case R.id.image_view:
					dialogClickListener.onImageClick();
					break;
				case R.id.negative_button:
					dialogClickListener.onNegativeClick();
					break;
				case R.id.positive_button:
					dialogClickListener.onPositiveClick();
					break;
				case R.id.cancel_button:
					dialogClickListener.onCancelClick();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Set by the list-style show methods; onItemClick calls it without a null check, so any list
	 * dialog routed through this class needs a non-null listener.
	 */
	private DialogListClickListener dialogListClickListener;

	interface DialogListClickListener {
		public void onListItemClick(int position);
	}

	private void setDialogListClickListener(DialogListClickListener dialogListClickListener) {
		this.dialogListClickListener = dialogListClickListener;
	}

	/**
	 * Item clicks of list dialogs that registered this class: report the position, then close the
	 * dialog, so a pick always ends it. showCustomizingColorSetDialog uses its own handler instead
	 * and stays open.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialogListClickListener.onListItemClick(position);
		mDialog.dismiss();
	}

	/**
	 * Holds only the dialog from the most recent show call; each show replaces the reference
	 * without dismissing an earlier one.
	 */
	private Dialog mDialog;

	/**
	 * Throws NullPointerException if no show method has run yet, since mDialog is assigned only
	 * there.
	 */
	void dismissDialog() {
		mDialog.dismiss();
	}

	void showDialog(Context context, String titleText, int imgRes, String messageText, String cancelText,
	                String negativeText, String positiveText, DialogClickListener dialogClickListener) {
		// Window setup shared by every show method: a transparent background so the layout's own
		// shape shows, cancelable with the back key, centered and sized to its content.
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_layout);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleTv = mDialog.findViewById(R.id.title_text);
		// Each text argument must be non-null because equals is called on it; an empty string
		// hides its view instead of leaving blank space. The message and the three buttons below
		// follow the same rule.
		if (!titleText.equals("")) titleTv.setText(titleText);
		else titleTv.setVisibility(View.GONE);

		ImageView imgV = mDialog.findViewById(R.id.image_view);
		// An image resource id of 0 hides the image; otherwise the image becomes clickable and
		// reports onImageClick.
		if (imgRes != 0) {
			imgV.setImageResource(imgRes);
			imgV.setOnClickListener(this);
		} else imgV.setVisibility(View.GONE);

		TextView messageTv = mDialog.findViewById(R.id.message_text);
		if (!messageText.equals("")) messageTv.setText(messageText);
		else messageTv.setVisibility(View.GONE);

		Button cancelButton = mDialog.findViewById(R.id.cancel_button);
		if (!cancelText.equals("")) {
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(this);
		} else cancelButton.setVisibility(View.GONE);

		Button negativeButton = mDialog.findViewById(R.id.negative_button);
		if (!negativeText.equals("")) {
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(this);
		} else negativeButton.setVisibility(View.GONE);

		Button positiveButton = mDialog.findViewById(R.id.positive_button);
		if (!positiveText.equals("")) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(this);
		} else positiveButton.setVisibility(View.GONE);

		// The listener is stored before show, so it is in place by the time any wired view can be
		// clicked.
		setDialogClickListener(dialogClickListener);

		mDialog.show();
	}

	void showListViewDialog(Context context, int checkVariable, String title, String[] text,
	                        int[] iconRes, boolean checkbox, DialogListClickListener dialogListClickListener) {
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_list_view);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleText = mDialog.findViewById(R.id.title_text);
		// The title is made visible explicitly here, so a non-empty title shows even if the layout
		// starts it hidden.
		if (!title.equals("")) {
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		} else titleText.setVisibility(View.GONE);

		// checkVariable only reaches the adapter when checkbox is true; without checkboxes it is
		// ignored.
		CustomAdapter mCustomAdapter = new CustomAdapter(context, text, iconRes, checkbox);
		if (checkbox) mCustomAdapter.updateCheckItem(checkVariable);

		ListView mListView = mDialog.findViewById(R.id.list_view);
		mListView.setAdapter(mCustomAdapter);
		// Routing through this class means a pick is reported and then the dialog is dismissed.
		mListView.setOnItemClickListener(this);

		setDialogListClickListener(dialogListClickListener);

		mDialog.show();
	}

	/**
	 * Package-visible so code outside this method can reach the value label after the dialog is
	 * built; at first it shows only curValueUnit.
	 */
	TextView progressText;

	void showSeekBarDialog(Context context, int startValue, int maxValue, int currentValue, String text,
	                       boolean showCurValue, final String curValueUnit, String positiveText,
	                       final DialogSeekBarListener dialogSeekBarListener) {
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_seek_bar);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleText = mDialog.findViewById(R.id.title_text);
		if (!text.equals("")) titleText.setText(text);
		else titleText.setVisibility(View.GONE);

		progressText = mDialog.findViewById(R.id.progress_value_text);
		if (showCurValue) {
			progressText.setVisibility(View.VISIBLE);
			progressText.setText(curValueUnit);
		} else progressText.setVisibility(View.GONE);

		SeekBar seekBar = mDialog.findViewById(R.id.seek_bar);
		// SeekBar counts from 0, so the range is shifted: with startValue 10, maxValue 60 and
		// currentValue 25 the bar gets max 50 and progress 15.
		seekBar.setMax(maxValue - startValue);
		seekBar.setProgress(currentValue - startValue);

		// Attached after setProgress, so the starting position is not reported as a change.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is shifted back into the caller's range: bar progress 30 in the example
				// above reaches the caller as 40.
				dialogSeekBarListener.onProgressChanged(progress + startValue);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				dialogSeekBarListener.onStopTracking();
			}
		});

		Button positiveButton = mDialog.findViewById(R.id.positive_button);
		if (!positiveText.equals("")) {
			positiveButton.setText(positiveText);
			// This button only notifies the caller; it does not dismiss the dialog.
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogSeekBarListener.onButtonClick();
				}
			});
		} else positiveButton.setVisibility(View.GONE);

		mDialog.show();
	}

	/**
	 * Callbacks for showSeekBarDialog; progress values arrive already offset by startValue.
	 */
	interface DialogSeekBarListener {
		public void onProgressChanged(int curProgress);

		public void onStopTracking();

		public void onButtonClick();
	}

	/**
	 * This layout has no cancel button; the negative and positive buttons and the image go through
	 * onClick just as in showDialog.
	 */
	void showAdsDialog(Context context, String titleText, int imgRes, int imgHeight, String messageText,
	                   String negativeText, String positiveText, DialogClickListener dialogClickListener) {
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_ads_layout);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleTv = mDialog.findViewById(R.id.title_text);
		if (!titleText.equals("")) titleTv.setText(titleText);
		else titleTv.setVisibility(View.GONE);

		ImageView imgV = mDialog.findViewById(R.id.image_view);
		if (imgRes != 0) {
			imgV.setImageResource(imgRes);
			imgV.setOnClickListener(this);
			// imgHeight goes straight into the layout params, so it is in pixels; ORIGINAL_HEIGHT
			// keeps the height from the layout.
			if (imgHeight != ORIGINAL_HEIGHT)
				imgV.getLayoutParams().height = imgHeight;
		} else imgV.setVisibility(View.GONE);

		TextView messageTv = mDialog.findViewById(R.id.message_text);
		if (!messageText.equals("")) messageTv.setText(messageText);
		else messageTv.setVisibility(View.GONE);

		Button negativeButton = mDialog.findViewById(R.id.negative_button);
		if (!negativeText.equals("")) {
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(this);
		} else negativeButton.setVisibility(View.GONE);

		Button positiveButton = mDialog.findViewById(R.id.positive_button);
		if (!positiveText.equals("")) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(this);
		} else positiveButton.setVisibility(View.GONE);

		setDialogClickListener(dialogClickListener);

		mDialog.show();
	}

	void showAdsDialog(Context context, String titleText, String imgUrl, int imgHeight, String messageText,
	                   String negativeText, String positiveText, DialogClickListener dialogClickListener) {
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_ads_layout);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleTv = mDialog.findViewById(R.id.title_text);
		if (!titleText.equals("")) titleTv.setText(titleText);
		else titleTv.setVisibility(View.GONE);

		ImageView imgV = mDialog.findViewById(R.id.image_view);

		// The image loader is configured on each call with a memory cache of 5 * 1024 * 1024 =
		// 5,242,880 bytes, before any image is requested.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheSize(5 * 1024 * 1024)
				.build();
		ImageLoader.getInstance().init(config);
		// The same cover drawable stands in while loading, for an empty URI and on failure; loaded
		// images are cached in memory and on disk, EXIF orientation is honored and bitmaps use
		// 32-bit ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cover_more_app)
				.showImageForEmptyUri(R.drawable.cover_more_app)
				.showImageOnFail(R.drawable.cover_more_app)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		TextView messageTv = mDialog.findViewById(R.id.message_text);
		if (!messageText.equals("")) messageTv.setText(messageText);
		else messageTv.setVisibility(View.GONE);

		Button negativeButton = mDialog.findViewById(R.id.negative_button);
		if (!negativeText.equals("")) {
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(this);
		} else negativeButton.setVisibility(View.GONE);

		Button positiveButton = mDialog.findViewById(R.id.positive_button);
		if (!positiveText.equals("")) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(this);
		} else positiveButton.setVisibility(View.GONE);

		setDialogClickListener(dialogClickListener);

		// An empty URL hides the image; otherwise the height is fixed first so the placeholder and
		// the loaded bitmap fill the same box.
		if (!imgUrl.equals("")) {
			if (imgHeight != ORIGINAL_HEIGHT)
				imgV.getLayoutParams().height = imgHeight;
			// Loading is asynchronous, so the dialog below is shown at once with the placeholder;
			// the listener callbacks do nothing.
			ImageLoader.getInstance().displayImage(imgUrl, imgV, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {

						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
			imgV.setOnClickListener(this);
		} else imgV.setVisibility(View.GONE);

		mDialog.show();
	}

	/**
	 * Color creator state shared by showColorCreatorDialog, its hex handler and onProgressChanged;
	 * each channel stays within 0 to 255.
	 */
	private int alphaValue, redValue, greenValue, blueValue;
	private int curColor;
	/**
	 * When false, every color rebuilt from the channels is opaque via Color.rgb, while alphaValue
	 * still holds whatever alpha was last read.
	 */
	private boolean alphaEnable;
	private View colorView;
	private EditText hexEditText;
	private TextView redText, greenText, blueText, alphaText;

	interface DialogColorCreatorListener {
		public void onButtonClick(int curColor);
	}

	void showColorCreatorDialog(final Context context, String dialogTitle, int initialColor,
	                            final boolean enableAlpha, final DialogColorCreatorListener dialogColorCreatorListener) {
		// Splits the initial color into channels; for example 0x80FF8000 gives alpha 128, red 255,
		// green 128 and blue 0, and with enableAlpha false curColor becomes the opaque 0xFFFF8000.
		redValue = Color.red(initialColor);
		greenValue = Color.green(initialColor);
		blueValue = Color.blue(initialColor);
		alphaValue = Color.alpha(initialColor);

		alphaEnable = enableAlpha;
		if (alphaEnable) curColor = Color.argb(alphaValue, redValue, greenValue, blueValue);
		else curColor = Color.rgb(redValue, greenValue, blueValue);

		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_color_creator_layout);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleText = mDialog.findViewById(R.id.title_text);
		if (!dialogTitle.equals("")) titleText.setText(dialogTitle);
		else titleText.setVisibility(View.GONE);

		colorView = mDialog.findViewById(R.id.color_view);
		colorView.setBackgroundColor(curColor);

		final SeekBar redSeekBar = mDialog.findViewById(R.id.red_seek_bar);
		final SeekBar greenSeekBar = mDialog.findViewById(R.id.green_seek_bar);
		final SeekBar blueSeekBar = mDialog.findViewById(R.id.blue_seek_bar);

		LinearLayout alphaParent = mDialog.findViewById(R.id.alpha_parent);
		final SeekBar alphaSeekBar = mDialog.findViewById(R.id.alpha_seek_bar);

		// The alpha row is hidden rather than removed, so its bar and label still exist and are
		// updated below.
		if (alphaEnable) alphaParent.setVisibility(View.VISIBLE);
		else alphaParent.setVisibility(View.GONE);

		// All four bars span 0 to 255, one step per channel value.
		redSeekBar.setMax(255);
		greenSeekBar.setMax(255);
		blueSeekBar.setMax(255);
		alphaSeekBar.setMax(255);

		redSeekBar.setProgress(redValue);
		greenSeekBar.setProgress(greenValue);
		blueSeekBar.setProgress(blueValue);
		alphaSeekBar.setProgress(alphaValue);

		// Listeners go on after the initial setProgress calls so the starting values do not run
		// onProgressChanged.
		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar.setOnSeekBarChangeListener(this);
		alphaSeekBar.setOnSeekBarChangeListener(this);

		redText = mDialog.findViewById(R.id.red_value_text);
		greenText = mDialog.findViewById(R.id.green_value_text);
		blueText = mDialog.findViewById(R.id.blue_value_text);
		alphaText = mDialog.findViewById(R.id.alpha_value_text);

		redText.setText(String.valueOf(redValue));
		greenText.setText(String.valueOf(greenValue));
		blueText.setText(String.valueOf(blueValue));
		alphaText.setText(String.valueOf(alphaValue));

		hexEditText = mDialog.findViewById(R.id.color_code_text);
		hexEditText.setText(AppManager.convertIntToHex(curColor, enableAlpha));
		// The cursor stays hidden until the field is tapped.
		hexEditText.setCursorVisible(false);

		hexEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hexEditText.setCursorVisible(true);
			}
		});

		hexEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action is handled; it parses the typed code and syncs every
				// control to it.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hexEditText.clearFocus();
					// The field is treated as holding the code without its leading '#', which
					// Color.parseColor needs.
					String hexFromEditText = "#" + hexEditText.getText().toString();
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					try {
						// Color.parseColor throws IllegalArgumentException for text it cannot
						// parse, such as "ZZZ"; the catch then rebuilds curColor from the current
						// channels, so the previous color stands.
						curColor = Color.parseColor(hexFromEditText);
					} catch (IllegalArgumentException e) {
						if (enableAlpha)
							curColor = Color.argb(alphaValue, redValue, greenValue, blueValue);
						else curColor = Color.rgb(redValue, greenValue, blueValue);
					} finally {
						// Runs on both paths. Setting the bars fires onProgressChanged for each
						// bar whose value changes, which rebuilds curColor from the channels under
						// the alpha rule and rewrites the hex text; the final setText then writes
						// whatever curColor holds at the end.
						colorView.setBackgroundColor(curColor);

						redValue = Color.red(curColor);
						greenValue = Color.green(curColor);
						blueValue = Color.blue(curColor);
						alphaValue = Color.alpha(curColor);

						redSeekBar.setProgress(redValue);
						greenSeekBar.setProgress(greenValue);
						blueSeekBar.setProgress(blueValue);
						alphaSeekBar.setProgress(alphaValue);

						redText.setText(String.valueOf(redValue));
						greenText.setText(String.valueOf(greenValue));
						blueText.setText(String.valueOf(blueValue));
						alphaText.setText(String.valueOf(alphaValue));

						hexEditText.setText(AppManager.convertIntToHex(curColor, enableAlpha));
					}
					// Returning true marks the Done action as consumed.
					return true;
				}
				return false;
			}
		});

		Button positiveButton = mDialog.findViewById(R.id.positive_button);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands back the last computed color and closes the dialog; cancelling with the
				// back key closes it without any callback.
				dialogColorCreatorListener.onButtonClick(curColor);
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	/**
	 * Used only by the four color creator bars, since showSeekBarDialog has its own listener.
	 * Stores the moved channel and updates its label, then rebuilds curColor from all four: red
	 * moved to 200 with green 128, blue 0 and alpha disabled gives 0xFFC88000.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
			case R.id.red_seek_bar:
				redValue = progress;
				redText.setText(String.valueOf(redValue));
				break;
			case R.id.green_seek_bar:
				greenValue = progress;
				greenText.setText(String.valueOf(greenValue));
				break;
			case R.id.blue_seek_bar:
				blueValue = progress;
				blueText.setText(String.valueOf(blueValue));
				break;
			case R.id.alpha_seek_bar:
				alphaValue = progress;
				alphaText.setText(String.valueOf(alphaValue));
				break;
			// An unknown bar id leaves every channel as it was, but the preview and hex text are
			// still refreshed.
			default:
				break;
		}
		if (alphaEnable) curColor = Color.argb(alphaValue, redValue, greenValue, blueValue);
		else curColor = Color.rgb(redValue, greenValue, blueValue);

		colorView.setBackgroundColor(curColor);
		hexEditText.setText(AppManager.convertIntToHex(curColor, alphaEnable));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	void showColorPaletteDialog(Context context, int checkVariable, String dialogTitle,
	                            DialogListClickListener dialogListClickListener) {
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_list_view);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleText = mDialog.findViewById(R.id.title_text);
		// The title is set even when empty; this dialog never hides it.
		titleText.setText(dialogTitle);

		// Marks only the row at index checkVariable; a value outside 0 to 9 leaves all ten rows
		// unchecked.
		boolean[] checkItem = new boolean[10];
		for (int i = 0; i < 10; i++)
			checkItem[i] = i == checkVariable;

		CustomColorPaletteAdapter adapter = new CustomColorPaletteAdapter(context, checkItem);

		ListView mListView = mDialog.findViewById(R.id.list_view);
		mListView.setAdapter(adapter);
		// Routed through this class, so a pick reports its position and then dismisses the dialog.
		mListView.setOnItemClickListener(this);
		setDialogListClickListener(dialogListClickListener);

		mDialog.show();
	}

	/**
	 * Kept in a package-visible field, unlike the other adapters, so it stays reachable after the
	 * dialog is shown.
	 */
	CustomCustomizingColorSetAdapter customizingColorSetAdapter;

	void showCustomizingColorSetDialog(Context context, String dialogTitle, String[] itemText,
	                                   int[] colorList, final DialogListClickListener dialogListClickListener) {
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_list_view);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleText = mDialog.findViewById(R.id.title_text);
		titleText.setText(dialogTitle);

		customizingColorSetAdapter = new CustomCustomizingColorSetAdapter(context, itemText, colorList);

		ListView mListView = mDialog.findViewById(R.id.list_view);
		mListView.setAdapter(customizingColorSetAdapter);

		// Its own handler reports the position but does not dismiss, so the dialog stays open
		// across picks; it also bypasses the dialogListClickListener field.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialogListClickListener.onListItemClick(position);
			}
		});

		mDialog.show();
	}

	void showSetBgColorDialog(Context context, String dialogTitle, int bgNum, int[] currentColorSet,
	                          final DialogListClickListener dialogListClickListener) {
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_list_view);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleText = mDialog.findViewById(R.id.title_text);
		titleText.setText(dialogTitle);

		CustomBgColorAdapter bgColorAdapter =
				new CustomBgColorAdapter(context, bgNum, currentColorSet);

		ListView mListView = mDialog.findViewById(R.id.list_view);
		mListView.setAdapter(bgColorAdapter);
		// Routed through this class, so choosing a row reports it and then closes the dialog.
		mListView.setOnItemClickListener(this);
		setDialogListClickListener(dialogListClickListener);

		mDialog.show();
	}

	interface DialogEditTextListener {
		public void onKeyboardDoneClick(String text);
	}

	void showEditTextDialog(final Context context, String titleText, String curText,
	                        String textHint, final DialogEditTextListener dialogEditTextListener) {
		mDialog = new Dialog(context, R.style.mDialogStyle);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.setContentView(R.layout.dialog_edit_text);
		mDialog.setCancelable(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

		TextView titleTv = mDialog.findViewById(R.id.title_text);
		if (!titleText.equals("")) titleTv.setText(titleText);
		else titleTv.setVisibility(View.GONE);

		final EditText editText = mDialog.findViewById(R.id.edit_text);
		// An empty curText or textHint leaves the layout's own text and hint in place.
		if (!curText.equals("")) editText.setText(curText);
		if (!textHint.equals("")) editText.setHint(textHint);
		editText.setCursorVisible(false);

		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setCursorVisible(true);
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On Done: hide the keyboard, pass the current text to the caller, then close the
				// dialog.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					dialogEditTextListener.onKeyboardDoneClick(editText.getText().toString());
					mDialog.dismiss();
				}
				// Returns false even after Done, so the action is never marked consumed.
				return false;
			}
		});

		mDialog.show();
	}
}
