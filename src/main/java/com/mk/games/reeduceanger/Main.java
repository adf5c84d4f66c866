/*
 * Home screen that gets a photo from the camera or the gallery and then opens Action on it. Both
 * paths leave the photo's URI in Data: the camera path stores a fresh one before the capture
 * starts, and the gallery path stores the picked one when the result arrives. Action starts only
 * on RESULT_OK.
 */
package com.mk.games.reeduceanger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

public class Main extends Activity {
	/**
	 * These request codes tell onActivityResult whether a result came from the gallery pick, which
	 * carries its own URI, or from the camera.
	 */
	static final int CAMERA = 1;
	static final int GALLERY = 2;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.CameraButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Data.createImageUri());
				startActivityForResult(intent, CAMERA);
			}
		});
		findViewById(R.id.GalleryButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// The camera wrote its photo to the URI that createImageUri() already stored.
		if (requestCode == GALLERY)
			Data.setImageUri(data.getData());
		startActivity(new Intent(this, Action.class));
	}
}
