/*
 * Static file helpers: a size gate for portraits before upload, and a buffered stream copy that
 * copyFile and UploadPortraitThread build on.
 */
package com.evsavo.common_utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	
	/**
	 * The largest portrait the server takes.
	 */
	public final static long MAX_PORTRAIT_SIZE=1024*1024;
	
	/**
	 * True when the file exists, is not empty and is not larger than MAX_PORTRAIT_SIZE.
	 */
	public static boolean CheckPortraitSize(String path){
		File file=new File(path);
		// isFile comes first because length is 0 for a missing file. For example, exactly 1048576
		// bytes passes, and one byte more fails.
		return file.isFile()&&file.length()>0&&file.length()<=MAX_PORTRAIT_SIZE;
	}
	
	/**
	 * Returns true when the whole file was copied.
	 */
	public static boolean copyFile(Context context,String from,String to){
		try{
			copyStream(new FileInputStream(from), new FileOutputStream(to));
			return true;
		}catch(IOException e){
			return false;
		}
	}
	
	/**
	 * Copies in to out and closes both.
	 */
	public static void copyStream(InputStream in,OutputStream out) throws IOException{
		try{
			byte[] buffer=new byte[8192];
			int n;
			// Copies in 8192-byte chunks until read signals the end of the stream.
			while((n=in.read(buffer))>0)
				out.write(buffer, 0, n);
		}finally{
			// The streams are closed even when a read or write throws, so callers hand ownership
			// of both to this method.
			in.close();
			out.close();
		}
	}
}
