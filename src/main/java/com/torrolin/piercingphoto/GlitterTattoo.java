/*
 * Lets the user place tattoo stickers and text boxes over a cropped photo, tint and fade them with
 * two seek bars, and save the result as a PNG with a logo in the corner. onCreate scales
 * CropActivity.bitmap1 into rel_adject, and stickers chosen in the pager arrive through
 * onSnapFilter, which names a drawable that setDrawable adds to multiimage. Text comes back from
 * TextActivity through onActivityResult and becomes an AutofitTextRel child of txt_text_rel.
 * Selection is shared state: multiimage.position is -1 when no sticker is selected, and a visible
 * border marks a selected text view. The seek bars, clear and cancel buttons act on whatever is
 * selected.
 */
package com.torrolin.piercingphoto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.StickerViewPagerAdapter;
import com.astuetz.PagerSlidingTabStrip;
import com.msl.textmodule.AutofitTextRel;
import com.msl.textmodule.AutofitTextRel.TouchEventListener;
import com.msl.textmodule.TextActivity;
import com.msl.textmodule.TextInfo;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as the callback target for five roles: seek bar changes, sticker picks (onSnapFilter), text
 * view touches (onTouchDown, onDoubleTap, onDelete), adjusted sticker bitmaps (onUpdateFilter) and
 * replacement photos (ongetImage).
 */
