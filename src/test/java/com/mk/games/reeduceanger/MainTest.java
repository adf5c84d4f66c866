/*
 * Robolectric tests of the Main home screen. Main is started through the package's launch intent,
 * so the tests also confirm that Main is the launcher activity. Each test presses a button, takes
 * the intent Main started, and feeds a result back with receiveResult. They check that a cancel
 * starts nothing and that an OK result stores the photo URI in Data and starts Action. For the
 * camera, they also check that the output URI is a .jpg file in a folder named Anger.
 */
package com.mk.games.reeduceanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	Intent launch;
	Main main;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		main = Robolectric.buildActivity(Main.class, launch).setup().get();
	}

	@Test
	public void launcherOpensHomeScreenWithCameraAndGallery() {
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		assertTrue(main.findViewById(R.id.CameraButton).isShown());
		assertTrue(main.findViewById(R.id.GalleryButton).isShown());
	}

	@Test
	public void galleryPickOpensActionWithThatPhotoAndCancelStaysHome() {
		main.findViewById(R.id.GalleryButton).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Main returns on a non-OK result before reading the empty data intent, so no activity
		// follows.
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, new Intent());
		assertNull(shadowOf(main).getNextStartedActivity());

		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(photo, Data.getImageUri());
		// Action is built from the intent Main started, so it reads the URI just stored in Data.
		// The shadow bitmap's description names its source, which proves the picked photo is the
		// one shown.
		Action action = Robolectric.buildActivity(Action.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		Bitmap shown = ((BitmapDrawable) action.img.getDrawable()).getBitmap();
		assertEquals("Bitmap for " + photo, shadowOf(shown).getDescription());
	}

	@Test
	public void cameraPhotoOpensAction() {
		main.findViewById(R.id.CameraButton).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(output.getPath());
		assertEquals("Anger", photo.getParentFile().getName());
		assertTrue(photo.getName().endsWith(".jpg"));

		// The camera result carries no data URI, so Data must still hold the output URI stored
		// before the capture.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEquals(Action.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(output, Data.getImageUri());
	}
}
