package com.mivorio.dev316284.app300784;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Delivers a loaded bitmap to an ImageView held through a soft reference, so a pending load does
 * not keep the view reachable.
 */
public final class ImageViewBitmapCallback implements BitmapListener{
	private final SoftReference<ImageView> viewRef;
	private final String tag;
	
	public ImageViewBitmapCallback(ImageView v, String t) {
		super();
		this.viewRef = new SoftReference<ImageView>( v );
		this.tag = t;
	}
	
	@Override
	//set the ImageView's image to the bitmap provided by the loader
	public void onBitmapLoaded(BitmapDrawable bd) {
		ImageView iv = this.viewRef.get();
		if( iv != null ){
			//only apply if the view's tag still names the file this callback was made for
			Object ivTag = iv.getTag();
			String ivTagStr = null;
			// The match ignores case. A view whose tag was cleared, or that holds a non-String
			// tag, is left unchanged.
			if( ivTag != null && (ivTag instanceof String) ){
				ivTagStr = (String) ivTag;
				
				if (ivTagStr != null){ //if there is a tag, check it
					boolean proceed = ivTagStr.equalsIgnoreCase(this.tag);
					if( proceed ){
						iv.setImageDrawable(bd);
						 /* Set the view tag to null so the image is not processed again*/
						iv.setTag(null);
					}
				} 
			}
		}		
	}//end onBitmapLoaded()
}
