/*
 * Loads an image file into a Bitmap scaled down by a power of two so that neither side exceeds
 * 1000 pixels; the static lists, map and max are public shared state that nothing in this class
 * reads or writes.
 */
package com.lorsavia.schedule.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bimp {
	public static int max =0;
	public static List<String> drr = new ArrayList<String>();
	public static Map<String ,String> map = new HashMap<String,String>();
	public static List<String> del = new ArrayList<String>();   
	public static Bitmap revitionImageSize(String path) throws IOException {  
	    BufferedInputStream in = new BufferedInputStream(  
	            new FileInputStream(new File(path)));  
	    BitmapFactory.Options options = new BitmapFactory.Options();  
	    // The first pass reads only the header to fill outWidth and outHeight, and it consumes the
	    // stream, so a new stream must be opened for the real decode.
	    options.inJustDecodeBounds = true;  
	    BitmapFactory.decodeStream(in, null, options);  
	    in.close();  
	    int i = 0;  
	    Bitmap bitmap = null;  
	    // halve the sample size until both dimensions fit within 1000 pixels
	    while (true) {  
	        // The smallest fitting i wins: for a 3000x2000 image, i=0 and i=1 give widths of 3000
	        // and 1500, and i=2 gives 750 and 500, so inSampleSize becomes 4.
	        if ((options.outWidth >> i <= 1000)  
	                && (options.outHeight >> i <= 1000)) {  
	            in = new BufferedInputStream(  
	                    new FileInputStream(new File(path)));  
	            options.inSampleSize = (int) Math.pow(2.0D, i);  
	            options.inJustDecodeBounds = false;  
	            bitmap = BitmapFactory.decodeStream(in, null, options);  
	            in.close();  
	            break;  
	        }  
	        i += 1;  
	    }  
	    return bitmap;  
	}  
}
