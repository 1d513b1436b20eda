/*
 * Runs two decodes off the main thread. The first reads only the size; the second decodes with a
 * power-of-two sample size chosen from that size. The bitmap is then written to the output file,
 * and onPostExecute passes the outcome to the listener on the main thread. The Context argument is
 * not kept.
 */
package com.evsavo.common_ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the picture given to execute as JPEG to the output Uri, at most MAX_SIDE pixels a side.
 * The listener gets that Uri, or null on failure.
 */
public class SyncCompressImageTask extends AsyncTask<Uri, Void, Uri> {
	
	private final static int MAX_SIDE=1024;
	
	public interface SyncCompressImageTaskListener{
		void finished(Uri outfile);
	}
	
	private Uri moutFile;
	private SyncCompressImageTaskListener mlistener;
	
	public SyncCompressImageTask(Context context,Uri outFile,SyncCompressImageTaskListener listener){
		moutFile=outFile;
		mlistener=listener;
	}
	
	@Override
	protected Uri doInBackground(Uri... params) {
		String path=params[0].getPath();
		BitmapFactory.Options options=new BitmapFactory.Options();
		// Only outWidth and outHeight are filled here; no pixels are loaded.
		options.inJustDecodeBounds=true;
		try{
			decode(path, options);
			options.inJustDecodeBounds=false;
			options.inSampleSize=1;
			// Doubles the sample size until the longer side divided by it is at most MAX_SIDE,
			// e.g. 3000x2000 gives 3000, then 1500, then 750, so 4 and about 750x500. A file that
			// is not an image leaves the bounds at -1, so the loop is skipped.
			while(Math.max(options.outWidth, options.outHeight)/options.inSampleSize>MAX_SIDE)
				options.inSampleSize*=2;
			Bitmap bm=decode(path, options);
			// A failed decode yields null here, which reaches the listener as failure.
			if(bm==null)
				return null;
			try(OutputStream out=new FileOutputStream(moutFile.getPath())){
				return bm.compress(Bitmap.CompressFormat.JPEG, 90, out)?moutFile:null;
			}
		}catch(IOException e){
			return null;
		}
	}
	
	private Bitmap decode(String path,BitmapFactory.Options options) throws IOException{
		try(InputStream in=new FileInputStream(path)){
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
	
	@Override
	protected void onPostExecute(Uri result) {
		mlistener.finished(result);
	}
}
