package com.mivorio.dev316284.app300784;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class to decode an image stream into a Bitmap, sampled down to fit
 * the maximum texture size.
 * */
public final class SampledBitmapDecoder {
	// maximum texture dimensions; 0 when not known
	static int maxTextureWidth = 0;
	static int maxTextureHeight = 0;
	
	/*
	 * @param options Bitmap Options holding the decoded bounds
	 * @param reqWidth The requested Width to decode at
	 * @param reqHeight The requested Height to decode at
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int recalcedReqWidth = reqWidth;
		int recalcedReqHeight = reqHeight; 
		int inSampleSize = 1;
		
		// An unknown texture limit falls back to 1024. Only a limit below 1024 lowers the
		// requested size.
		int maxtexSizeW = maxTextureWidth > 0 ? maxTextureWidth : 1024;
		int maxtexSizeH = maxTextureHeight > 0 ? maxTextureHeight : 1024;
		
		// do not request more than the max texture size allows
		if (1024 > maxtexSizeW) {
			recalcedReqWidth = maxtexSizeW;
		}
		if (1024 > maxtexSizeH) {
			recalcedReqHeight = maxtexSizeH;
		}
		
		// Calculate the smallest inSampleSize value that is a power of 2 and
		// keeps both height and width within the requested height and width.
		while (height / inSampleSize > recalcedReqHeight
				|| width / inSampleSize > recalcedReqWidth) {
			// Example: a 3000 x 2000 image against 1024 x 1024 needs a sample size of 4, giving
			// 750 x 500, because 2 still leaves 1500 too wide. A failed bounds read leaves
			// negative sizes, and the size stays 1.
			inSampleSize *= 2;
		}

		return inSampleSize;
	}//end calculateInSampleSize()

	 // Decode the stream sampled to fit within 1024 x 1024 where possible
	 public static Bitmap decodeSampled(InputStream is){
		 // Given the stream, get the dimensions so the calculateSampleSize function
		 // can determine the inSampleSize
		 // note decode bounds only return data about an image
		 final BitmapFactory.Options options = new BitmapFactory.Options();
		 // The first pass fills only outWidth and outHeight, without allocating pixels.
		 options.inJustDecodeBounds = true;
		 BitmapFactory.decodeStream(is, null, options);
		 
		 // Calculate inSampleSize
		 options.inSampleSize = SampledBitmapDecoder.calculateInSampleSize(options,
		 		1024, 1024);
		 options.inJustDecodeBounds = false;
		 try {
			 // Both passes read the same stream, so it must reset to the image start. If reset
			 // fails, only a warning is logged and the second decode reads on from the current
			 // position.
			 is.reset();//rewind stream for decoder
		 }
		 catch(IOException ioe) {
			 String errMsg = "Attempt to reset image stream failed: " + ioe;
			 Log.w("ImageUtils", errMsg);
		 }
		 return BitmapFactory.decodeStream(is, null, options);
	 }
}
