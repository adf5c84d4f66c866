/*
 * Holds static state shared across the app: the URI of the photo to show and the bitmap
 * ImageProcessor fills. It also builds time-named file locations in an "Anger" folder on external
 * storage.
 */
package com.mk.games.reeduceanger;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Data {
	private static Uri imageUri=null;
	public static Bitmap outBitmap=null;
	public static Uri getImageUri()
	{
		return imageUri;
	}
	public static void setImageUri(Uri imgUri)
	{
		imageUri = imgUri;
	}
	
	public static Uri createImageUri()
	{
		File file = new File(Data.getAppFolder(),Data.getImageName());
		// Also stores the new URI as the current image URI.
		imageUri = Uri.fromFile(file);
		return imageUri;
	}
	public static String getImageName()
	{
		// Names are only unique to the second, so two calls in the same second give the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String currentDateandTime = sdf.format(new Date())+".jpg";	
		
		return currentDateandTime;
	}
	public static File getAppFolder()
	{
		 File myNewFolder;
		 String newFolder = "/Anger";
		 String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		 myNewFolder = new File(extStorageDirectory+newFolder);
		 // The result is ignored; if the folder already exists, this does nothing.
		 myNewFolder.mkdir();
		 return myNewFolder;		
	}	
}