public class GlitterTattoo extends Activity implements OnSeekBarChangeListener, GetSnapListener, TouchEventListener,
		GetUpdateImage, GetImage {
	protected static final String TAG = "ShiftPicker";
	/**
	 * Public statics let other code reach this instance, the scaled base photo and the sticker
	 * canvas without a reference; onCreate sets activity and multiimage, and setImageBitmap sets
	 * bitmap1.
	 */
	public static GlitterTattoo activity;
	public static Bitmap bitmap1;
	public static CollageViewMaker multiimage;
	/**
	 * Built by onSnapFilter and read by setDrawable, so it always holds the most recently picked
	 * sticker name.
	 */
	static String mDrawableName = "";
	/**
	 * This class only resets it to 1.0, before launching CropActivity and when the user confirms
	 * leaving; it never reads it.
	 */
	static float isScale = 1.0f;
	/**
	 * The three request codes only need to differ from each other so onActivityResult can tell
	 * camera, gallery and text editor results apart.
	 */
	private static final int SELECT_PICTURE_FROM_CAMERA = 9062;
	private static final int SELECT_PICTURE_FROM_GALLERY = 9072;
	private static final int TEXT_ACTIVITY = 908;
	RelativeLayout bttrel;
	Button clear;
	/**
	 * screenHeight is the display height less Constant.dpToPx(120); setImageBitmap fits the photo
	 * inside this width and height.
	 */
	float screenWidth, screenHeight;
	Button btn_edit;
	String filename;
	/**
	 * Camera output file, set just before the capture intent starts and read again when its result
	 * arrives.
	 */
	File f;
	PagerSlidingTabStrip tabs;
	RelativeLayout lay_sticker;
	RelativeLayout rel;
	RelativeLayout rel_adject;
	RelativeLayout txt_text_rel;
	LinearLayout logo_ll;
	private ViewPager _mViewPager;
	Button normal_tattoo;
	RelativeLayout lay_tuttorial;
	/**
	 * True from onDoubleTap until the text editor returns, so the result replaces the last text
	 * view instead of adding a new one; a cancelled edit also clears it.
	 */
	private boolean editMode = false;
	Button glitter_tattoo;
	ImageView image;
	Button mmetalic_tattoo;
	LinearLayout bottom;
	ImageView rslimage;
	SeekBar seekHue, seekbarOpacity;
	Button save;
	/**
	 * Last opacity and hue values applied to the selected sticker; onUpdateFilter reapplies any
	 * non-zero value to the new bitmap and then resets both to 0.
	 */
	int progressOpcty = 0;
	int progressHue = 0;
	Button btn_zoom;
	/**
	 * Zoom mode toggle driven by btn_zoom; while true, setDrawable keeps clear and edit hidden.
	 */
	boolean flagZoom = false;
	private Animation scale_zoom_out, scale_zoom_in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen is requested before setContentView so the layout is built without the status
		// bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_glittertattoo);
		rel = (RelativeLayout) findViewById(R.id.rel);
		rel_adject = (RelativeLayout) findViewById(R.id.rel_adject);
		bttrel = (RelativeLayout) findViewById(R.id.bttrel);
		activity = GlitterTattoo.this;
		image = (ImageView) findViewById(R.id.image);
		clear = (Button) findViewById(R.id.clear);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		normal_tattoo = (Button) findViewById(R.id.normal_tattoo);
		glitter_tattoo = (Button) findViewById(R.id.glitter_tattoo);
		mmetalic_tattoo = (Button) findViewById(R.id.mmetalic_tattoo);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		seekHue = (SeekBar) findViewById(R.id.seekHue);
		logo_ll = (LinearLayout) findViewById(R.id.logo_ll);
		seekbarOpacity = (SeekBar) findViewById(R.id.seekBar2);
		lay_sticker = (RelativeLayout) findViewById(R.id.lay_sticker);
		save = (Button) findViewById(R.id.save);
		TextView txt, txtheader1;
		Typeface ttf = Typeface.createFromAsset(getAssets(), "decorative.ttf");
		txt = (TextView) findViewById(R.id.txt);
		txt.setTypeface(ttf);
		txtheader1 = (TextView) findViewById(R.id.txtheader1);
		txtheader1.setTypeface(ttf);
		txt_text_rel = (RelativeLayout) findViewById(R.id.txt_text_rel);

		lay_tuttorial = (RelativeLayout) findViewById(R.id.lay_tuttorial);
		rslimage = (ImageView) findViewById(R.id.rslimage);
		final RelativeLayout rel_nor = (RelativeLayout) findViewById(R.id.rel_nor);
		rel_nor.setBackgroundColor(Color.TRANSPARENT);
		DisplayMetrics dimension = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dimension);
		screenWidth = dimension.widthPixels;
		// For example, a 1920 px tall display where dpToPx(120) gives 360 leaves a 1560 px box for
		// the photo.
		screenHeight = (dimension.heightPixels - Constant.dpToPx(GlitterTattoo.this, 120));
		multiimage = (CollageViewMaker) findViewById(R.id.multiimage);

		scale_zoom_out = AnimationUtils.loadAnimation(this, R.anim.scale_zoom_out);
		scale_zoom_in = AnimationUtils.loadAnimation(this, R.anim.scale_zoom_in);
		// Must run after screenWidth and screenHeight are set, because setImageBitmap sizes the
		// photo from them.
		setImageBitmap(CropActivity.bitmap1);
		image.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removeImageViewControll();
				return false;
			}
		});
		normal_tattoo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				multiimage.setScale(true);

				rel_nor.setBackgroundColor(Color.TRANSPARENT);
				// The buttons are only animated out when they are showing, so the zoom-in
				// animation is not replayed on hidden buttons.
				if (clear.getVisibility() == View.VISIBLE) {
					clear.setVisibility(View.GONE);
					btn_edit.setVisibility(View.GONE);

					clear.startAnimation(scale_zoom_in);
					btn_edit.startAnimation(scale_zoom_in);

				}
				removeImageViewControll();
				bottom.setVisibility(View.GONE);
				lay_sticker.setVisibility(View.GONE);
				onAddImageClick(rel_nor);

			}
		});
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		glitter_tattoo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				multiimage.setScale(true);
				if (clear.getVisibility() == View.VISIBLE) {
					clear.setVisibility(View.GONE);
					btn_edit.setVisibility(View.GONE);

					clear.startAnimation(scale_zoom_in);
					btn_edit.startAnimation(scale_zoom_in);

				}
				removeImageViewControll();
				rel_nor.setBackgroundColor(Color.TRANSPARENT);
				bottom.setVisibility(View.GONE);
				btn_zoom.setVisibility(View.GONE);
				lay_sticker.setVisibility(View.VISIBLE);
			}
		});
		mmetalic_tattoo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				multiimage.setScale(true);
				if (clear.getVisibility() == View.VISIBLE) {
					clear.setVisibility(View.GONE);
					btn_edit.setVisibility(View.GONE);

					clear.startAnimation(scale_zoom_in);
					btn_edit.startAnimation(scale_zoom_in);

				}
				removeImageViewControll();
				rel_nor.setBackgroundColor(Color.TRANSPARENT);
				bottom.setVisibility(View.GONE);
				lay_sticker.setVisibility(View.GONE);
				addText();
			}
		});

		clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				multiimage.setScale(true);
				clear.setVisibility(View.GONE);
				btn_edit.setVisibility(View.GONE);

				clear.startAnimation(scale_zoom_in);
				btn_edit.startAnimation(scale_zoom_in);

				bottom.setVisibility(View.GONE);
				int childCount1 = txt_text_rel.getChildCount();
				for (int i = 0; i < childCount1; i++) {
					View v = txt_text_rel.getChildAt(i);
					if (v instanceof AutofitTextRel) {
						if (((AutofitTextRel) v).getBorderVisibility()) {
							((AutofitTextRel) v).deleteText();
						}
					}
				}
				if (multiimage.position != -1) {
					multiimage.deleteSelectedImage();
					multiimage.postInvalidate();
				}
			}
		});

		// An empty click listener makes the tutorial overlay clickable, so taps on it are consumed
		// and do not reach views underneath.
		lay_tuttorial.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		btn_edit.setOnClickListener(new android.view.View.OnClickListener() {

			// Sends the selected sticker's index, as a string extra, to LipAdjustmaentActivity;
			// with no sticker selected it only shows a toast.
			@Override
			public void onClick(View v) {
				lay_tuttorial.setVisibility(View.GONE);
				clear.setVisibility(View.GONE);
				btn_edit.setVisibility(View.GONE);

				clear.startAnimation(scale_zoom_in);
				btn_edit.startAnimation(scale_zoom_in);

				bottom.setVisibility(View.GONE);
				if (multiimage.position != -1) {
					Intent ii = new Intent(GlitterTattoo.this, LipAdjustmaentActivity.class);
					ii.putExtra("position", multiimage.selectedImagePosition() + "");
					startActivity(ii);
				} else {
					Toast.makeText(GlitterTattoo.this, "plz select tattoo", Toast.LENGTH_SHORT).show();
				}
			}
		});

		rel.setOnClickListener(new android.view.View.OnClickListener() {

			// Tapping the background deselects all text views.
			@Override
			public void onClick(View v) {
				removeImageViewControll();
			}
		});

		save.setOnClickListener(new android.view.View.OnClickListener() {

			// Deselects text so no border is captured, grabs rel_adject and the logo as bitmaps,
			// merges them, then writes the PNG on a worker thread behind a progress dialog.
			@Override
			public void onClick(View view) {
				removeImageViewControll();

				clear.setVisibility(View.GONE);
				btn_edit.setVisibility(View.GONE);

				clear.startAnimation(scale_zoom_in);
				btn_edit.startAnimation(scale_zoom_in);

				bottom.setVisibility(View.GONE);
				// The drawing cache is copied with createBitmap before caching is turned off, so
				// the copy stays valid after the cache is released.
				rel_adject.setDrawingCacheEnabled(true);
				Bitmap save2 = Bitmap.createBitmap(rel_adject.getDrawingCache());
				rel_adject.setDrawingCacheEnabled(false);

				// The logo view is made visible only long enough to capture it, then hidden again.
				logo_ll.setVisibility(View.VISIBLE);
				logo_ll.setDrawingCacheEnabled(true);
				Bitmap logo_Btm = Bitmap.createBitmap(logo_ll.getDrawingCache());
				logo_ll.setDrawingCacheEnabled(false);
				logo_ll.setVisibility(View.GONE);

				final Bitmap bitmapF = mergelogo(save2, logo_Btm);

				// The dialog cannot be cancelled, so the user waits for the write; its dismissal
				// is what triggers the share step.
				final ProgressDialog ringProgressDialog = ProgressDialog.show(GlitterTattoo.this, "",
						getString(R.string.saving_image), true);
				ringProgressDialog.setCancelable(false);
				// File work runs off the UI thread, so toasts are posted back through
				// runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
							File pictureFileDir = new File(sdDir, "/Tattoo My Photo");
							// Both checks must fail to stop: an existing folder passes, and a
							// missing one passes only if mkdirs creates it.
							if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
								// filename null tells the dismiss listener that nothing was saved.
								filename = null;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "Can't create directory to save image.",
												Toast.LENGTH_LONG).show();
									}
								});
								ringProgressDialog.dismiss();
								return;
							}
							// The file name is "Photo_" plus the current millisecond time plus
							// ".png", giving each save its own file.
							String photoFile = "Photo_" + System.currentTimeMillis();
							photoFile = photoFile + ".png";
							filename = pictureFileDir.getPath() + File.separator + photoFile;
							File pictureFile = new File(filename);
							try {
								if (!pictureFile.exists()) {
									pictureFile.createNewFile();
								}
								FileOutputStream ostream = new FileOutputStream(pictureFile);
								try {
									// compress reports failure by returning false, which is turned
									// into an IOException so the catch below handles it like any
									// write error.
									if (!bitmapF.compress(CompressFormat.PNG, 100, ostream)) {
										throw new IOException("PNG not written");
									}
									ostream.flush();
								} finally {
									ostream.close();
								}
								// The media scanner broadcast lets gallery apps list the new file.
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(pictureFile)));

							} catch (Exception e) {
								e.printStackTrace();
								filename = null;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "Can't save image.", Toast.LENGTH_LONG).show();
									}
								});
							}
							// The one-second pause keeps the dialog on screen; the outer catch
							// swallows any exception, so the dialog is still dismissed below.
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						// Dismissing here, from the worker thread, fires the dismiss listener
						// registered below.
						ringProgressDialog.dismiss();
					}
				}).start();
				// Runs when the worker thread dismisses the dialog. By then run() has set filename
				// to the path it wrote, and that path is shown and passed to ShareImageActivity, or
				// to null when the write failed and run() has said so.
				ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (filename == null) {
							return;
						}
						Toast.makeText(getApplicationContext(),
								getString(R.string.saved) + " " + filename, Toast.LENGTH_SHORT).show();
						Intent ii = new Intent(GlitterTattoo.this, ShareImageActivity.class);
						ii.putExtra("uri", filename);
						startActivity(ii);
						StartAppAd.showAd(GlitterTattoo.this);
					}
				});

			}
		});

		ImageButton btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			// Resets colour: selected text turns white, and a selected sticker gets
			// colorSticker(0) and clearColor before redrawing.
			@Override
			public void onClick(View v) {
				int childCount1 = txt_text_rel.getChildCount();
				for (int i = 0; i < childCount1; i++) {
					View v1 = txt_text_rel.getChildAt(i);
					if (v1 instanceof AutofitTextRel) {
						if (((AutofitTextRel) v1).getBorderVisibility()) {
							((AutofitTextRel) v1).setTextColor(Color.WHITE);
						}
					}
				}
				if (multiimage.position != -1) {
					multiimage.colorSticker(0);
					multiimage.clearColor();
					multiimage.postInvalidate();
				}
			}
		});

		btn_zoom = (Button) findViewById(R.id.btn_zoom);
		btn_zoom.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				multiimage.setScale(true);
				bottom.setVisibility(View.GONE);
				if (!flagZoom) {
					flagZoom = true;
					btn_zoom.setBackgroundResource(R.drawable.on);
					clear.setVisibility(View.GONE);
					btn_edit.setVisibility(View.GONE);

					clear.startAnimation(scale_zoom_in);
					btn_edit.startAnimation(scale_zoom_in);

					multiimage.setZoom(flagZoom);
					rel_adject.setOnTouchListener(new MultiTouchListener1());
				} else {
					flagZoom = false;
					btn_zoom.setBackgroundResource(R.drawable.off);
					multiimage.setZoom(flagZoom);
					rel_adject.setOnTouchListener(null);
				}
			}
		});

		// seek bar
		seekHue.setOnSeekBarChangeListener(this);
		seekbarOpacity.setOnSeekBarChangeListener(this);

		seekHue.setTag("colorfilter");
		seekbarOpacity.setTag("opacity");

		// The sticker pager must exist before the user can open lay_sticker from glitter_tattoo.
		initViewPager();

		// Gives multiimage the controls it shows, hides or reads when stickers are selected.
		multiimage.setViews(lay_tuttorial, bottom, clear, btn_edit, seekHue, seekbarOpacity, rslimage);
	}

	/**
	 * Builds the sticker pager and tab strip on the fragment manager, starting at page 0; its page
	 * and tab listeners do nothing.
	 */
	private void initViewPager() {

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		_mViewPager = (ViewPager) findViewById(R.id.imageviewPager);
		StickerViewPagerAdapter _adapter = new StickerViewPagerAdapter(this, getFragmentManager());
		_mViewPager.setAdapter(_adapter);

		tabs.setViewPager(_mViewPager);
		_mViewPager.setCurrentItem(0);
		_mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {

			@Override
			public void onTabReselected(int position) {
			}
		});
	}

	/**
	 * Turns a pager pick into a drawable name: categories 0 to 11 use prefixes a_ to l_, 12 uses t
	 * and 13 uses m, each with the 1-based position. For example, category 2, position 4 gives
	 * "c_5". Any other category leaves the name unchanged and adds no sticker, though the panel is
	 * still hidden.
	 */
	@Override
	public void onSnapFilter(int position, int category) {
		lay_sticker.setVisibility(View.GONE);

		if (bottom.getVisibility() == View.VISIBLE) {
			bottom.setVisibility(View.GONE);
		}
		if (category == 0) {
			mDrawableName = "a_" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 1) {
			mDrawableName = "b_" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 2) {
			mDrawableName = "c_" + String.valueOf(position + 1);
			setDrawable();

		}

		else if (category == 3) {
			mDrawableName = "d_" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 4) {
			mDrawableName = "e_" + String.valueOf(position + 1);
			setDrawable();

		}

		else if (category == 5) {
			mDrawableName = "f_" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 6) {
			mDrawableName = "g_" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 7) {
			mDrawableName = "h_" + String.valueOf(position + 1);
			setDrawable();

		}

		else if (category == 8) {
			mDrawableName = "i_" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 9) {
			mDrawableName = "j_" + String.valueOf(position + 1);
			setDrawable();

		}

		else if (category == 10) {
			mDrawableName = "k_" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 11) {
			mDrawableName = "l_" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 12) {
			mDrawableName = "t" + String.valueOf(position + 1);
			setDrawable();

		} else if (category == 13) {
			mDrawableName = "m" + String.valueOf(position + 1);
			setDrawable();

		}

	}

	/**
	 * Shows the adjust controls, looks up mDrawableName as a drawable and adds it at the centre of
	 * multiimage. For example, a 1080 by 1500 canvas places it at 540, 750. The new sticker is
	 * last in mImages, so setting position to size - 1 selects it.
	 */
	private void setDrawable() {
		multiimage.setScale(true);
		bottom.setVisibility(View.VISIBLE);
		btn_zoom.setVisibility(View.VISIBLE);
		// In zoom mode clear and edit stay hidden; otherwise they are shown with the zoom-out
		// animation.
		if (flagZoom) {

			clear.startAnimation(scale_zoom_in);
			btn_edit.startAnimation(scale_zoom_in);
			clear.setVisibility(View.GONE);
			btn_edit.setVisibility(View.GONE);

		} else {
			clear.setVisibility(View.VISIBLE);
			btn_edit.setVisibility(View.VISIBLE);

			clear.startAnimation(scale_zoom_out);
			btn_edit.startAnimation(scale_zoom_out);

		}
		int resID = getResources().getIdentifier(mDrawableName, "drawable", getPackageName());
		Bitmap tatt = BitmapFactory.decodeResource(getResources(), resID);
		multiimage.loadImagesFrame(getApplicationContext(), multiimage.getWidth() / 2, multiimage.getHeight() / 2, tatt);
		multiimage.position = multiimage.mImages.size() - 1;
		Log.e("mImages.size()", multiimage.mImages.size() + "");
	}

	/**
	 * Only RESULT_OK is handled. Text results become TextInfo; camera and gallery results go on to
	 * CropActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data1) {

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == TEXT_ACTIVITY) {
				// Each extra falls back to a default when missing, for example 200 dp width and
				// height and full alpha 255.
				Bundle bundle = data1.getExtras();

				TextInfo textInfo = new TextInfo();
				textInfo.setPOS_X(bundle.getInt("X", 0));
				textInfo.setPOS_Y(bundle.getInt("Y", 0));
				textInfo.setWIDTH(bundle.getInt("wi", Constant.dpToPx(GlitterTattoo.this, 200)));
				textInfo.setHEIGHT(bundle.getInt("he", Constant.dpToPx(GlitterTattoo.this, 200)));
				textInfo.setTEXT(bundle.getString("text", ""));

				textInfo.setFONT_NAME(bundle.getString("fontName", ""));

				textInfo.setTEXT_COLOR(bundle.getInt("tColor", Color.parseColor("#4149b6")));
				Log.e("text alpha", bundle.getInt("tAlpha is", 255) + "");
				textInfo.setTEXT_ALPHA(bundle.getInt("tAlpha", 255));

				textInfo.setSHADOW_COLOR(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
				textInfo.setSHADOW_PROG(bundle.getInt("shadowProg", 5));

				textInfo.setBG_COLOR(bundle.getInt("bgColor", 0));
				textInfo.setBG_DRAWABLE(bundle.getString("bgDrawable", "0"));
				textInfo.setBG_ALPHA(bundle.getInt("bgAlpha", 255));

				textInfo.setROTATION(bundle.getFloat("rotation", 0));

				// The edited view is taken as the last child, matching the view onDoubleTap read
				// its data from.
				if (editMode) {

					AutofitTextRel temp = (AutofitTextRel) txt_text_rel.getChildAt(txt_text_rel.getChildCount() - 1);
					temp.setTextInfo(textInfo);
					editMode = false;
				} else {
					// A new text box is added, wired to this activity's touch callbacks and
					// selected. The sticker is deselected so the seek bars act on the text.
					AutofitTextRel rl = new AutofitTextRel(this);
					txt_text_rel.addView(rl);
					rl.setTextInfo(textInfo);

					rl.setOnTouchCallbackListener(this);

					rl.setBorderVisibility(true);
					bottom.setVisibility(View.VISIBLE);
					multiimage.position = -1;

					btn_edit.setVisibility(View.GONE);
					btn_edit.startAnimation(scale_zoom_in);
					// clear is shown and animated only if it was hidden, which avoids replaying
					// the animation.
					if (clear.getVisibility() == View.GONE) {
						clear.setVisibility(View.VISIBLE);
						clear.startAnimation(scale_zoom_out);
					}

					btn_edit.setVisibility(View.GONE);
					btn_edit.startAnimation(scale_zoom_in);
					// Moves the opacity bar to the new text's alpha so the bar matches the
					// selection.
					setProgressControll();
				}
			}

			else if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
				// GET IMAGE FROM THE GALLERY
				Uri selectedImageUri = data1.getData();
				// The picked image goes to CropActivity with key "2"; the cropped photo is not
				// read back in this method.
				try {
					isScale = 1.0f;
					Intent _main = new Intent(GlitterTattoo.this, CropActivity.class);
					_main.setData(selectedImageUri);
					_main.putExtra("key", "2");
					startActivity(_main);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
				// GET IMAGE FROM THE CAMERA
				Uri selectedImageUri = Uri.fromFile(f);

				// Uses the file f chosen when the camera was launched, since the capture writes
				// there and not to the result intent.
				try {
					isScale = 1.0f;
					Intent _main = new Intent(GlitterTattoo.this, CropActivity.class);
					_main.setData(selectedImageUri);
					_main.putExtra("key", "2");
					startActivity(_main);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} else if (requestCode == TEXT_ACTIVITY) {
			editMode = false;

		}
	}

	/**
	 * Draws the logo 10 px in from the bottom-right corner of a copy of the image. Only the first
	 * matching branch runs: a too-wide logo is scaled to the image width, otherwise a too-tall one
	 * to the image height, keeping its aspect ratio. For example, on a 1000 by 800 image a 400 by
	 * 100 logo is not scaled and is drawn at 590, 690. A 1200 by 300 logo becomes 1000 by 250.
	 */
	private Bitmap mergelogo(Bitmap bitmap, Bitmap logo) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		float wr = bitmap.getWidth();
		float hr = bitmap.getHeight();
		float wd = logo.getWidth();
		float he = logo.getHeight();
		float rat1 = wd / he;
		float rat2 = he / wd;

		if (wd > wr) {
			wd = wr;
			he = wd * rat2;
			logo = Bitmap.createScaledBitmap(logo, (int) wd, (int) he, false);
		} else if (he > hr) {
			he = hr;
			logo = Bitmap.createScaledBitmap(logo, (int) (he * rat1), (int) he, false);
		}
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		canvas.drawBitmap(logo, bitmap.getWidth() - logo.getWidth() - 10, bitmap.getHeight() - logo.getHeight() - 10,
				null);
		return result;
	}

	/**
	 * Deselects every text view by hiding its border; every child of txt_text_rel is cast to
	 * AutofitTextRel.
	 */
	public void removeImageViewControll() {
		int childCount1 = txt_text_rel.getChildCount();
		for (int i = 0; i < childCount1; i++) {
			View v1 = txt_text_rel.getChildAt(i);
			AutofitTextRel temp = (AutofitTextRel) v1;
			temp.setBorderVisibility(false);
		}
	}

	/**
	 * Sets the opacity bar to the alpha of the selected text view, if one has its border showing.
	 */
	public void setProgressControll() {
		int childCount1 = txt_text_rel.getChildCount();
		for (int i = 0; i < childCount1; i++) {
			View v1 = txt_text_rel.getChildAt(i);
			if (v1 instanceof AutofitTextRel) {
				if (((AutofitTextRel) v1).getBorderVisibility()) {
					seekbarOpacity.setProgress(((AutofitTextRel) v1).getTextInfo().getTEXT_ALPHA());
				}
			}
		}
	}

	/**
	 * Applies the bar's value to every selected text view and, if a sticker is selected, to that
	 * sticker too. The value is recorded so onUpdateFilter can reapply it.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getTag().equals("opacity")) {
			int childCount1 = txt_text_rel.getChildCount();
			for (int i = 0; i < childCount1; i++) {
				View v1 = txt_text_rel.getChildAt(i);
				if (v1 instanceof AutofitTextRel) {
					if (((AutofitTextRel) v1).getBorderVisibility()) {
						((AutofitTextRel) v1).opecitySticker(progress);
					}
				}
			}
			if (multiimage.position != -1) {
				progressOpcty = progress;
				multiimage.opecitySticker(progress);
				multiimage.postInvalidate();
			}

		} else {
			// The hue bar passes its raw progress value to setTextColor and to colorFilterSticker.
			int childCount1 = txt_text_rel.getChildCount();
			for (int i = 0; i < childCount1; i++) {
				View v1 = txt_text_rel.getChildAt(i);

				if (v1 instanceof AutofitTextRel) {
					if (((AutofitTextRel) v1).getBorderVisibility()) {
						((AutofitTextRel) v1).setTextColor(progress);
					}
				}
			}
			if (multiimage.position != -1) {
				progressHue = progress;
				multiimage.colorFilterSticker(progress);
				multiimage.postInvalidate();
			}

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Opens the editor for a new text box with default settings. X and Y are the centre of rel
	 * minus dpToPx(120). For example, with a 1080 by 1500 view and dpToPx(120) equal to 360, that
	 * gives 180, 390, with a 200 dp square box.
	 */
	private void addText() {
		Intent i = new Intent(GlitterTattoo.this, TextActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("X", (rel.getWidth() / 2 - Constant.dpToPx(GlitterTattoo.this, 120)));
		bundle.putInt("Y", (rel.getHeight() / 2 - Constant.dpToPx(GlitterTattoo.this, 120)));
		bundle.putInt("wi", Constant.dpToPx(GlitterTattoo.this, 200));
		bundle.putInt("he", Constant.dpToPx(GlitterTattoo.this, 200));
		bundle.putString("text", "");
		bundle.putString("fontName", "font37.ttf");
		bundle.putInt("tColor", Color.BLACK);
		bundle.putInt("tAlpha", 255);
		bundle.putInt("shadowColor", Color.BLACK);
		bundle.putInt("shadowProg", 5);
		bundle.putInt("bgDrawable", 0);
		bundle.putInt("bgColor", 0);
		bundle.putInt("bgAlpha", 255);
		bundle.putFloat("rotation", 0);

		i.putExtras(bundle);
		startActivityForResult(i, TEXT_ACTIVITY);
	}

	/**
	 * Back first closes an open sticker panel; only when it is closed does the leave dialog
	 * appear.
	 */
	@Override
	public void onBackPressed() {
		if (lay_sticker.getVisibility() == View.VISIBLE) {
			lay_sticker.setVisibility(View.GONE);
		} else {
			showBackPressDialog();
		}
	}

	private void showBottom() {
		if (bottom.getVisibility() != View.VISIBLE) {
			bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A text view was touched, so the sticker is deselected and all text borders are cleared.
	 * Clear is shown and edit hidden, since edit only applies to stickers. The opacity bar takes
	 * the touched view's alpha.
	 */
	@Override
	public void onTouchDown(View v) {
		multiimage.position = -1;

		removeImageViewControll();
		if (clear.getVisibility() == View.GONE) {
			clear.setVisibility(View.VISIBLE);
			clear.startAnimation(scale_zoom_out);
		}

		btn_edit.setVisibility(View.GONE);
		btn_edit.startAnimation(scale_zoom_in);
		showBottom();
		if (v instanceof AutofitTextRel) {
			seekbarOpacity.setProgress(((AutofitTextRel) v).getTextInfo().getTEXT_ALPHA());
		}

	}

	@Override
	public void onTouchUp(View v) {

	}

	/**
	 * Opens the editor on the last text view's data. The resource hint text and "YOUR TEXT HERE"
	 * are sent as empty text, so the editor starts blank instead of editing the placeholder.
	 */
	@Override
	public void onDoubleTap() {
		editMode = true;

		TextInfo t = ((AutofitTextRel) txt_text_rel.getChildAt(txt_text_rel.getChildCount() - 1)).getTextInfo();

		Intent i = new Intent(GlitterTattoo.this, TextActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("X", (int) t.getPOS_X());
		bundle.putInt("Y", (int) t.getPOS_Y());
		bundle.putInt("wi", t.getWIDTH());
		bundle.putInt("he", t.getHEIGHT());
		if (t.getTEXT().equals(getResources().getString(R.string.hint_text))) {
			bundle.putString("text", "");
		} else if (t.getTEXT().equals("YOUR TEXT HERE")) {
			bundle.putString("text", "");
		}

		else {
			bundle.putString("text", t.getTEXT());
		}
		bundle.putString("fontName", t.getFONT_NAME());
		bundle.putInt("tColor", t.getTEXT_COLOR());
		bundle.putInt("tAlpha", t.getTEXT_ALPHA());
		bundle.putInt("shadowColor", t.getSHADOW_COLOR());
		bundle.putInt("shadowProg", t.getSHADOW_PROG());
		bundle.putString("bgDrawable", t.getBG_DRAWABLE());
		bundle.putInt("bgColor", t.getBG_COLOR());
		bundle.putInt("bgAlpha", t.getBG_ALPHA());
		bundle.putFloat("rotation", t.getROTATION());

		i.putExtras(bundle);
		startActivityForResult(i, TEXT_ACTIVITY);

	}

	/**
	 * After a text view deletes itself, nothing is selected, so the adjust panel and both buttons
	 * are hidden.
	 */
	@Override
	public void onDelete() {
		bottom.setVisibility(View.GONE);
		clear.setVisibility(View.GONE);
		btn_edit.setVisibility(View.GONE);

		clear.startAnimation(scale_zoom_in);
		btn_edit.startAnimation(scale_zoom_in);
	}

	/**
	 * rel_adject is sized to the scaled bitmap's exact width and height, so the save capture
	 * covers the photo and nothing around it.
	 */
	private void setImageBitmap(Bitmap btm) {
		bitmap1 = Constant.resizeBitmap(btm, (int) screenWidth, (int) screenHeight);
		int w = bitmap1.getWidth();
		int h = bitmap1.getHeight();
		rel_adject.getLayoutParams().height = h;
		rel_adject.getLayoutParams().width = w;
		image.setImageBitmap(bitmap1);

	}

	@Override
	public void onUpdateFilter(Bitmap btm, int centerX, int centerY) {
		// Called when an adjusted sticker comes back. It shows the controls and swaps in the new
		// bitmap centred at centerX, centerY only while a sticker is selected.
		multiimage.setScale(false);
		bottom.setVisibility(View.VISIBLE);
		clear.setVisibility(View.VISIBLE);
		btn_edit.setVisibility(View.VISIBLE);

		if (multiimage.position != -1) {
			multiimage.loadImages(this, btm, centerX, centerY);
			multiimage.setColorfilter1();
			// setColorfilter1 runs first; then only non-zero stored values are reapplied, because
			// 0 also means nothing was recorded.
			if (progressOpcty != 0) {
				multiimage.opecitySticker(progressOpcty);
			}
			if (progressHue != 0) {
				multiimage.colorFilterSticker(progressHue);
			}
			multiimage.invalidate();
			progressOpcty = 0;
			progressHue = 0;
		}

	}

	/**
	 * Shows a dialog with camera and gallery buttons. Each one clears the background, starts its
	 * picker for a result and closes the dialog.
	 */
	private void onAddImageClick(final RelativeLayout rel_nor1) {

		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camgal_dialog);

		Button cam = (Button) dialog.findViewById(R.id.cam);
		cam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_nor1.setBackgroundColor(Color.TRANSPARENT);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// The capture target is temp.jpg in the external storage root; onActivityResult
				// reads the same path through f.
				f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

				startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
				dialog.dismiss();

			}
		});

		Button gal = (Button) dialog.findViewById(R.id.gal);
		gal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_nor1.setBackgroundColor(Color.TRANSPARENT);
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// A chooser lets the user pick which app supplies the image.
				startActivityForResult(
						Intent.createChooser(intent, getString(R.string.select_picture)),
						SELECT_PICTURE_FROM_GALLERY);
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Asks before leaving: the negative button resets isScale and finishes the activity, and the
	 * positive button only closes the dialog.
	 */
	private void showBackPressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)

		.setTitle(Constant.getSpannableString(this, Typeface.DEFAULT, R.string.alert))

		.setIcon(R.drawable.icon)

		.setMessage(Constant.getSpannableString(this, Typeface.DEFAULT, R.string.exitAddquotePage))

		.setNegativeButton(Constant.getSpannableString(this, Typeface.DEFAULT, R.string.leave),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isScale = 1;

						finish();

					}
				}).setPositiveButton(Constant.getSpannableString(this, Typeface.DEFAULT, R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		// The window animation is set before show so it applies when the dialog opens.
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
		alertDialog.show();
	}

	@Override
	public void ongetImage(Bitmap btm) {
		// The bitmap is resized here and again inside setImageBitmap with the same bounds.
		Bitmap bitmap = Constant.resizeBitmap(btm, (int) screenWidth, (int) screenHeight);
		setImageBitmap(bitmap);

	}

	/**
	 * Resolves a colour resource, using the theme-aware getColor on API 23 and above and the older
	 * single-argument form below it.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.M)
	private int getColorId(int color) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return getResources().getColor(color, getTheme());
		} else {
			return getResources().getColor(color);
		}
	}
}
