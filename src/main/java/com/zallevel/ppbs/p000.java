/*
 * Shows a grid of picture buttons, one per frame of an animation resource, and three image views
 * beneath it that reveal three 144-square glyphs of the chosen button, pixel group by pixel group,
 * while its audio clips play. A touch or a menu choice calls select_word on the UI thread, which
 * highlights the button, plays its first clip and sets redraw to 2. TrackThread then reloads the
 * 640x480 index frame for that button and clears the views; it is started only when CheckNote
 * finds a matching provider row. The UI and the thread share button_num, now_bak, redraw,
 * mediaPlayer and the bitmaps, and they take the activity's lock for player swaps and handoffs. In
 * whole-reading mode a finished word posts a message that, 1440 ms later, moves on to the next
 * button.
 */
package com.zallevel.ppbs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class p000 extends Activity {
	Bitmap scaledBitmap;
	Bitmap unscaledBitmap;
	int dstWidth = 180;
	int dstHeight = 60;
	private static final String TAG = "YZF_p000";
	AnimationDrawable word_anim;
	GridView gridView;
	LinearLayout linearLayout1;
	/**
	 * Created with the activity on the main thread, so yzf_runnable posted here runs on the UI
	 * thread; every cancel goes through removeCallbacks on this same handler.
	 */
	Handler handler2 = new Handler();
    int now_bak;
    int old_bak;
    protected static final int SWITCH_ANIM = 0x800000;
    protected static final int SWITCH_MUSIC = 0x800001;
    protected static final int GS_gridview = 0x800002;
	int k_i = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate 0420");
		super.onCreate(savedInstanceState);
		// The restored index must be in place before the buttons are built below, because
		// imageButton[button_num] gets its initial highlight and first clip from it.
		if (savedInstanceState != null) {
			button_num = savedInstanceState.getInt("button_num");
			display_mode = savedInstanceState.getInt("display_mode");
		}
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
		//锁定屏幕显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.p000);
		
		// Created but not started; it starts only at the end of onCreate, after the bitmaps, views
		// and track_buff it reads exist, and only when CheckNote succeeds.
		thread = new Thread(new TrackThread());
	
	 	gridView = (GridView)findViewById(R.id.gridView1);
		gridView.setAdapter(new ImageAdapter(this));
        // Margins are given in a 640x480 design space and scaled to the real display, multiplying
        // before the integer division; e.g. on a 1280x720 display left is 45*1280/640 = 90 and
        // bottom is 240*720/480 = 360.
        Rect rect = new Rect();
        rect.left   = 45*getWindowManager().getDefaultDisplay().getWidth()/640;
        rect.top    = 20*getWindowManager().getDefaultDisplay().getHeight()/480;
        rect.right  = 20*getWindowManager().getDefaultDisplay().getWidth()/640;
        rect.bottom = 240*getWindowManager().getDefaultDisplay().getHeight()/480;
        LayoutParams lp = gridView.getLayoutParams();
    	 (( MarginLayoutParams) lp).setMargins(rect.left, rect.top, rect.right, rect.bottom);
    	gridView.setHorizontalSpacing( 10*getWindowManager().getDefaultDisplay().getWidth()/640);
    	gridView.setVerticalSpacing( 11*getWindowManager().getDefaultDisplay().getHeight()/480);

        AnimationDrawable m_anim = (AnimationDrawable)getResources().getDrawable(R.anim.k000);
        // The frame count of this animation decides how many buttons exist; it must not exceed
        // BUTTON_MAX (256), and soundIds only has clips for 60 buttons.
        button_max = m_anim.getNumberOfFrames();
	  
	        for ( int i = 0; i < button_max; i++) {		
				imageButton[i] = new ImageButton(this);
				// 按钮背景图片的资源 id 连续排列
				imageButton[i].setBackgroundDrawable(getResources().getDrawable(
								 R.drawable.k000_000 + i  ));
				imageButton[i].setScaleType(ImageView.ScaleType.FIT_XY);
				imageButton[i]
						.setLayoutParams(new AbsListView.LayoutParams(100*getWindowManager().getDefaultDisplay().getWidth()/640, 30*getWindowManager()
								.getDefaultDisplay().getHeight() /480));
				imageButton[i].setTag(i);
				// Only ACTION_DOWN selects, and it also drops back to point reading; returning
				// true consumes every event of the touch.
				imageButton[i].setOnTouchListener(new ImageButton.OnTouchListener() {
		        	@Override
		        	public boolean onTouch(View v, MotionEvent e) {
		        		switch (e.getAction()) {
		        		case MotionEvent.ACTION_DOWN:
		        			k_i = (Integer) v.getTag();
		        			display_mode = 0; 
					     	select_word(button_num, k_i);
		    	    		break;
		        	       	}
		        	return true;
		        	}
				});
				
	        }
	        // Marks the restored or first button with the k001 series; later selections use the
	        // k000 series offset by 60 instead.
	        imageButton[button_num].setBackgroundDrawable(getResources().getDrawable(
							R.drawable.k001_000 + button_num));

	        Drawable dr = getResources().getDrawable(
					R.drawable.k002_003);
	        
        // rect_s covers the 192-square source bitmap, which holds a 144-square glyph at offset
        // (21,24); rect_o takes the size of the k002_003 drawable, so each glyph is scaled to that
        // size when copied.
        rect_s.left= 0;
        rect_s.right= 192;
        rect_s.top= 0;
        rect_s.bottom= 192;
        
        rect_o.left= 0;
        rect_o.right= dr.getIntrinsicWidth();
        rect_o.top= 0;
        rect_o.bottom= dr.getIntrinsicHeight();
        
        // Each view shows its own word_bitmap_o, so the thread paints into these bitmaps directly
        // and then only has to invalidate the view.
        word_bitmap_o[0] = Bitmap.createBitmap(rect_o.right, rect_o.bottom, Config.ARGB_8888);
        word_bitmap_o[1] = Bitmap.createBitmap(rect_o.right, rect_o.bottom, Config.ARGB_8888);
        word_bitmap_o[2] = Bitmap.createBitmap(rect_o.right, rect_o.bottom, Config.ARGB_8888);
        
        word_bitmap_s[0] = Bitmap.createBitmap(rect_s.right, rect_s.bottom, Config.ARGB_8888);
        word_bitmap_s[1] = Bitmap.createBitmap(rect_s.right, rect_s.bottom, Config.ARGB_8888);
        word_bitmap_s[2] = Bitmap.createBitmap(rect_s.right, rect_s.bottom, Config.ARGB_8888);
        
        imageViewX[0] = (ImageView)findViewById(R.id.imageView1);
        rect.left   = 30*getWindowManager().getDefaultDisplay().getWidth()/640;
        rect.top    = 265*getWindowManager().getDefaultDisplay().getHeight()/480;
        rect.right  = 435*getWindowManager().getDefaultDisplay().getWidth()/640;
        rect.bottom = 30*getWindowManager().getDefaultDisplay().getHeight()/480;
        lp = imageViewX[0].getLayoutParams();
      	 (( MarginLayoutParams) lp).setMargins(rect.left, rect.top, rect.right, rect.bottom);
        
           
        imageViewX[1] = (ImageView)findViewById(R.id.imageView2);
        rect.left   = 230*getWindowManager().getDefaultDisplay().getWidth()/640;
        rect.top    = 265*getWindowManager().getDefaultDisplay().getHeight()/480;
        rect.right  = 230*getWindowManager().getDefaultDisplay().getWidth()/640;
        rect.bottom = 30*getWindowManager().getDefaultDisplay().getHeight()/480;
        lp = imageViewX[1].getLayoutParams();
      	 (( MarginLayoutParams) lp).setMargins(rect.left, rect.top, rect.right, rect.bottom);
      	 
         imageViewX[2] = (ImageView)findViewById(R.id.imageView3);
         rect.left   = 430*getWindowManager().getDefaultDisplay().getWidth()/640;
         rect.top    = 265*getWindowManager().getDefaultDisplay().getHeight()/480;
         rect.right  = 30*getWindowManager().getDefaultDisplay().getWidth()/640;
         rect.bottom = 30*getWindowManager().getDefaultDisplay().getHeight()/480;
         lp = imageViewX[2].getLayoutParams();
       	 (( MarginLayoutParams) lp).setMargins(rect.left, rect.top, rect.right, rect.bottom);
	 imageViewX[0].setImageBitmap(word_bitmap_o[0]);
	 imageViewX[1].setImageBitmap(word_bitmap_o[1]);
	 imageViewX[2].setImageBitmap(word_bitmap_o[2]);
        // Preloads the frame for the first group of buttons: a 48-byte header is skipped, then
        // 614400 bytes, 640*480 pixels of two bytes each, fill track_buff.
        inputStream = getResources().openRawResource(R.raw.bb2ca0);
        try {
    	inputStream.skip(48);
    	inputStream.read(track_buff, 0, 307200*2);
        } catch (IOException e) {
        e.printStackTrace();
        }
//退出按钮
      	 ImageButton exit_Button = (ImageButton) findViewById(R.id.EXIT_Button);
      	 rect.left   = 580*getWindowManager().getDefaultDisplay().getWidth()/640;
      	 rect.top    = 10*getWindowManager().getDefaultDisplay().getHeight()/480;
      	 rect.right  = 10*getWindowManager().getDefaultDisplay().getWidth()/640;
      	 rect.bottom = 415*getWindowManager().getDefaultDisplay().getHeight()/480;
      	 lp = exit_Button.getLayoutParams();
       	 (( MarginLayoutParams) lp).setMargins(rect.left, rect.top, rect.right, rect.bottom);
         exit_Button.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		finish();
        	}
         });
            // Plays the first of the current button's three clips; on a fresh instance mediaPlayer
            // is still null here.
            if (mediaPlayer != null)
   		mediaPlayer.release();
   	mediaPlayer = MediaPlayer.create(this,
   			(soundIds[button_num*3]));
   	      mediaPlayer.start();
   	     try {
   			// Without a matching row the thread never starts, so the buttons and sound still work
   			// but no glyph is drawn; an exception from the lookup is printed and has the same
   			// effect.
   			if ( CheckNote())	{
					TrackThread_Run = 1; 
					thread.start();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onOptionsItemSelected switches on the item ids 0, 1 and 2; the titles read point
		// reading, whole reading and exit.
		menu.add(0, 0, 1, "点读").setIcon(R.drawable.k004_001);
		menu.add(0, 1, 2, "整读").setIcon(R.drawable.k004_002);
		menu.add(0, 2, 3, "退出").setIcon(R.drawable.k004_003);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			handler2.removeCallbacks(yzf_runnable);
		display_mode = 0; 	
		break;
		// Whole reading restarts from button 0 and turns on auto-advance, while point reading only
		// cancels the pending advance and leaves the current word drawing.
		case 1:
			handler2.removeCallbacks(yzf_runnable);
		display_mode = 1;
		select_word(button_num, 0);	
		break;
		case 2:
			finish();
		break;
		}
		return true;
	}

	int button_max;
	/**
	 * Capacity only; the live count is button_max, which the adapter reports.
	 */
	ImageButton[] imageButton = new ImageButton[p000.BUTTON_MAX];
	StateListDrawable[] stateListDrawable = new StateListDrawable[BUTTON_MAX];
	/**
	 * Called on the UI thread from a touch, the menu or yzf_runnable. Being synchronized, it
	 * cannot interleave with onDestroy or with the thread's locked player and redraw blocks. E.g.
	 * select_word(4, 5) restores k000_004, shows k000_000+65 and plays soundIds[15].
	 */
	public synchronized void select_word(int old, int now) {
		handler2.removeCallbacks(yzf_runnable);
		old_bak = old;
		now_bak = now;
		//for整读		
		if (display_mode == 1) {
			// Scrolls the grid so that a button reached by auto-advance stays visible.
			gridView.setSelection(now);
		}
		imageButton[old].setBackgroundDrawable(getResources().getDrawable(R.drawable.k000_000+old));
		button_num = now;
		imageButton[now].setBackgroundDrawable(getResources().getDrawable(R.drawable.k000_000+now+60));//设置选中状态的图片
		// Tells the thread to drop the current word; the thread loads the frame for now_bak in
		// case 2.
		redraw = 2;
		//停止播放
		if (mediaPlayer != null)
			mediaPlayer.release();
		// Clip 0 of the new button; the thread plays clips 1 and 2 as the later glyphs start.
		mediaPlayer = MediaPlayer.create(this,
				(soundIds[button_num*3]));
		mediaPlayer.start();
	}

	MediaPlayer mediaPlayer;
	/**
	 * Clearing TrackThread_Run only ends the thread's loop at its next check, and the thread is
	 * not joined. The lock keeps a player swap already under way from racing the release here.
	 */
	protected synchronized void onDestroy() {
		Log.v(TAG, "onDestroy 0420");
		if (mediaPlayer != null)
			mediaPlayer.release();
		handler2.removeCallbacks(yzf_runnable);
		TrackThread_Run = 0; 
		super.onDestroy();
		
	}

	/**
	 * These lifecycle callbacks only log; the drawing thread keeps running while the activity is
	 * paused or stopped, and only onDestroy stops it.
	 */
	protected void onPause() {
		Log.v(TAG, "onPause 0420");
		super.onPause();
		
	}

	protected void onRestart() {
		Log.v(TAG, "onRestart 0420");
		super.onRestart();
	}

	protected void onResume() {
		Log.v(TAG, "onResume 0420");
		super.onResume();
	}

	protected void onStart() {
		Log.v(TAG, "onStart 0420");
		super.onStart();
	}

	protected void onStop() {
		Log.v(TAG, "onStop 0420");
		super.onStop();
	}

	/**
	 * Hands the grid the prebuilt buttons by position and ignores convertView, so each cell is
	 * always the same ImageButton whose background select_word changes directly.
	 */
	public class ImageAdapter extends BaseAdapter {

		public ImageAdapter(Context c) {
		}

		@Override
		public int getCount() {
			return button_max;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return imageButton[position];
		}
	}

	/**
	 * Pairs with the restore at the top of onCreate; progress within the glyphs is not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("button_num", button_num);
		outState.putInt("display_mode",display_mode);
		super.onSaveInstanceState(outState);
	}

	int button_num = 0;
	int display_mode = 0;
	final static int BUTTON_MAX = 256;
	/**
	 * Acts only in whole-reading mode and otherwise moves from button n to n+1. E.g. with
	 * button_max 60 and button_num 59, button_num becomes 60, is clamped back to 59 and the mode
	 * drops to point reading without a new select_word.
	 */
	Runnable yzf_runnable = new Runnable() {
		public void run() {
			if (display_mode == 1) {
				int old_num = button_num;
				button_num++;
				if (button_num >= button_max) {
					button_num = button_max - 1; // 最后一张，固定不变
					display_mode = 0; // 整读 一轮 恢复为点读
				} else {
					select_word(old_num, button_num);
				}
			}
		}
	};

	/**
	 * Created on the main thread, so the thread's SWITCH_ANIM message is handled on the UI thread,
	 * which schedules the advance 1440 ms after the third glyph ends.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SWITCH_ANIM:
				handler2.postDelayed(yzf_runnable, 1400+40);
				break;
			}
		}
	};
	
	int w_num = 0;
	int w_button_num = 0;
	int track_index = 0;
	Bitmap[] word_bitmap_o = new Bitmap[3];
	Bitmap[] word_bitmap_s = new Bitmap[3];
	/**
	 * One 640x480 frame of little-endian 16-bit values with rows stored bottom-up, holding nine
	 * 144-square tiles: three buttons of three glyphs each.
	 */
	byte[] track_buff = new byte[307200*2];
	
	 ImageView[] imageViewX= new ImageView[3];
	 Rect rect_o = new Rect();
	 Rect rect_s = new Rect();

	/**
	 * Tile size in the frame, and the tile's top-left offset inside each 192-square source bitmap.
	 */
	static final int w_height = 144;
	static final int w_width = 144;
	static final int W_L_X = 21;
	static final int W_U_Y = 24;
	
	 /**
	  * 0 means draw the current word, 1 means wait after all three glyphs, 2 means reset; both
	  * threads write it, hence volatile.
	  */
	 volatile int redraw = 0;
	 int draw_syn = 0;
	 Thread thread;
	 InputStream inputStream;
	 Canvas canvas;
	 /**
	  * The thread loops while this is 1; onCreate sets it before start and onDestroy clears it.
	  */
	 volatile int TrackThread_Run = 0;
	class TrackThread implements Runnable 
	{
		
		public void run() {
			Log.v(TAG, "Thread run 0419");
			null_num = 4;
			redraw  = 0;
			canvas = new Canvas(word_bitmap_o[0]);
			long time_last = System.currentTimeMillis();
			// Spins for about 100 ms before the main loop; this and the other waits in the thread
			// busy-loop on the clock instead of sleeping.
			while ((System.currentTimeMillis()  - time_last) <=100 ) {}
			
			while (TrackThread_Run == 1 ) {
				// redraw 1 matches no case, so the loop keeps polling until select_word sets 2 or
				// onDestroy stops it.
				switch(redraw) {
					case 0:
				    	time_last = System.currentTimeMillis();
						while ((System.currentTimeMillis()  - time_last) <=10 ) {}
						int tt = 0;
						// Tile number 0 to 8, where button_num*3%9 gives this button's tile row
						// within its group of three and w_num gives the column; e.g. button 4
						// gives 12%9 = 3, so its second glyph is tile 4, row 1 column 1.
						w_button_num = button_num*3 %9  +w_num;
						for (int yi = 0; yi < w_height; yi++) {
							// Rows are read upward from row 479, at 1280 bytes per row; for tile 4
							// at xi = yi = 0 the byte index is (479-144)*1280 + 144*2 = 429088.
							for (int xi = 0; xi < w_width; xi++) {
								 // 每个像素 16 位，低 14 位为笔画序号
								 int index_yzf = (479-yi-((w_button_num/3)*w_height))*640*2 + (xi+((w_button_num%3)*w_width))*2;
								 int index_val = ((track_buff[index_yzf]&0xff) | ((track_buff[index_yzf+1]&0xff)<<8));
								 // A value of zero is empty background; a match paints the pixel
								 // black, so each pass adds every pixel that carries the current
								 // index at once.
								 if (   ((index_val&0x3fff) == track_index) && (index_val != 0)   ) {
									 word_bitmap_s[w_num].setPixel(xi+W_L_X, yi+W_U_Y, 0xff000000);
									 tt++;
								 }
							}
						}
						// Something was drawn, so the thread moves to the next index, resets the
						// miss budget, scales the source into the view's bitmap and pads the pass
						// to 16 ms from its start.
						if (tt != 0) {
							track_index++;
							null_num = 4;
							canvas.drawBitmap(word_bitmap_s[w_num], rect_s, rect_o, null );
							imageViewX[w_num].postInvalidate();
							 while ((System.currentTimeMillis()  - time_last) <=16 ) {}
						}
						else if ((track_index&0x3C00) == 0x3C00)	{
							w_num++;
							if (w_num == 3)	{
								// A word that select_word chose meanwhile (redraw 2) keeps its reset.
								synchronized (p000.this) {
									if (redraw == 0) {
										Message	m = new Message();
										m.what = SWITCH_ANIM;
										mHandler.sendMessage(m);
										redraw = 1;
									}
								}
							}
							else {
								// The next glyph draws into the next view's bitmap, starting again
								// from index 0.
								canvas = new Canvas(word_bitmap_o[w_num]);
								track_index = 0;
								null_num = 4;
								w_button_num++;
							}
							
							// select_word already played clip 0 of this button. Here w_num 2 plays
							// clip 1 and w_num 3 plays clip 2.
							// The player is shared with select_word and onDestroy, so it is replaced
							// under their lock, and not once a new word or onDestroy has taken over.
							if (w_num  >= 2) {
								synchronized (p000.this) {
									if (redraw != 2 && TrackThread_Run == 1) {
										if (mediaPlayer != null)
											mediaPlayer.release();
										mediaPlayer = MediaPlayer.create(p000.this, soundIds[button_num*3+w_num-1]);
										mediaPlayer.start();
									}
								}
							}
							try {
								// Pauses a second after each glyph, the last one included, before
								// the next pass.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						else {
							// Up to four empty passes step one index at a time, and the fifth
							// jumps to the start of the next 1024 block; e.g. from 37 the misses
							// go to 38, 39, 40 and 41, then (41+1024)&0x3C00 = 1024.
							if (null_num == 0) {
								null_num = 4;
								track_index =  (track_index+1024)&0x3C00;
							}
							else {
								null_num--;
								track_index++;
							}
						}
						break;
					case 2:
						   // redraw is cleared before now_bak is read, so a selection made during
						   // this reload sets redraw to 2 again and is reloaded on the next pass
						   // instead of being lost.
						   redraw = 0 ;
						   track_index = 0;
						   null_num = 4;
						   w_num = 0;
						   // Each file holds three buttons, so now_bak/3 picks the file; e.g.
						   // button 4 loads the file for group 1, and groups not listed fall
						   // through to the last resource.
						   if (now_bak/3  == 0)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca0);
						   else if (now_bak/3  == 1)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca1);
						   else if (now_bak/3  == 2)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca2);
						   else if (now_bak/3  == 3)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca3);
						   else if (now_bak/3  == 4)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca4);
						   else if (now_bak/3  == 5)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca5);
						   else if (now_bak/3  == 6)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca6);
						   else if (now_bak/3  == 7)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca7);
						   else if (now_bak/3  == 8)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca8);
						   else if (now_bak/3  == 9)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca9);
						   else if (now_bak/3  == 10)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca11);
						   else if (now_bak/3  == 11)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca12);
						   else if (now_bak/3  == 12)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca13);
						   else if (now_bak/3  == 13)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca14);
						   else if (now_bak/3  == 14)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca15);
						   else if (now_bak/3  == 15)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca16);
						   else if (now_bak/3  == 16)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca17);
						   else if (now_bak/3  == 17)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca18);
						   else if (now_bak/3  == 18)
			  					inputStream = getResources().openRawResource(R.raw.bb2ca19);
						   else
			  					inputStream = getResources().openRawResource(R.raw.bb2ca10);					   
	    						// Uses the same header skip and full-frame read as the preload in
	    						// onCreate.
	    						try {
	    							inputStream.skip(48);
	    							inputStream.read(track_buff, 0, 307200*2);
	    				        } catch (IOException e) {
	    				        e.printStackTrace();
	    				        }
	    					
	    						// Clears each glyph area of the source bitmaps to transparent,
	    						// erases the view bitmaps and refreshes all three views, pacing
	    						// each view to 16 ms.
	    						for (int i = 0; i < 3; i++) {
									for (int yi = 0; yi < w_height; yi++) {
										for (int xi = 0; xi < w_width; xi++) {
											 word_bitmap_s[i].setPixel(xi+W_L_X, yi +W_U_Y,  0);
										}
									}
									   word_bitmap_o[i].eraseColor(0);
									   canvas.drawBitmap(word_bitmap_s[i], rect_s, rect_o, null );
									   imageViewX[i].postInvalidate();
									   time_last = System.currentTimeMillis();
									 while ((System.currentTimeMillis()  - time_last) <=16 ) {}
	    						}
							   // Drawing restarts on the first view's bitmap, and the next pass
							   // returns to case 0 with w_num at 0.
							   canvas = new Canvas(word_bitmap_o[0]);
					}
				}
			}
		}
	
	/**
	 * Holds three clips per button in button order, 180 entries for 60 buttons; button n uses
	 * entries 3n, 3n+1 and 3n+2, e.g. button 2 plays entries 6, 7 and 8.
	 */
	Integer[] soundIds = { R.raw.ppbs01lda,
			R.raw.ppbs01ldb, R.raw.ppbs01ldc, R.raw.ppbs02tba,
			R.raw.ppbs02tbb, R.raw.ppbs02tbc, R.raw.ppbs03yza,
			R.raw.ppbs03yzb, R.raw.ppbs03yzc, R.raw.ppbs04pca,
			R.raw.ppbs04pcb, R.raw.ppbs04pcc, R.raw.ppbs05ska,
			R.raw.ppbs05skb, R.raw.ppbs05skc,

			R.raw.ppbs06lda, R.raw.ppbs06ldb, R.raw.ppbs06ldc,
			R.raw.ppbs07tza, R.raw.ppbs07tzb, R.raw.ppbs07tzc,
			R.raw.ppbs08dra, R.raw.ppbs08drb, R.raw.ppbs08drc,
			R.raw.ppbs09bza, R.raw.ppbs09bzb, R.raw.ppbs09bzc,
			R.raw.ppbs10sza, R.raw.ppbs10szb, R.raw.ppbs10szc,

			R.raw.ppbs11jza, R.raw.ppbs11jzb, R.raw.ppbs11jzc,
			R.raw.ppbs12dra, R.raw.ppbs12drb, R.raw.ppbs12drc,
			R.raw.ppbs13sra, R.raw.ppbs13srb, R.raw.ppbs13src,
			R.raw.ppbs14sda, R.raw.ppbs14sdb, R.raw.ppbs14sdc,
			R.raw.ppbs15jza, R.raw.ppbs15jzb, R.raw.ppbs15jzc,

			R.raw.ppbs18gza, R.raw.ppbs18gzb, R.raw.ppbs18gzc,
			R.raw.ppbs17bga, R.raw.ppbs17bgb, R.raw.ppbs17bgc,
			R.raw.ppbs16sxa, R.raw.ppbs16sxb, R.raw.ppbs16sxc,
			R.raw.ppbs19zza, R.raw.ppbs19zzb, R.raw.ppbs19zzc,
			R.raw.ppbs20tta, R.raw.ppbs20ttb, R.raw.ppbs20ttc,

			R.raw.ppbs21cza, R.raw.ppbs21czb, R.raw.ppbs21czc,
			R.raw.ppbs22nza, R.raw.ppbs22nzb, R.raw.ppbs22nzc,
			R.raw.ppbs23yza, R.raw.ppbs23yzb, R.raw.ppbs23yzc,
			R.raw.ppbs24tsa, R.raw.ppbs24tsb, R.raw.ppbs24tsc,
			R.raw.ppbs25fka, R.raw.ppbs25fkb, R.raw.ppbs25fkc,

			R.raw.ppbs26sra, R.raw.ppbs26srb, R.raw.ppbs26src,
			R.raw.ppbs27spa, R.raw.ppbs27spb, R.raw.ppbs27spc,
			R.raw.ppbs28zwa, R.raw.ppbs28zwb, R.raw.ppbs28zwc,
			R.raw.ppbs29fca, R.raw.ppbs29fcb, R.raw.ppbs29fcc,
			R.raw.ppbs30sza, R.raw.ppbs30szb, R.raw.ppbs30szc,

			R.raw.ppbs33nza, R.raw.ppbs33nzb, R.raw.ppbs33nzc,
			R.raw.ppbs34sda, R.raw.ppbs34sdb, R.raw.ppbs34sdc,
			R.raw.ppbs35hza, R.raw.ppbs35hzb, R.raw.ppbs35hzc,
			R.raw.ppbs36sza, R.raw.ppbs36szb, R.raw.ppbs36szc,
			R.raw.ppbs37wza, R.raw.ppbs37wzb, R.raw.ppbs37wzc,

			R.raw.ppbs38mza, R.raw.ppbs38mzb, R.raw.ppbs38mzc,
			R.raw.ppbs39nza, R.raw.ppbs39nzb, R.raw.ppbs39nzc,
			R.raw.ppbs40fwa, R.raw.ppbs40fwb, R.raw.ppbs40fwc,
			R.raw.ppbs41bza, R.raw.ppbs41bzb, R.raw.ppbs41bzc,
			R.raw.ppbs42yza, R.raw.ppbs42yzb, R.raw.ppbs42yzc,

			R.raw.ppbs43cza, R.raw.ppbs43czb, R.raw.ppbs43czc,
			R.raw.ppbs44sza, R.raw.ppbs44szb, R.raw.ppbs44szc,
			R.raw.ppbs45mza, R.raw.ppbs45mzb, R.raw.ppbs45mzc,
			R.raw.ppbs46jza, R.raw.ppbs46jzb, R.raw.ppbs46jzc,
			R.raw.ppbs47hma, R.raw.ppbs47hmb, R.raw.ppbs47hmc,

			R.raw.ppbs48dza, R.raw.ppbs48dzb, R.raw.ppbs48dzc,
			R.raw.ppbs49jza, R.raw.ppbs49jzb, R.raw.ppbs49jzc,
			R.raw.ppbs50mza, R.raw.ppbs50mzb, R.raw.ppbs50mzc,
			R.raw.ppbs51hza, R.raw.ppbs51hzb, R.raw.ppbs51hzc,
			R.raw.ppbs52zza, R.raw.ppbs52zzb, R.raw.ppbs52zzc,

			R.raw.ppbs53zza, R.raw.ppbs53zzb, R.raw.ppbs53zzc,
			R.raw.ppbs54xza, R.raw.ppbs54xzb, R.raw.ppbs54xzc,
			R.raw.ppbs55kza, R.raw.ppbs55kzb, R.raw.ppbs55kzc,
			R.raw.ppbs56rza, R.raw.ppbs56rzb, R.raw.ppbs56rzc,
			R.raw.ppbs57yza, R.raw.ppbs57yzb, R.raw.ppbs57yzc,

			R.raw.ppbs58yza, R.raw.ppbs58yzb, R.raw.ppbs58yzc,
			R.raw.ppbs31zza, R.raw.ppbs31zzb, R.raw.ppbs31zzc,
			R.raw.ppbs32jsa, R.raw.ppbs32jsb, R.raw.ppbs32jsc,
			
			R.raw.ppbs01lda, R.raw.ppbs01ldb, R.raw.ppbs01ldc, R.raw.ppbs02tba,
			R.raw.ppbs02tbb, R.raw.ppbs02tbc
			};

	/**
	 * Looks for NotePad notes whose title equals what SimpleCrypto.encrypt returns for "mb" and
	 * this device's UUID, and returns true when at least one row exists. The cursor comes from
	 * managedQuery, so the activity manages its lifetime.
	 */
	private boolean CheckNote() throws Exception   {
		Cursor cursor = null;
		String[] projection = new String[] {
				"_id", // 0
				"title", // 1
				"note", // 2
				"created", // 3
		    	"modified", // 4    	
		};
		String selection = new StringBuilder("title" + "=?")
		.toString();
		String selectWhere = SimpleCrypto.encrypt("mb", getUUID(p000.this));
		String[] selectType = {selectWhere};				
		cursor = managedQuery(NotePad.Notes.CONTENT_URI, projection,
				selection, selectType, null);
		if (cursor.moveToFirst() )  
		return true;
		else 
			return false;
	}

	/**
	 * Builds a UUID from the hash codes of three device identifiers, so the same identifiers give
	 * the same string on every run. The Android ID's hash fills the high 64 bits, and the device
	 * ID's hash shifted left 32 and ORed with the SIM serial's hash fills the low 64. String
	 * concatenation turns a null identifier into the text "null" before hashing.
	 */
	public String getUUID(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();

		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32 | tmSerial.hashCode()));
		String deviceId = deviceUuid.toString();
		deviceId = deviceUuid.toString();
		return deviceId;
	}
	
	
	/**
	 * Counts the misses left before track_index jumps to the next 1024 block; it is reset to 4
	 * whenever a pixel is drawn, a glyph changes or the word resets.
	 */
	int null_num;
}
