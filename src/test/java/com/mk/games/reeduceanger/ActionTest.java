/*
 * Robolectric tests of the Action screen. Each test puts a photo URI in Data, builds Action, and
 * drives it with synthetic touch and key events. They check that a touch-down adds a stamp view at
 * the touch point, plays a sound and tints the image only on the first touch. They check that a
 * cancel writes a snapshot file and adds it to the media store. They check that the back-key
 * dialog saves a timestamped JPEG in the app folder and finishes, then either offers it to share
 * targets or, on going home, frees the tinted bitmap and the player once destroyed.
 */
package com.mk.games.reeduceanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ActionTest {
	ActivityController<Action> controller;
	Action action;

	@Before
	public void setUp() {
		// The host plays no sound unless it knows the clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The host's media store hands back a bitmap for any photo address.
		Data.setImageUri(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg")));
		// The URI is set before this line because setup() runs the lifecycle through resume, and
		// the tests expect the photo to be on screen once it returns.
		controller = Robolectric.buildActivity(Action.class).setup();
		action = controller.get();
	}

	private void touch(int action, int x, int y) {
		// Down time, event time and meta state are all 0, and the event goes straight to the
		// activity's onTouchEvent rather than through view dispatch.
		this.action.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void punchAddsStampPlaysSlapAndTintsOnlyOnce() {
		RelativeLayout sample = action.findViewById(R.id.sample);
		// The stamp added by the touch is expected at index children, right after the views the
		// layout already had.
		int children = sample.getChildCount();
		touch(MotionEvent.ACTION_DOWN, 40, 60);
		RelativeLayout.LayoutParams stamp =
				(RelativeLayout.LayoutParams) sample.getChildAt(children).getLayoutParams();
		assertEquals(40, stamp.leftMargin);
		assertEquals(60, stamp.topMargin);
		assertTrue(action.player.isPlaying());
		Bitmap tinted = Data.outBitmap;
		assertSame(tinted, ((BitmapDrawable) action.img.getDrawable()).getBitmap());

		// A second touch still adds a stamp (children + 2 in total), but Data.outBitmap must stay
		// the same object, which shows the tint ran only once.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(children + 2, sample.getChildCount());
		assertSame(tinted, Data.outBitmap);
	}

	@Test
	public void cancelWritesSnapshotAndPutsItInGallery() {
		touch(MotionEvent.ACTION_CANCEL, 40, 60);
		assertTrue(action.getFileStreamPath("message_image").length() > 0);
		assertEquals(1, shadowOf(action.getContentResolver()).getInsertStatements().size());
	}

	/** Back key down, then a dialog button: returns the photo saved in the Anger folder. */
	private File backThenClick(int button) {
		action.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Exactly one file is asserted, so this relies on the folder holding no photo from earlier
		// steps; the name is eight digits, an underscore and six digits.
		File[] saved = Data.getAppFolder().listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
		assertTrue(action.isFinishing());
		return saved[0];
	}

	@Test
	public void shareSavesPhotoAndOffersItToShareTargets() {
		File saved = backThenClick(R.id.imgShareFb);
		Intent chooser = shadowOf(action).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void goHomeSavesTintedPhotoDropsTintedBitmapAndReleasesPlayer() {
		touch(MotionEvent.ACTION_DOWN, 40, 60);
		int tintedWidth = Data.outBitmap.getWidth();
		File saved = backThenClick(R.id.imgGoHome);
		// Matching widths show that the tinted bitmap made on the first touch is the image written
		// to disk.
		assertEquals(tintedWidth, BitmapFactory.decodeFile(saved.getPath()).getWidth());
		// Destroying the activity must clear Data.outBitmap and move the player to END.
		controller.destroy();
		assertNull(Data.outBitmap);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(action.player).getState());
	}
}
