/*
 * Robolectric tests of the p000 activity covering its start state, touch selection, the stroke
 * thread's drawing and sound, whole-read stepping, exit and recreation. Each test gets a fresh
 * activity from setUp, and tearDown destroys it if it is still alive and waits for its stroke
 * thread. The stroke thread runs beside the test thread, so tests poll shared fields through await
 * and then idle the main looper to deliver what that thread posted. Clip k of button n is
 * soundIds[n * 3 + k], with k = 0, 1, 2 for clips a, b and c; button 4, for example, uses 12, 13
 * and 14.
 */
package com.zallevel.ppbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P000Test {
	/**
	 * Opaque black as getPixel returns it; a cleared, transparent pixel reads as 0.
	 */
	static final int BLACK = 0xff000000;
	/**
	 * Copy-on-write because the stroke thread opens clips b and c, adding to this list while the
	 * test thread reads it.
	 */
	final List<DataSource> played = new CopyOnWriteArrayList<>();
	ActivityController<p000> controller;
	p000 activity;

	@Before
	public void setUp() {
		// Robolectric decodes no audio: it is told each clip's length, and each clip opened is noted.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// A 200 ms clip that prepares with no delay, so playback finishes quickly under the
			// looper.
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
		controller = Robolectric.buildActivity(p000.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() throws InterruptedException {
		// The exit test already destroys the activity, so the lifecycle calls are skipped here in
		// that case.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// Joining a thread that was never started returns at once, so this also covers tests that
		// leave the stroke thread unstarted.
		activity.thread.join(20000);
	}

	/** Starts the stroke thread as onCreate does after a check that passed, and waits until it runs. */
	void startStrokes() {
		activity.TrackThread_Run = 1;
		activity.thread.start();
		// The thread sets canvas once it is running, so this wait proves the thread has begun its
		// loop.
		await(() -> activity.canvas != null);
	}

	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			// Fails the test once 60 seconds have passed; otherwise the condition is checked again
			// every 10 ms.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the word's clip c plays and the main thread is told that the word is done. */
	void awaitWordDone() {
		// Both conditions are needed: redraw alone can be 1 before clip c is the player's source.
		await(() -> activity.redraw == 1 && playing() == activity.soundIds[activity.button_num * 3 + 2]);
		// Delivers the messages the stroke thread posted to the main thread, such as scheduling
		// the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int button) {
		// Only a down event at (0, 0) is sent; the tests expect this alone to select the word.
		activity.imageButton[button].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	int imageOf(int button) {
		// In these tests a k001_ image marks the selected button and a k000_ image an unselected
		// one.
		return shadowOf(activity.imageButton[button].getBackground()).getCreatedFromResId();
	}

	DataSource clip(int index) {
		// Builds the same source the player opens for a raw clip, so entries in played can be
		// compared with it.
		return DataSource.toDataSource(activity, Uri.parse("android.resource://com.zallevel.ppbs/" + activity.soundIds[index]));
	}

	int playing() {
		return shadowOf(activity.mediaPlayer).getSourceResId();
	}

	boolean stepPending() {
		return activity.handler2.hasCallbacks(activity.yzf_runnable);
	}

	@Test
	public void startShowsTheGridPlaysClipAAndTheCheckRefuses() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(60, activity.gridView.getAdapter().getCount());
		assertEquals(R.drawable.k001_000, imageOf(0));
		assertEquals(R.drawable.k000_001, imageOf(1));
		for (int id : new int[] {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.EXIT_Button}) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertEquals(R.raw.ppbs01lda, playing());
		// The registration check finds no notes provider under Robolectric and fails, so the
		// stroke thread is never started.
		assertEquals(Thread.State.NEW, activity.thread.getState());

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("点读", menu.findItem(0).getTitle());
		assertEquals("整读", menu.findItem(1).getTitle());
		assertEquals("退出", menu.findItem(2).getTitle());
	}

	@Test
	public void touchSelectsTheWordAndPlaysItsClipA() {
		touch(7);
		assertEquals(R.drawable.k000_000, imageOf(0));
		assertEquals(R.drawable.k001_007, imageOf(7));
		assertEquals((int) activity.soundIds[21], playing());
		assertEquals(7, activity.button_num);
		assertEquals(2, activity.redraw);
	}

	@Test
	public void touchDuringWholeReadReturnsToPointRead() {
		shadowOf(activity).clickMenuItem(1);
		assertEquals(1, activity.display_mode);
		touch(5);
		assertEquals(0, activity.display_mode);
		// Running the step in point read leaves the button where the touch put it.
		activity.yzf_runnable.run();
		assertEquals(5, activity.button_num);
	}

	@Test
	public void strokeThreadDrawsTheWordAndPlaysClipsBAndC() {
		Arrays.fill(activity.track_buff, (byte) 0);
		// Painting this bitmap red shows that the thread clears it: the corner pixel must read
		// back as transparent.
		activity.word_bitmap_o[2].eraseColor(Color.RED);
		startStrokes();
		touch(4);
		awaitWordDone();
		// The last three clips opened are a, b and c of button 4, in that order.
		assertEquals(Arrays.asList(clip(12), clip(13), clip(14)), played.subList(played.size() - 3, played.size()));
		for (int i = 0; i < 3; i++) {
			assertEquals(BLACK, activity.word_bitmap_o[i].getPixel(93, 96));
			assertEquals(0, activity.word_bitmap_o[i].getPixel(5, 5));
		}
		assertTrue(stepPending());
	}

	@Test
	public void onlyTheCurrentStrokeIsDrawnAndBackgroundNever() {
		byte[] map = activity.track_buff;
		Arrays.fill(map, (byte) 0);
		// Button 0's first character, tile 0: {x, y, value}.
		int[][] pixels = {{10, 10, 1}, {20, 10, 0xC000 | 0x3801}, {30, 10, 12}};
		for (int[] p : pixels) {
			// The map holds 640x480 little-endian 16-bit values with the bottom row stored first;
			// pixel (10, 10) goes to 469 * 1280 + 20 = 600340.
			int index = (479 - p[1]) * 640 * 2 + p[0] * 2;
			map[index] = (byte) p[2];
			map[index + 1] = (byte) (p[2] >> 8);
		}
		startStrokes();
		await(() -> activity.word_bitmap_s[0].getPixel(10 + p000.W_L_X, 10 + p000.W_U_Y) == BLACK);
		assertEquals("a later stroke waits its turn", 0, activity.word_bitmap_s[0].getPixel(20 + p000.W_L_X, 10 + p000.W_U_Y));
		// Once w_num reaches 1 the thread has moved on from the first stroke.
		await(() -> activity.w_num >= 1);
		assertEquals("high bits are not the stroke number", BLACK, activity.word_bitmap_s[0].getPixel(20 + p000.W_L_X, 10 + p000.W_U_Y));
		assertEquals("a gap of empty strokes ends the group", 0, activity.word_bitmap_s[0].getPixel(30 + p000.W_L_X, 10 + p000.W_U_Y));
		assertEquals("background", 0, activity.word_bitmap_s[0].getPixel(40 + p000.W_L_X, 10 + p000.W_U_Y));
	}

	@Test
	public void wholeReadStepsAfterEachWordUntilPointRead() {
		startStrokes();
		touch(3);
		shadowOf(activity).clickMenuItem(1);
		assertEquals(0, activity.button_num);
		assertEquals(R.drawable.k001_000, imageOf(0));
		awaitWordDone();
		// After the word ends, no step occurs in 1439 ms; the next millisecond brings it, so the
		// delay is 1440 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1439));
		assertEquals(0, activity.button_num);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, activity.button_num);
		assertEquals(R.drawable.k001_001, imageOf(1));
		assertEquals((int) activity.soundIds[3], playing());

		awaitWordDone();
		shadowOf(activity).clickMenuItem(0);
		// Choosing point read removes the pending step, so 3000 ms later the button has not moved.
		assertFalse(stepPending());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, activity.button_num);
		assertEquals(0, activity.display_mode);
	}

	@Test
	public void wholeReadStaysOnTheLastButtonAndReturnsToPointRead() {
		shadowOf(activity).clickMenuItem(1);
		activity.select_word(0, 59);
		// Idling lets the grid scroll to the newly selected last button.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(59, activity.gridView.getLastVisiblePosition());
		// With no button after 59, the step keeps the selection and returns to point read.
		activity.yzf_runnable.run();
		assertEquals(59, activity.button_num);
		assertEquals(0, activity.display_mode);
		assertEquals(R.drawable.k001_059, imageOf(59));
	}

	@Test
	public void exitClosesAndEndsPlayerStepAndThread() throws InterruptedException {
		shadowOf(activity).clickMenuItem(2);
		assertTrue(activity.isFinishing());
		// The first activity is finishing, so the exit button is tested on a new one.
		controller = Robolectric.buildActivity(p000.class).setup();
		activity = controller.get();
		startStrokes();
		shadowOf(activity).clickMenuItem(1);
		awaitWordDone();
		assertTrue(stepPending());
		activity.findViewById(R.id.EXIT_Button).performClick();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// The player is released by the destroy that follows the exit.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
		assertFalse(stepPending());
		activity.thread.join(20000);
		assertFalse(activity.thread.isAlive());
	}

	@Test
	public void recreateKeepsTheButtonAndModeAndPlaysItsClipA() {
		touch(7);
		// Recreation keeps the selected button and plays its clip a again, here index 21.
		activity = controller.recreate().get();
		assertEquals(7, activity.button_num);
		assertEquals(R.drawable.k001_007, imageOf(7));
		assertEquals(R.drawable.k000_000, imageOf(0));
		assertEquals((int) activity.soundIds[21], playing());
		shadowOf(activity).clickMenuItem(1);
		activity = controller.recreate().get();
		assertEquals(1, activity.display_mode);
	}
}
