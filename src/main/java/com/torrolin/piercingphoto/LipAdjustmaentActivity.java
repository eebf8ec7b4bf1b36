/*
 * Lets the user reshape and partly erase one sticker laid over a base photo, then hands back a
 * cropped result. onCreate reads the sticker index, sizes and zooms the frame around the sticker's
 * centre, and places a SampleView over the base image. SampleView warps the sticker bitmap through
 * a 5-by-3 grid of control points onto an offscreen bitmap the size of the base photo, and draws
 * drag handles on top. Adjust mode moves those points; erase mode clears brush paths out of the
 * warped result, with undo and redo. Leaving erase mode, or pressing compare while erasing, bakes
 * the result through cropBitmap; Done crops the same way and passes the crop and its centre to
 * update.
 */
package com.torrolin.piercingphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class LipAdjustmaentActivity extends Activity {
	
	SampleView sampleView;
	ImageView image;
	Button zoomin, zoomout, done,compare,btn_errase,ins;
	TextView adtext;
	RelativeLayout rel;
	/**
	 * Static so that the static nested SampleView and other code can reach the frame; onCreate
	 * sizes it to the base photo and scales it around the sticker.
	 */
	static RelativeLayout allrel;
	/**
	 * Index of the sticker being edited in GlitterTattoo.multiimage, shared with SampleView
	 * through this static field.
	 */
	static int position;
	Typeface ttf;
	static int width;
	static int height;
	/**
	 * Integer ratio of base-photo width to the sticker's on-screen width, never below 2; the frame
	 * zoom is ratio/1.5, and SampleView divides handle sizes and hit areas by that zoom.
	 */
	static int ratio;
	/**
	 * Width and height of the base photo; crop bounds are clamped to 0..ww and 0..hh.
	 */
	int ww;
	int hh;
	boolean flagZoom=false;
	float zm=0.0f;
	static SeekBar clear_seek;
	GetUpdateImage update;
	/**
	 * True in adjust mode and false in erase mode; toggled only by the erase button.
	 */
	boolean switchflag=true;
	/**
	 * Stays true until the erase button is first pressed; while true, releasing compare always
	 * goes back to plain adjust mode.
	 */
	boolean fstflag=true;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_lipsadjustment);
		
		image=(ImageView)findViewById(R.id.image);
		
		Bundle bn=getIntent().getExtras();
		if (bn!= null) {
			// The extra is a string and must parse as an int, or parseInt throws; with no extras
			// the static value from an earlier launch stays in use.
			position= Integer.parseInt(bn.getString("position"));
		}
		
		update = GlitterTattoo.activity;
		
		done=(Button) findViewById(R.id.done);
		zoomin=(Button)findViewById(R.id.zoomin);
		zoomout=(Button)findViewById(R.id.zoomout);
		ins=(Button) findViewById(R.id.ins);
		adtext=(TextView)findViewById(R.id.adtext);
		rel=(RelativeLayout)findViewById(R.id.rel);
		allrel=(RelativeLayout)findViewById(R.id.allrel);
		
		ttf=Typeface.createFromAsset(getAssets(), "decorative.ttf");
		
		adtext.setTypeface(ttf);
		
		
		sampleView=new SampleView(this);
	
			Bitmap bt=GlitterTattoo.bitmap1;
			ww=bt.getWidth();
			hh=bt.getHeight();
		// The frame takes the pixel size of the base photo, so SampleView's offscreen bitmap and
		// the crop bounds share one coordinate space.
		allrel.getLayoutParams().height=hh;
		allrel.getLayoutParams().width=ww;
		
		float imageWidth=GlitterTattoo.multiimage.mImage.get(position).getWidth();
		int layoutwidth = (int) (GlitterTattoo.multiimage.mImages.get(position).getScaleX()*imageWidth);
		Display display = getWindowManager().getDefaultDisplay(); 
		width =  display.getWidth();  
		height = display.getHeight(); 
		
		
		 // Integer division, e.g. ww 1080 and a 300 px sticker at scale 1.2 (layoutwidth 360) give
		 // 3; a sticker wider than the photo gives 0, which the check raises to 2.
		 ratio=ww/layoutwidth;
		if (ratio <=1) {
			ratio=2;
		}
		
		// Scaling pivots on the sticker's centre, so zooming keeps the sticker in place on screen.
		allrel.setPivotX((int)GlitterTattoo.multiimage.mImages.get(position).getCenterX());
		allrel.setPivotY((int)GlitterTattoo.multiimage.mImages.get(position).getCenterY());
		
		// Ratio 3 gives a zoom of 2.0; the floor of 2 gives about 1.33.
		allrel.setScaleX((ratio/1.5f));
		allrel.setScaleY((ratio/1.5f));
		zm=ratio/1.5f;
		
		
			image.setImageBitmap(bt);
			// Posted so it runs on a later pass of the main thread; that call makes Bitmap2 and
			// the canvas c2 that onDraw draws the mesh into.
			allrel.post(new Runnable() {

				@Override
				public void run() {
					sampleView.setImageBitmap(sampleView.mBitmap);
				}
			});
			// SampleView sits in rel, so capturing rel's drawing cache picks up the warped
			// sticker.
			rel.addView(sampleView);
		
		ins.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showdialog();
				
			}
		});
		
		
		final Button btn_zoom=(Button)findViewById(R.id.btn_zoom);
		btn_zoom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				{
					// Zoom mode hides compare and erase and hands gestures to MultiTouchListener1
					// on allrel. SampleView returns false from its touches while zoom is on, so
					// the events reach that listener.
					if(!flagZoom){
						flagZoom=true;
						compare.setVisibility(View.GONE);
						btn_errase.setVisibility(View.GONE);
						adtext.setText(getResources().getString(R.string.zoom));
						btn_zoom.setBackgroundResource(R.drawable.on);
						
						sampleView.setZoom(flagZoom);
						allrel.setOnTouchListener(new MultiTouchListener1());
					}else{
						if(switchflag){
							adtext.setText(getResources().getString(R.string.adjust));}
						else{
							adtext.setText(getResources().getString(R.string.erase));}
						flagZoom=false;
						compare.setVisibility(View.VISIBLE);
						btn_errase.setVisibility(View.VISIBLE);
						btn_zoom.setBackgroundResource(R.drawable.off);
						
						sampleView.setZoom(flagZoom);
						allrel.setOnTouchListener(null);

					}
				}
			}
		});
		
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// flag=true makes onDraw skip the handles, and the handle copies are moved off to
				// -10 as well, so the capture below holds only the sticker.
				sampleView.flag=true;
				sampleView.cclrx=-10;
				sampleView.cclry=-10;
				sampleView.ccllx=-10;
				sampleView.cclly=-10;
				sampleView.ccltx=-10;
				sampleView.cclty=-10;
				sampleView.cclbx=-10;
				sampleView.cclby=-10;
				sampleView.cmrtx=-10;
				sampleView.cmrty=-10;
				sampleView.cmrbx=-10;
				sampleView.cmrby=-10;
				sampleView.cmltx=-10;
				sampleView.cmlty=-10;
				sampleView.cmlbx=-10;
				sampleView.cmlby=-10;
				sampleView.crrtx=-10;
				sampleView.crrty=-10;
				sampleView.crrbx=-10;
				sampleView.crrby=-10;
				sampleView.crltx=-10;
				sampleView.crlty=-10;
				sampleView.crlbx=-10;
				sampleView.crlby=-10;
				sampleView.crlcx=-10;
				sampleView.crlcy=-10;
				sampleView.invalidate();
				
				// Copies rel's drawing cache into a new bitmap before the cache is turned off
				// again.
				rel.setDrawingCacheEnabled(true);
				Bitmap btmp = Bitmap.createBitmap(rel.getDrawingCache());
				rel.setDrawingCacheEnabled(false);
				
				
				// The thirteen control points: centre, four edge midpoints, four quarter points
				// and four corners; the x and y arrays line up by index.
				int XArray[] = {sampleView.rlcx, sampleView.clrx, sampleView.cllx, sampleView.cltx, sampleView.clbx, sampleView.mrtx, sampleView.mrbx, sampleView.mltx, sampleView.mlbx, sampleView.rrtx, sampleView.rrbx, sampleView.rltx, sampleView.rlbx};
				int YArray[] = {sampleView.rlcy, sampleView.clry, sampleView.clly, sampleView.clty, sampleView.clby, sampleView.mrty, sampleView.mrby, sampleView.mlty, sampleView.mlby, sampleView.rrty, sampleView.rrby, sampleView.rlty, sampleView.rlby};
				
				
				// findMax starts from 0, so maxX and maxY are never negative even when every point
				// is.
				int minX = findMin(XArray);
				int minY = findMin(YArray);
				int maxX = findMax(XArray);
				int maxY = findMax(YArray);
				
				// Clamp the box to the base photo, e.g. points from -20 to 1100 on a 1080 wide
				// photo give 0..1080.
				if (minX < 0) minX = 0;
				if (minX > ww) minX = ww;
				if (minY < 0) minY = 0;
				if (minY > hh) minY = hh;
				if (maxX < 0) maxX = 0;
				if (maxX > ww) maxX = ww;
				if (maxY < 0) maxY = 0;
				if (maxY > hh) maxY = hh;
				
				// Integer division before the float conversion, e.g. minX 100 and maxX 301 give
				// 200, not 200.5.
				float cX =  (maxX + minX)/2;
				float cY =  (maxY + minY)/2;
				int width = maxX - minX;
				int height = maxY - minY;
				
				Log.e("log is",btmp+" ,"+minX+" ,"+minY+" ,"+width+" ,"+height);
				// createBitmap throws if width or height is zero, as happens when all points clamp
				// to the same edge.
				Bitmap bitmapcrop = Bitmap.createBitmap(btmp,minX,minY,width,height);
				
				// The crop and its centre in base-photo pixels go to the GetUpdateImage taken from
				// GlitterTattoo.activity.
				update.onUpdateFilter(bitmapcrop, (int)cX, (int)cY);
				
				finish();
			}
		});
		
		// compare and btn_errase are looked up after the zoom listener exists; that listener reads
		// them only when clicked, once onCreate has set them.
		compare=(Button)findViewById(R.id.compare);
		
		btn_errase=(Button)findViewById(R.id.btn_errase);
		btn_errase.setText(getResources().getString(R.string.erase));
		Button undo=(Button)findViewById(R.id.undo);
		Button redo=(Button)findViewById(R.id.redo);
		
		final RelativeLayout clear_rel=(RelativeLayout)findViewById(R.id.clear_rel);
		
		clear_seek = (SeekBar)findViewById(R.id.clear_seek);
		// Brush size in dp, 0 to 30, starting at 6; SampleView reads it on each erase touch-down.
		clear_seek.setMax(30);
		clear_seek.setProgress(6);

		
		compare.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on compare hides the brush-size bar; only a release in erase mode
				// shows it again.
				clear_rel.setVisibility(View.INVISIBLE);
				switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	
	            	// If erasing, bake first: drop the undo history and make the cropped capture
	            	// the new sticker bitmap, so the next mesh draws carry the erased pixels.
	            	if(sampleView.eraseflag){
	
	            	sampleView.flag=true;
	            	
	            	sampleView.curIndx = -1;
					sampleView.changesIndx.clear();
					sampleView.brushIndx.clear();
					
	            	sampleView.mBitmap=cropBitmap();}
	            	
	            	// Handles hidden and eraseflag off, so onDraw redraws the mesh every frame
	            	// while compare is held.
	            	sampleView.flag=true;
	            	sampleView.eraseflag=false;
	            	sampleView.invalidate();
	            	
	                 break;
	            case MotionEvent.ACTION_UP:
	            	
	            	// On release, fstflag true means erase was never used, so plain adjust view
	            	// comes back; otherwise the current mode is restored.
	            	if(fstflag){
	            		sampleView.flag=false;
                        sampleView.eraseflag=false;
                        sampleView.invalidate();
	            	}else{
		            	if(!switchflag){
		            		// Same steps as entering erase mode from the erase button: fresh
		            		// canvas, one mesh draw, brush bar visible.
		            		sampleView.setFlag();
		            		sampleView.fstflag=true;
		            		clear_rel.setVisibility(View.VISIBLE);
		             	   sampleView.eraseflag=true;
		                      sampleView.flag=true;
		            	}else{
		            		// Adjust mode: release redraws with the handles, as before erasing.
		            		sampleView.flag=false;
		             	   sampleView.eraseflag=false;
		            	sampleView.invalidate();}
		            }
	                 break;
			}
				return true;
			}
		});

		
		
		
		btn_errase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After the first press, compare's release restores the current mode rather than
				// always adjust mode.
				fstflag=false;
				if(switchflag){
					btn_errase.setText(getResources().getString(R.string.adjust));
					adtext.setText(getResources().getString(R.string.erase));
					
						// setFlag starts a blank canvas, and sampleView.fstflag=true lets the next
						// onDraw draw the mesh into it once; erase strokes then stay on that
						// single drawing.
						sampleView.setFlag();
						sampleView.fstflag=true;
		            	clear_rel.setVisibility(View.VISIBLE);
		             	   sampleView.eraseflag=true;
		                     sampleView.flag=true;
		                     switchflag=false;
				}else{
					clear_rel.setVisibility(View.INVISIBLE);
					btn_errase.setText(getResources().getString(R.string.erase));
					adtext.setText(getResources().getString(R.string.adjust));
					
					// Leaving erase mode bakes the erased result into mBitmap and resets the grid
					// to its box; flag is already true, so the capture holds no handles.
					if(sampleView.eraseflag){
						sampleView.flag=true;
		            	
		            	sampleView.curIndx = -1;
						sampleView.changesIndx.clear();
						sampleView.brushIndx.clear();
						
		            	sampleView.mBitmap=cropBitmap();
					}
					
					switchflag=true;
	            	sampleView.flag=false;
	            	sampleView.eraseflag=false;
				
					sampleView.invalidate();
				}
			}
		});
		
		
		undo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sampleView.undoChange();
			}
		});
		
		redo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sampleView.redoChange();
			}
		});
		
		
	}
	
	/**
	 * Starts from 0 rather than array[0], so the result is at least 0.
	 */
	public int findMax(int[] array){
	    int max = 0;
	    for(int i=0; i<array.length; i++){
	        max = Math.max(max, array[i]);
	    }
	    return max;
	}
	
	/**
	 * Needs at least one element; an empty array throws on array[0].
	 */
	public int findMin(int[] array){
	    int min = array[0];
	    for(int i=0; i<array.length; i++){
	        min = Math.min(min, array[i]);
	    }
	    return min;
	}
	
	/**
	 * Captures rel, crops it to the clamped bounding box of the control points, and resets
	 * SampleView's grid to that box with no rotation, so the returned crop matches the new grid.
	 * Callers set sampleView.flag=true first so the capture has no handles.
	 */
	private Bitmap cropBitmap()    {
		
		rel.setDrawingCacheEnabled(true);
		Bitmap btmp = Bitmap.createBitmap(rel.getDrawingCache());
		rel.setDrawingCacheEnabled(false);
		
		
		int XArray[] = {sampleView.rlcx, sampleView.clrx, sampleView.cllx, sampleView.cltx, sampleView.clbx, sampleView.mrtx, sampleView.mrbx, sampleView.mltx, sampleView.mlbx, sampleView.rrtx, sampleView.rrbx, sampleView.rltx, sampleView.rlbx};
		int YArray[] = {sampleView.rlcy, sampleView.clry, sampleView.clly, sampleView.clty, sampleView.clby, sampleView.mrty, sampleView.mrby, sampleView.mlty, sampleView.mlby, sampleView.rrty, sampleView.rrby, sampleView.rlty, sampleView.rlby};
		
		
		int minX = findMin(XArray);
		int minY = findMin(YArray);
		int maxX = findMax(XArray);
		int maxY = findMax(YArray);
		
		if (minX < 0) minX = 0;
		if (minX > ww) minX = ww;
		if (minY < 0) minY = 0;
		if (minY > hh) minY = hh;
		if (maxX < 0) maxX = 0;
		if (maxX > ww) maxX = ww;
		if (maxY < 0) maxY = 0;
		if (maxY > hh) maxY = hh;
		int width = maxX - minX;
		int height = maxY - minY;
		
		
		// Integer halving, e.g. minX 100 and width 201 give a centre of 200.
		float centerX=(width/2)+minX;
		float centerY=(height/2)+minY;
		
		
		Log.e("minX, minY",minX+" ,"+minY);
		
		// Angle 0 makes the grid an upright rectangle over the crop; firsttime makes the next
		// getVertex reload the corners.
		sampleView.getPointsFrommapView(minX, minY, maxX, maxY, centerX, centerY, 0f);
		sampleView.invalidate();
		
		
        return Bitmap.createBitmap(btmp,minX,minY,width,height);
    }
	
	
	
	
	
	
	
	
	/**
	 * Draws the sticker warped through a 5-by-3 mesh onto Bitmap2 and shows Bitmap2 as its image.
	 * In adjust mode touches drag control points; in erase mode they record CLEAR-mode paths with
	 * an undo list.
	 */
	private static class SampleView extends ImageView
	{
		/**
		 * Offscreen surface the size of the base photo; every mesh draw and erase stroke goes
		 * through c2 into Bitmap2.
		 */
		Canvas c2;
		Bitmap Bitmap2;
		/**
		 * The eight rotated box points from getPointsFrommapView; getVertex reads only the four
		 * corners, x1..y4.
		 */
		float x1,y1,x2,y2,x3,y3,x4,y4,x5,y5,x6,y6,x7,y7,x8,y8;
		/**
		 * When true, onDraw skips the handles and outline.
		 */
		boolean flag=false;
		boolean flagZoom=false;
		boolean eh=true;
		boolean ch=false;
		boolean ch1=false;
		boolean ch2=false;
		boolean ch3=false;
		boolean ch4=false;
		boolean ch5=false;
		boolean ch6=false;
		boolean ch7=false;
		boolean ch8=false;
		boolean ch9=false;
		boolean ch10=false;
		boolean ch11=false;
		boolean ch12=false;
		/**
		 * Set by getPointsFrommapView so that the next getVertex copies the new corners into the
		 * corner fields once.
		 */
		boolean firsttime=false;
		
		int eX = 0;
		int eY = 0;
		
		/**
		 * Mesh control points: edge midpoints, centre and quarter points; these feed getVertex and
		 * the crop box.
		 */
		int cltx = 0;
		int clty = 0;
		int clbx = 0;
		int clby = 0;
		int cllx = 0;
		int clly = 0;
		int clrx = 0;
		int clry = 0;
		int rlcx = 0;
		int rlcy = 0;
		int mrtx = 0;
		int mrty = 0;
		int mrbx = 0;
		int mrby = 0;
		int mltx = 0;
		int mlty = 0;
		int mlbx = 0;
		int mlby = 0;
		
		/**
		 * Copies of the edge points used only for drawing handles; Done moves them to -10 while
		 * the mesh points stay put.
		 */
		int ccltx = 0;
		int cclty = 0;
		int cclbx = 0;
		int cclby = 0;
		int ccllx = 0;
		int cclly = 0;
		int cclrx = 0;
		int cclry = 0;
		int cmrtx = 0;
		int cmrty = 0;
		int cmrbx = 0;
		int cmrby = 0;
		int cmltx = 0;
		int cmlty = 0;
		int cmlbx = 0;
		int cmlby = 0;
		
		/**
		 * Corner mesh points, plus the two middle-row midpoints that getVertex recomputes.
		 */
		int rrtx = 0;
		int rrty = 0;
		int rrbx = 0;
		int rrby = 0;
		int rltx = 0;
		int rlty = 0;
		int rlbx = 0;
		int rlby = 0;
		int rlmx = 0;
		int rlmy = 0;
		int llmx = 0;
		int llmy = 0;
		
		/**
		 * Drawing copies of the corners and centre, kept equal to the mesh points during drags.
		 */
		int crrtx = 0;
		int crrty = 0;
		int crrbx = 0;
		int crrby = 0;
		int crltx = 0;
		int crlty = 0;
		int crlbx = 0;
		int crlby = 0;
		int crlcx = 0;
		int crlcy = 0;
		
		boolean eraseflag=false;
		
		boolean isTouched=false;
		/**
		 * One-shot request for a single mesh draw while erasing; onDraw clears it after that draw.
		 */
		boolean fstflag=false;
		
		/**
		 * Erase history: each path with its brush size at the same index; entries after curIndx
		 * are redo entries.
		 */
		private ArrayList<Path> changesIndx = new ArrayList<Path>();
		private ArrayList<Integer> brushIndx = new ArrayList<Integer>();
	    /**
	     * Index of the last applied stroke, -1 when none is applied.
	     */
	    private int curIndx = -1;
	    private int brushSize = 18;
	    private int tBrushSize = 18;
		
		/**
		 * Transparent stroke in CLEAR mode: drawing it into c2 wipes pixels to transparent.
		 */
		Paint paint = new Paint();
		Path drawPath = new Path();
		Path tPath = new Path();
		boolean undoperform=false;
		
		
		Paint paint_rt,paint_rb,paint_ct,paint_cb,paint_lt,paint_lb,paint_rl,paint_cl,paint_ll;
		Paint paint_rt1,paint_rb1,paint_ct1,paint_cb1,paint_lt1,paint_lb1,paint_rl1,paint_cl1,paint_ll1;
		private Bitmap mBitmap;
		private Bitmap orgBit;
		Paint paint_er;
		
		public SampleView(Context context)
		{
			super(context);
			
			// The plain paints stroke the outline lines; the ones ending in 1 fill handle circles
			// and turn red while their point is dragged.
			paint_rt =new Paint();
			paint_rt.setColor(Color.GREEN);
			paint_rt.setStyle(Paint.Style.STROKE);
			paint_rt.setStrokeWidth(1f);
			
			paint_rb =new Paint();
			paint_rb.setColor(Color.GREEN);
			paint_rb.setStyle(Paint.Style.STROKE);
			paint_rb.setStrokeWidth(1f);
			
			paint_ct =new Paint();
			paint_ct.setColor(Color.GREEN);
			paint_ct.setStyle(Paint.Style.STROKE);
			paint_ct.setStrokeWidth(1f);
			
			paint_cb =new Paint();
			paint_cb.setColor(Color.GREEN);
			paint_cb.setStyle(Paint.Style.STROKE);
			paint_cb.setStrokeWidth(1f);
			
			paint_lt =new Paint();
			paint_lt.setColor(Color.GREEN);
			paint_lt.setStyle(Paint.Style.STROKE);
			paint_lt.setStrokeWidth(1f);
			
			paint_lb =new Paint();
			paint_lb.setColor(Color.GREEN);
			paint_lb.setStyle(Paint.Style.STROKE);
			paint_lb.setStrokeWidth(1f);
			
			paint_rl =new Paint();
			paint_rl.setColor(Color.GREEN);
			paint_rl.setStyle(Paint.Style.STROKE);
			paint_rl.setStrokeWidth(1f);
			
			paint_cl =new Paint();
			paint_cl.setColor(Color.GREEN);
			paint_cl.setStyle(Paint.Style.STROKE);
			paint_cl.setStrokeWidth(1f);
			
			paint_ll =new Paint();
			paint_ll.setColor(Color.GREEN);
			paint_ll.setStyle(Paint.Style.STROKE);
			paint_ll.setStrokeWidth(1f);
			
			paint_rt1 =new Paint();
			paint_rt1.setColor(Color.GREEN);
			paint_rt1.setStyle(Paint.Style.FILL);
			paint_rt1.setStrokeWidth(1f);
			
			paint_rb1 =new Paint();
			paint_rb1.setColor(Color.GREEN);
			paint_rb1.setStyle(Paint.Style.FILL);
			paint_rb1.setStrokeWidth(1f);
			
			paint_ct1 =new Paint();
			paint_ct1.setColor(Color.GREEN);
			paint_ct1.setStyle(Paint.Style.FILL);
			paint_ct1.setStrokeWidth(1f);
			
			paint_cb1 =new Paint();
			paint_cb1.setColor(Color.GREEN);
			paint_cb1.setStyle(Paint.Style.FILL);
			paint_cb1.setStrokeWidth(1f);
			
			paint_lt1 =new Paint();
			paint_lt1.setColor(Color.GREEN);
			paint_lt1.setStyle(Paint.Style.FILL);
			paint_lt1.setStrokeWidth(1f);
			
			paint_lb1 =new Paint();
			paint_lb1.setColor(Color.GREEN);
			paint_lb1.setStyle(Paint.Style.FILL);
			paint_lb1.setStrokeWidth(1f);
			
			paint_rl1 =new Paint();
			paint_rl1.setColor(Color.GREEN);
			paint_rl1.setStyle(Paint.Style.FILL);
			paint_rl1.setStrokeWidth(1f);
			
			paint_cl1 =new Paint();
			paint_cl1.setColor(Color.GREEN);
			paint_cl1.setStyle(Paint.Style.FILL);
			paint_cl1.setStrokeWidth(1f);
			
			paint_ll1 =new Paint();
			paint_ll1.setColor(Color.GREEN);
			paint_ll1.setStyle(Paint.Style.FILL);
			paint_ll1.setStrokeWidth(1f);
			
			
			// The starting grid is the sticker's bounding box, rotated by its angle around its
			// centre.
			float minX= GlitterTattoo.multiimage.mImages.get(position).getMinX();
			float minY= GlitterTattoo.multiimage.mImages.get(position).getMinY();
			float maxX= GlitterTattoo.multiimage.mImages.get(position).getMaxX();
			float maxY= GlitterTattoo.multiimage.mImages.get(position).getMaxY();
			float centerX=GlitterTattoo.multiimage.mImages.get(position).getCenterX();
			float centerY=GlitterTattoo.multiimage.mImages.get(position).getCenterY();
			float stickerAngle=GlitterTattoo.multiimage.mImages.get(position).getAngle();
			
			getPointsFrommapView(minX, minY, maxX, maxY, centerX, centerY, stickerAngle);
			
			// Source bitmap for the mesh; cropBitmap later replaces it with the baked result.
			this.mBitmap=GlitterTattoo.multiimage.mImage.get(position);
			paint.setAlpha(0);
			paint.setColor(Color.TRANSPARENT);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			paint.setAntiAlias(true);
			// Initial 18 dp width; each touch-down resets it from the seek bar.
			paint.setStrokeWidth(Constant.dpToPx(getContext(), brushSize));
			
			paint_er =new Paint();
			paint_er.setColor(Color.GREEN);
			paint_er.setStyle(Paint.Style.STROKE);
			paint_er.setStrokeWidth(Constant.dpToPx(getContext(), 1));
			
			
		}
		
		/**
		 * Builds the box's four corners and four edge midpoints, rotates them around the centre,
		 * and stores them as control points. The centre point stays unrotated since it is the
		 * pivot.
		 */
		private void getPointsFrommapView(float minX, float minY, float maxX, float maxY, float centerX, float centerY, float stickerAngle){
			
			// stickerAngle is taken as radians here: PI/2 becomes 90 degrees for Matrix.postRotate.
			float angle = 180f * stickerAngle / (float) Math.PI;
			
			Matrix mat = new Matrix();
			// postRotate on an identity matrix gives a pure rotation about (centerX, centerY).
			mat.postRotate(angle, centerX, centerY);
			
			float[] pt1 = {minX,minY};	//top left
			float[] pt2 = {maxX,minY};	//top right
			float[] pt3 = {minX,maxY};	//bottom left
			float[] pt4 = {maxX,maxY};	//bottom right
			float[] pt5 = {(minX+maxX)/2,minY};		//top centre
			float[] pt6 = {minX,(minY+maxY)/2};		//left centre
			float[] pt7 = {maxX,(minY+maxY)/2};		//right centre
			float[] pt8 = {(minX+maxX)/2,maxY};		//bottom centre
			
			
			
			
			mat.mapPoints(pt1);
			mat.mapPoints(pt2);
			mat.mapPoints(pt3);
			mat.mapPoints(pt4);
			mat.mapPoints(pt5);
			mat.mapPoints(pt6);
			mat.mapPoints(pt7);
			mat.mapPoints(pt8);
			
			
			
			// Corners are kept as floats here; getVertex copies them into the int corner fields on
			// its next call.
			x1=pt1[0];
			y1=pt1[1];
			x2=pt2[0];
			y2=pt2[1];
			
			x3=pt3[0];
			y3=pt3[1];
			x4=pt4[0];
			y4=pt4[1];
			x5=pt5[0];
			y5=pt5[1];
			x6=pt6[0];
			y6=pt6[1];
			x7=pt7[0];
			y7=pt7[1];
			x8=pt8[0];
			y8=pt8[1];
			
			
			
			
			
			
			// Top centre goes to clt, left centre to clr, right centre to cll and bottom centre to
			// clb, each also copied to its ccl drawing twin.
			cltx=(int) pt5[0];
			clty=(int) pt5[1];
			clrx=(int) pt6[0];
			clry=(int) pt6[1];
			cllx=(int) pt7[0];
			clly=(int) pt7[1];
			clbx=(int) pt8[0];
			clby=(int) pt8[1];
			rlcx=(int) centerX;
			rlcy=(int) centerY;
			
			
			ccltx=(int) pt5[0];
			cclty=(int) pt5[1];
			cclrx=(int) pt6[0];
			cclry=(int) pt6[1];
			ccllx=(int) pt7[0];
			cclly=(int) pt7[1];
			cclbx=(int) pt8[0];
			cclby=(int) pt8[1];
			crlcx=(int) centerX;
			crlcy=(int) centerY;
			
			
			// The corners reach the mesh only through getVertex, which runs in onDraw.
			firsttime=true;
		}
		
		 /**
		  * Passing the current Bitmap2 copies it into orgBit and swaps in a blank Bitmap2, which
		  * becomes the base for undo and redo.
		  */
		 public void setFlag() {
			 setImageBitmap(Bitmap2);
		 }
		
		 /**
		  * While true, onTouchEvent returns false.
		  */
		 public void setZoom(boolean b) {
			 flagZoom=b;
		 }

		 @Override
		 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			 super.onSizeChanged(w,h,oldw,oldh);
		 }
		 
		 @Override
		 public void setImageBitmap(Bitmap bm) {
			 // null is ignored. orgBit gets a mutable copy of bm, and a new blank Bitmap2 the size
			 // of the base photo becomes both the drawing target and the displayed image.
			 if (null != bm) {
				 orgBit = bm.copy(Bitmap.Config.ARGB_8888,
						 true);
				 Bitmap2 = Bitmap.createBitmap(GlitterTattoo.bitmap1.getWidth(),
						 GlitterTattoo.bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
				 c2 = new Canvas(Bitmap2);

				 // Only undo and redo set this, so orgBit is painted back into the fresh canvas
				 // before strokes are replayed; other callers start blank.
				 if(undoperform){
					 c2.drawBitmap(orgBit, 0, 0, null);
					 undoperform=false;
				 }

				 super.setImageBitmap(Bitmap2);
			 }
		 }
		@Override
		protected void onDraw(Canvas canvas) {
			// Draws the current Bitmap2 as this ImageView's image.
			super.onDraw(canvas);
			
			float[] ss = getVertex();
			// Outside erase mode the mesh is redrawn on every frame; in erase mode only once after
			// setFlag, so cleared pixels are not painted over.
			if(!eraseflag){
				c2.drawBitmapMesh(mBitmap, 4, 2, ss, 0, null, 0, null);
			}else if(fstflag){
				c2.drawBitmapMesh(mBitmap, 4, 2, ss, 0, null, 0, null);
				fstflag=false;
			}
			
			// Handle size scales as 30 divided by the zoom before Constant.getNewSize: ratio 3
			// (zoom 2) passes 15, ratio 2 passes 22.
			if (!flag) {
				
				
				
				
				canvas.drawCircle(cclrx, cclry, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_rl1);
				canvas.drawCircle(cclrx, cclry, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_rl1);
				canvas.drawCircle(ccllx, cclly, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_ll1);
				canvas.drawCircle(ccltx, cclty, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_ct1);
				canvas.drawCircle(cclbx, cclby, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_cb1);
				
				
				canvas.drawCircle(crrtx, crrty, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_rt1);
				canvas.drawCircle(crrbx, crrby, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_rb1);
				
				canvas.drawCircle(crltx, crlty, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_lt1);
				canvas.drawCircle(crlbx, crlby, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_lb1);
				canvas.drawCircle(crlcx, crlcy, Constant.getNewSize(getContext(), (int)(1/(ratio/1.5f)*30f)),paint_cl);
				// Eight lines link corners and edge midpoints into a closed outline around the
				// sticker.
				canvas.drawLine(crrtx, crrty, ccltx, cclty, paint_rl);
		        canvas.drawLine(ccltx, cclty, crltx, crlty, paint_ll);
		        canvas.drawLine(crltx, crlty, ccllx, cclly, paint_ct);
		        canvas.drawLine(ccllx, cclly, crlbx, crlby, paint_cb);

		        canvas.drawLine(crlbx, crlby, cclbx, cclby, paint_rt);
		        canvas.drawLine(cclbx, cclby, crrbx, crrby, paint_rb);
		        canvas.drawLine(crrbx, crrby, cclrx, cclry, paint_lt);
		        canvas.drawLine(cclrx, cclry, crrtx, crrty, paint_lb);
			}
			
			// During a stroke, the live path is cleared into c2 and a ring marks the brush;
			// otherwise applied strokes 0..curIndx are replayed.
			if(eraseflag){
				if(isTouched){
	                c2.drawPath(tPath, paint);
                    // Ring radius is 1.5 times the brush value in integer math, e.g. 6 gives 9 and
                    // 7 gives 10.
                    canvas.drawCircle(eX, eY, brushSize+brushSize/2, paint_er);
	                
	            }
	            else if (curIndx >= 0)  {
	                for(int i=0;i <= curIndx; i++) {
	                    tPath = new Path(changesIndx.get(i));
	                    paint.setStrokeWidth(Constant.dpToPx(getContext(), brushIndx.get(i)));
	                    c2.drawPath(tPath, paint);
	                    tPath.reset();
	                }
	            }
				
			}
		}
		
		/**
		 * Returns 15 points (30 floats) for a 4-by-2 mesh, row by row: top edge, middle row
		 * through the centre, bottom edge, five points each.
		 */
		private float[] getVertex() {
			if(firsttime){
				// Corner mapping: rrt is top-left, rlt top-right, rrb bottom-left and rlb
				// bottom-right.
				rrtx=(int) x1;
		 		rrty=(int) y1;
		 		rrbx=(int) x3;
		 		rrby=(int) y3;
		 		rltx=(int) x2;
		 		rlty=(int) y2;
		 		rlbx=(int) x4;
		 		rlby=(int) y4;
		 		
		 		
		 		crrtx=(int) x1;
		 		crrty=(int) y1;
		 		crrbx=(int) x3;
		 		crrby=(int) y3;
		 		crltx=(int) x2;
		 		crlty=(int) y2;
		 		crlbx=(int) x4;
		 		crlby=(int) y4;
		 		
		 		firsttime=false;
			}
			
	 				// Quarter points are recomputed as midpoints of their neighbours on every
	 				// call, so they follow the handles beside them.
	 				rlmx=(clrx+rlcx)/2;
	 				rlmy=(clry+rlcy)/2;
	 				
	 				llmx=(rlcx+cllx)/2;
	 				llmy=(rlcy+clly)/2;
	 				
	 				mrtx=(rrtx+cltx)/2;
	 		 		mrty=(rrty+clty)/2;
	 		 		mrbx=(rrbx+clbx)/2;
	 		 		mrby=(rrby+clby)/2;
	 		 		
	 		 		
	 		 		mltx=(cltx+rltx)/2;
	 		 		mlty=(clty+rlty)/2;
	 		 		mlbx=(clbx+rlbx)/2;
	 		 		mlby=(clby+rlby)/2;
	 		 		
	 		 		cmrtx=(rrtx+cltx)/2;
	 		 		cmrty=(rrty+clty)/2;
	 		 		cmrbx=(rrbx+clbx)/2;
	 		 		cmrby=(rrby+clby)/2;
	 		 		
	 		 		cmltx=(cltx+rltx)/2;
	 		 		cmlty=(clty+rlty)/2;
	 		 		cmlbx=(clbx+rlbx)/2;
	 		 		cmlby=(clby+rlby)/2;
	 		 		
	 		 		
	 		 		return new float[]{rrtx, rrty,
	 		 				mrtx, mrty,
	 		 				cltx, clty,
	 		 				mltx, mlty,
	 		 				rltx, rlty,
	 		 				clrx, clry,
	 		 				rlmx, rlmy,
	 		 				rlcx, rlcy,
	 		 				llmx, llmy,
	 		 				cllx, clly,
	 		 				rrbx, rrby,
	 		 				mrbx, mrby,
	 		 				clbx, clby,
	 		 				mlbx, mlby,
	 		 				rlbx, rlby};
	 		
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			boolean handled = false;
			if (!flagZoom) {
				
				// getX and getY are local to this view, so points stay in the Bitmap2 space
				// whatever the frame's zoom.
				float[] pt = {event.getX(),event.getY()};
	 			
	   	 		int x=(int) pt[0];
	   	 		int y=(int) pt[1];
	   	 		
	   	 		
			if(eraseflag){
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isTouched=true;
					 // Brush size comes from the seek bar as a dp value and is converted to pixels
					 // for the stroke.
					 brushSize = clear_seek.getProgress();
					 paint.setStrokeWidth(Constant.dpToPx(getContext(), brushSize));
					eh=true;
					tPath = new Path();
					tPath.moveTo(x, y);
					drawPath.moveTo(x, y);
					invalidate();
					break;

				case MotionEvent.ACTION_MOVE:
				    if(eh){
				    	eX = (int) pt[0];
		 	 			eY = (int) pt[1];
				    }
					drawPath.lineTo(x, y);
		            tPath.lineTo(x, y);
		            invalidate();
					break;

				case MotionEvent.ACTION_UP:
					drawPath.lineTo(x, y);
			        tPath.lineTo(x, y);
			        
			        // eh keeps the ring position updating from touch-down through release, then
			        // stops it.
			        if(eh){
			        	eX = (int) pt[0];
		 	 			eY = (int) pt[1];
		 	 			eh=false;
			        }
			        
					invalidate();
					// Stores a copy of the stroke at curIndx+1, after any undone entries that
					// clearNextChanges then drops.
					changesIndx.add(curIndx+1, new Path(tPath));
					brushIndx.add(curIndx+1, brushSize);
			        tPath.reset();
			        curIndx += 1;
			        isTouched=false;
			       
			        clearNextChanges();
					
					break;
				default:
					// Other actions, such as extra pointers, return false while erasing.
					return handled;
				}
				
			}else{
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					
					// Hit boxes extend 40 divided by the zoom each way, e.g. 20 px at ratio 3; the
					// first match among centre and edge midpoints wins.
					if (x>rlcx-1/(ratio/1.5f)*40 && x< rlcx+1/(ratio/1.5f)*40 && y>rlcy-1/(ratio/1.5f)*40 && y< rlcy+1/(ratio/1.5f)*40 ) {
						paint_cl.setColor(Color.RED);
		        		ch=true;
		        	}else if (x>clrx-1/(ratio/1.5f)*40 && x< clrx+1/(ratio/1.5f)*40 && y>clry-1/(ratio/1.5f)*40 && y< clry+1/(ratio/1.5f)*40 ) {
		        		paint_lt.setColor(Color.RED);
		        		paint_lb.setColor(Color.RED);
		        		paint_rl1.setColor(Color.RED);
		        		ch1=true;
		        	}else if (x>cllx-1/(ratio/1.5f)*40 && x< cllx+1/(ratio/1.5f)*40 && y>clly-1/(ratio/1.5f)*40 && y< clly+1/(ratio/1.5f)*40 ) {
		        		paint_ct.setColor(Color.RED);
		        		paint_cb.setColor(Color.RED);
		        		paint_ll1.setColor(Color.RED);
		        		ch2=true;
		        	}else if (x>cltx-1/(ratio/1.5f)*40 && x< cltx+1/(ratio/1.5f)*40 && y>clty-1/(ratio/1.5f)*40 && y< clty+1/(ratio/1.5f)*40 ) {
		        		paint_rl.setColor(Color.RED);
		        		paint_ll.setColor(Color.RED);
		        		paint_ct1.setColor(Color.RED);
		        		ch3=true;
		        	}else if (x>clbx-1/(ratio/1.5f)*40 && x< clbx+1/(ratio/1.5f)*40 && y>clby-1/(ratio/1.5f)*40 && y< clby+1/(ratio/1.5f)*40 ) {
		        		paint_rt.setColor(Color.RED);
		        		paint_rb.setColor(Color.RED);
		        		paint_cb1.setColor(Color.RED);
		        		ch4=true;
		        	}
					
		        	// A separate chain from the one above, so one touch-down can flag one point
		        	// from each chain.
		        	if (x>mrtx-1/(ratio/1.5f)*40 && x< mrtx+1/(ratio/1.5f)*40 && y>mrty-1/(ratio/1.5f)*40 && y< mrty+1/(ratio/1.5f)*40 ) {
		        		ch5=true;
		        	}else if (x>mrbx-1/(ratio/1.5f)*40 && x< mrbx+1/(ratio/1.5f)*40 && y>mrby-1/(ratio/1.5f)*40 && y< mrby+1/(ratio/1.5f)*40 ) {
		        		ch6=true;
		        	}else if (x>mltx-1/(ratio/1.5f)*40 && x< mltx+1/(ratio/1.5f)*40 && y>mlty-1/(ratio/1.5f)*40 && y< mlty+1/(ratio/1.5f)*40 ) {
		        		ch7=true;
		        	}else if (x>mlbx-1/(ratio/1.5f)*40 && x< mlbx+1/(ratio/1.5f)*40 && y>mlby-1/(ratio/1.5f)*40 && y< mlby+1/(ratio/1.5f)*40 ) {
		        		ch8=true;
		        	}
		        	
		        	
		        	else if (x>rrtx-1/(ratio/1.5f)*40 && x< rrtx+1/(ratio/1.5f)*40 && y>rrty-1/(ratio/1.5f)*40 && y< rrty+1/(ratio/1.5f)*40 ) {
		        		paint_rl.setColor(Color.RED);
		        		paint_lb.setColor(Color.RED);
		        		paint_rt1.setColor(Color.RED);
		        		ch9=true;
		        	}else if (x>rrbx-1/(ratio/1.5f)*40 && x< rrbx+1/(ratio/1.5f)*40 && y>rrby-1/(ratio/1.5f)*40 && y< rrby+1/(ratio/1.5f)*40 ) {
		        		paint_rb.setColor(Color.RED);
		        		paint_lt.setColor(Color.RED);
		        		paint_rb1.setColor(Color.RED);
		        		ch10=true;
		        	}else if (x>rltx-1/(ratio/1.5f)*40 && x< rltx+1/(ratio/1.5f)*40 && y>rlty-1/(ratio/1.5f)*40 && y< rlty+1/(ratio/1.5f)*40 ) {
		        		paint_ll.setColor(Color.RED);
		        		paint_ct.setColor(Color.RED);
		        		paint_lt1.setColor(Color.RED);
		        		ch11=true;
		        	}else if (x>rlbx-1/(ratio/1.5f)*40 && x< rlbx+1/(ratio/1.5f)*40 && y>rlby-1/(ratio/1.5f)*40 && y< rlby+1/(ratio/1.5f)*40 ) {
		        		paint_cb.setColor(Color.RED);
		        		paint_rt.setColor(Color.RED);
		        		paint_lb1.setColor(Color.RED);
		        		ch12=true;
		        	}
		        	
		        	// Gives a blank canvas, so the next onDraw draws the mesh on a clear surface
		        	// instead of over the last warp.
		        	setImageBitmap(Bitmap2);
	                invalidate();
					
					break;
				case MotionEvent.ACTION_MOVE:
		        	
		        	// Only the first flagged point in this order moves, together with its drawing
		        	// twin.
		        	if (ch) {
		        		rlcx = (int) pt[0];
	 	 	 	 		rlcy = (int) pt[1];
	 	 	 	 		crlcx=(int) pt[0];
	 	 	 	 		crlcy=(int) pt[1];
	 	 	 	 		
		        	}
		        	else if (ch1) {
		        		clrx = (int) pt[0];
	 	 	 	 		clry = (int) pt[1];
	 	 	 	 		cclrx=(int) pt[0];
	 	 	 	 		cclry=(int) pt[1];
		        	}
		        	else if (ch2) {
		        		cllx = (int) pt[0];
	 	 	 	 		clly = (int) pt[1];
	 	 	 	 		ccllx=(int) pt[0];
	 	 	 	 		cclly=(int) pt[1];
		        	}
		        	else if (ch3) {
		        		cltx = (int) pt[0];
	 	 	 	 		clty = (int) pt[1];
	 	 	 	 		ccltx=(int) pt[0];
	 	 	 	 		cclty=(int) pt[1];
		        	}
		        	else if (ch4) {
		        		clbx = (int) pt[0];
	 	 	 	 		clby = (int) pt[1];
	 	 	 	 		cclbx=(int) pt[0];
	 	 	 	 		cclby=(int) pt[1];
		        	}
		        	else if (ch5) {
		        		mrtx = (int) pt[0];
	 	 	 	 		mrty = (int) pt[1];
	 	 	 	 		cmrtx=(int) pt[0];
	 	 	 	 		cmrty=(int) pt[1];
		        	}
		        	else if (ch6) {
		        		mrbx = (int) pt[0];
	 	 	 	 		mrby = (int) pt[1];
	 	 	 	 		cmrbx=(int) pt[0];
	 	 	 	 		cmrby=(int) pt[1];
		        	}
		        	else if (ch7) {
		        		mltx = (int) pt[0];
	 	 	 	 		mlty = (int) pt[1];
	 	 	 	 		cmltx=(int) pt[0];
	 	 	 	 		cmlty=(int) pt[1];
		        	}
		        	else if (ch8) {
		        		mlbx = (int) pt[0];
	 	 	 	 		mlby = (int) pt[1];
	 	 	 	 		cmlbx=(int) pt[0];
	 	 	 	 		cmlby=(int) pt[1];
		        	}
		        	else if (ch9) {
		        		rrtx = (int) pt[0];
	 	 	 	 		rrty = (int) pt[1];
	 	 	 	 		crrtx=(int) pt[0];
	 	 	 	 		crrty=(int) pt[1];
		        	}
		        	else if (ch10) {
		        		rrbx = (int) pt[0];
	 	 	 	 		rrby = (int) pt[1];
	 	 	 	 		crrbx=(int) pt[0];
	 	 	 	 		crrby=(int) pt[1];
		        	}
		        	else if (ch11) {
		        		rltx = (int) pt[0];
	 	 	 	 		rlty = (int) pt[1];
	 	 	 	 		crltx=(int) pt[0];
	 	 	 	 		crlty=(int) pt[1];
		        	}
		        	else if (ch12) {
		        		rlbx = (int) pt[0];
	 	 	 	 		rlby = (int) pt[1];
	 	 	 	 		crlbx=(int) pt[0];
	 	 	 	 		crlby=(int) pt[1];
		        	}
		        	
		        	setImageBitmap(Bitmap2);
		            invalidate();
					break;

				case MotionEvent.ACTION_UP:
					
					// Sets the final position and clears only the first flagged point in the same
					// order.
					if (ch) {
		        		paint_cl.setColor(Color.GREEN);
		        		rlcx = (int) pt[0];
	 	 	 	 		rlcy = (int) pt[1];
	 	 	 	 		crlcx=(int) pt[0];
	 	 	 	 		crlcy=(int) pt[1];
	 	 	 	 		ch=false;
		        	}
		        	else if (ch1) {
		        		paint_rl.setColor(Color.GREEN);
		        		clrx = (int) pt[0];
	 	 	 	 		clry = (int) pt[1];
	 	 	 	 		cclrx=(int) pt[0];
	 	 	 	 		cclry=(int) pt[1];
	 	 	 	 		ch1=false;
		        	}
		        	else if (ch2) {
		        		paint_ll.setColor(Color.GREEN);
		        		cllx = (int) pt[0];
	 	 	 	 		clly = (int) pt[1];
	 	 	 	 		ccllx=(int) pt[0];
	 	 	 	 		cclly=(int) pt[1];
	 	 	 	 		ch2=false;
		        	}
		        	else if (ch3) {
		        		paint_ct.setColor(Color.GREEN);
		        		cltx = (int) pt[0];
	 	 	 	 		clty = (int) pt[1];
	 	 	 	 		ccltx=(int) pt[0];
	 	 	 	 		cclty=(int) pt[1];
	 	 	 	 		ch3=false;
		        	}
		        	else if (ch4) {
		        		paint_cb.setColor(Color.GREEN);
		        		clbx = (int) pt[0];
	 	 	 	 		clby = (int) pt[1];
	 	 	 	 		cclbx=(int) pt[0];
	 	 	 	 		cclby=(int) pt[1];
	 	 	 	 		ch4=false;
		        	}
		        	else if (ch5) {
		        		mrtx = (int) pt[0];
	 	 	 	 		mrty = (int) pt[1];
	 	 	 	 		cmrtx=(int) pt[0];
	 	 	 	 		cmrty=(int) pt[1];
	 	 	 	 		ch5=false;
		        	}
		        	else if (ch6) {
		        		mrbx = (int) pt[0];
	 	 	 	 		mrby = (int) pt[1];
	 	 	 	 		cmrbx=(int) pt[0];
	 	 	 	 		cmrby=(int) pt[1];
	 	 	 	 		ch6=false;
		        	}
		        	else if (ch7) {
		        		mltx = (int) pt[0];
	 	 	 	 		mlty = (int) pt[1];
	 	 	 	 		cmltx=(int) pt[0];
	 	 	 	 		cmlty=(int) pt[1];
	 	 	 	 		ch7=false;
		        	}
		        	else if (ch8) {
		        		mlbx = (int) pt[0];
	 	 	 	 		mlby = (int) pt[1];
	 	 	 	 		cmlbx=(int) pt[0];
	 	 	 	 		cmlby=(int) pt[1];
	 	 	 	 		ch8=false;
		        	}
		        	else if (ch9) {
		        		paint_rt.setColor(Color.GREEN);
		        		rrtx = (int) pt[0];
	 	 	 	 		rrty = (int) pt[1];
	 	 	 	 		crrtx=(int) pt[0];
	 	 	 	 		crrty=(int) pt[1];
	 	 	 	 		ch9=false;
		        	}
		        	else if (ch10) {
		        		paint_rb.setColor(Color.GREEN);
		        		rrbx = (int) pt[0];
	 	 	 	 		rrby = (int) pt[1];
	 	 	 	 		crrbx=(int) pt[0];
	 	 	 	 		crrby=(int) pt[1];
	 	 	 	 		ch10=false;
		        	}
		        	else if (ch11) {
		        		paint_lt.setColor(Color.GREEN);
		        		rltx = (int) pt[0];
	 	 	 	 		rlty = (int) pt[1];
	 	 	 	 		crltx=(int) pt[0];
	 	 	 	 		crlty=(int) pt[1];
	 	 	 	 		ch11=false;
		        	}
		        	else if (ch12) {
		        		paint_lb.setColor(Color.GREEN);
		        		rlbx = (int) pt[0];
	 	 	 	 		rlby = (int) pt[1];
	 	 	 	 		crlbx=(int) pt[0];
	 	 	 	 		crlby=(int) pt[1];
	 	 	 	 		ch12=false;
		        	}
					
					

		        	// Every paint goes back to green, whatever was highlighted on touch-down.
		        	paint_rt.setColor(Color.GREEN);
		        	paint_rb.setColor(Color.GREEN);
		        	paint_ct.setColor(Color.GREEN);
		        	paint_cb.setColor(Color.GREEN);
		        	
		        	paint_lt.setColor(Color.GREEN);
		        	paint_lb.setColor(Color.GREEN);
		        	
		        	paint_rl.setColor(Color.GREEN);
		        	paint_cl.setColor(Color.GREEN);
		        	paint_ll.setColor(Color.GREEN);
		        	
		        	paint_rt1.setColor(Color.GREEN);
		        	paint_rb1.setColor(Color.GREEN);
		        	paint_ct1.setColor(Color.GREEN);
		        	paint_cb1.setColor(Color.GREEN);
		        	paint_lt1.setColor(Color.GREEN);
		        	paint_lb1.setColor(Color.GREEN);
		        	paint_rl1.setColor(Color.GREEN);
		        	paint_cl1.setColor(Color.GREEN);
		        	paint_ll1.setColor(Color.GREEN);
		        	
		        	setImageBitmap(Bitmap2);
		        	invalidate();
					break;
				default:
				}
			}
			// Adjust and erase touches are consumed; with zoom on this is skipped and false is
			// returned.
			handled = true;
			}
			return handled;
		}
		
		/**
		 * Removes everything after curIndx; size is re-read after each removal, e.g. curIndx 1
		 * with 4 entries removes index 2 twice, leaving 2.
		 */
		private void clearNextChanges() {
			  int size = changesIndx.size();
			  Log.i("testings", " Curindx "+curIndx+" Size "+size);
			  for(int i=curIndx+1;size > i;size = changesIndx.size())  {
			    changesIndx.remove(i);
			    brushIndx.remove(i);
			  }
			}
		
		/**
		 * Restores orgBit, then redraws the first curIndx strokes, i.e. all applied strokes but
		 * the last: curIndx 2 redraws strokes 0 and 1 and ends at 1; at -1 nothing changes.
		 */
		public void undoChange()  {
		    undoperform=true;
		    setImageBitmap(orgBit);
		    
		    Log.e("undoChange", ""+curIndx);
		    for (int i=curIndx,j=0;i > 0; i--, j++)  {
		      tPath = new Path(changesIndx.get(j));
		      paint.setStrokeWidth(Constant.dpToPx(getContext(), brushIndx.get(j)));
		      c2.drawPath(tPath, paint);
		      tPath.reset();
		      Log.i("testings", i+"  "+j+" "+brushIndx.get(j));
		    }
		    if (curIndx >= 0) curIndx--;
		}
		
		/**
		 * Only acts when a stroke lies beyond curIndx: restores orgBit and redraws strokes
		 * 0..curIndx+1, e.g. curIndx 1 of 3 draws all three and ends at 2.
		 */
		public void redoChange()  {
		    Log.e("redoChange", ""+changesIndx.size());
		    if (curIndx+1 < changesIndx.size()) {
		      undoperform=true;
		      setImageBitmap(orgBit);
		      
		      for (int i=0;i <= curIndx+1; i++)  {
		        tPath = new Path(changesIndx.get(i));
		        paint.setStrokeWidth(Constant.dpToPx(getContext(), brushIndx.get(i)));
		        c2.drawPath(tPath, paint);
		        tPath.reset();
		      }
		      curIndx++;
		    }
		}
	}
	
	/**
	 * Shows the instruction dialog with its animation running; the OK button cancels it.
	 */
	public void showdialog(){
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.instruction_dialog);
		dialog.setTitle(getResources().getString(R.string.ins));
		dialog.setCancelable(true);
		
		ImageView rslimage=(ImageView)dialog.findViewById(R.id.rslimage);
		// The layout's image must hold an AnimationDrawable, or this cast throws.
		AnimationDrawable rslanim = (AnimationDrawable)rslimage.getDrawable();
		rslanim.start();
		
		
		TextView rsltext = (TextView) dialog.findViewById(R.id.rsltext);
		rsltext.setTypeface(ttf);
		
		Button ok_button = (Button) dialog.findViewById(R.id.ok_button);
		// if button is clicked, close the custom dialog
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		 
		dialog.show();
   
	}
	
	
	
	
}
