/*
 * Shows the photo named by Data's image URI, plays a slap sound on each touch down, and stamps a
 * 105x105 picture at every touch point. On the first touch down, it swaps the photo for a
 * hue-rotated copy made by ImageProcessor. The field bm holds the image to save: the loaded photo
 * first, then each touch's layout snapshot, then the tinted result. Pressing Back opens a dialog
 * whose buttons save bm as a JPEG in the app folder, optionally open a share chooser, and finish.
 */
package com.mk.games.reeduceanger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Action extends Activity {
	
	
	/**
	 * A new dialog is built on every Back press.
	 */
	Dialog dialog = null;
	ImageView img = null;
	MediaPlayer player = null;
	Bitmap bm = null;
	File savedImageFile = null;
	RelativeLayout layout;
	/**
	 * Makes sure the tint runs at most once for each activity instance.
	 */
	boolean tinted = false;
	Uri savedUri = null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tinted = false;
		setContentView(R.layout.action);
		layout = findViewById(R.id.sample);
		
		// Data's image URI must be set before this activity starts; a null URI throws here.
		Log.d("URI",Data.getImageUri().toString());
		audioSetup();
		img = findViewById(R.id.imageViewer);
		// If loading fails, bm stays null and the viewer is given a null bitmap.
		try {
			bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
					Data.getImageUri());
		} catch (FileNotFoundException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		img.setImageBitmap(bm);

		
		

	}

	private void audioSetup() {

		// One player is reused for every touch down and is released in onDestroy.
		player = MediaPlayer.create(this, R.raw.slap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Views are unbound before the shared tinted bitmap reference is cleared.
		unbindDrawables(findViewById(R.id.imageViewer));
		Data.outBitmap = null;
		if (player != null)
			player.release();
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Writes bm as a JPEG at quality 50 to a file named after the current second. savedUri is
	 * reset first so callers can test whether this call succeeded.
	 */
	private void saveImage() {

		String extStorageDirectory = Data.getAppFolder().toString();
		File fl = new File(extStorageDirectory, Data.getImageName());
		savedImageFile = fl;
		savedUri = null;
		// Nothing to save when the photo could not be loaded and the screen was never touched.
		if (bm == null)
			return;
		try {
			OutputStream outStream = new FileOutputStream(fl);
			bm.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
			outStream.flush();
			outStream.close();
			// savedUri is set only after the write and close succeed; on an exception it stays null.
			savedUri = Uri.fromFile(savedImageFile);

		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	// Detaches background drawable callbacks and removes child views recursively
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are recursed into before removeAllViews, so every descendant's background
			// callback is cleared.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(getClass().getName(), "back button pressed");

			dialog = new Dialog(this);
			dialog.setContentView(R.layout.whattodo_dialogue);
			dialog.setTitle("What to do now?");
			dialog.setCancelable(true);
			ImageButton shareButton = dialog.findViewById(R.id.imgShareFb);
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Saving must run before sharing because the share intent reads savedUri.
					saveImage();
					if (savedUri != null)
						sharetoFb(getApplicationContext());
					finish();
				}
			});

			ImageButton homeButton = dialog.findViewById(R.id.imgGoHome);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					saveImage();
					finish();
				}
			});
			dialog.show();

		}
		// The key is still passed to the superclass, so its default handling also runs.
		return (super.onKeyDown(keyCode, event));

	}

	protected void sharetoFb(Context ctx) {
		// Sends the saved file URI as EXTRA_STREAM and lets the user pick a target app from a
		// chooser.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);		
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, savedUri);
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		// A new stamp view is added for every touch event, not just touch down, so dragging leaves
		// a trail of stamps.
		ImageView v = new ImageView(this);
		InputStream stamp = getResources().openRawResource(R.drawable.test);
		Bitmap bitmap = BitmapFactory.decodeStream(stamp);
		try {
			stamp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		v.setImageBitmap(bitmap);
		// The stamp's top-left corner sits at the touch point, sized 105x105 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(105, 105);
		params.leftMargin = x;
		params.topMargin = y;
		layout.addView(v, params);
		// The drawing cache snapshots the whole layout with all stamps, and bm now refers to that
		// snapshot.
		layout.setDrawingCacheEnabled(true);
		bm = layout.getDrawingCache();

		if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN
				|| event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_SCROLL
				|| event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
			// Snapshot of the layout, including all stamps added so far, is written to app-private
			// "message_image" and then put in the gallery, but only for these actions,
			// never on ACTION_DOWN.
			try {
				// The snapshot is stored losslessly as a PNG, read back, and added to the gallery.
				FileOutputStream fs = openFileOutput("message_image", MODE_PRIVATE);
				bm.compress(Bitmap.CompressFormat.PNG, 100, fs);
				fs.close();
				FileInputStream ifs = openFileInput("message_image");
				MediaStore.Images.Media.insertImage(getContentResolver(),
						BitmapFactory.decodeStream(ifs), "Message image1",
						"Message image");
				ifs.close();
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		boolean handled = false;
		// Returning true for touch down lets the later move and up events of the gesture reach
		// this method.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			player.start();
			if (!tinted) {
				// The snapshot, including any stamps, is hue-rotated by 300 degrees into
				// Data.outBitmap; the return value is not used.
				ImageProcessor.tintImage(bm, 300, img);
				// From now on the tinted copy is what saveImage writes until the next touch
				// replaces bm.
				bm = Data.outBitmap;
				img.setImageBitmap(bm);
				tinted = true;
			}
			handled = true;

		} else
			handled = super.onTouchEvent(event);

		return handled;
	}
}
