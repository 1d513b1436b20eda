/*
 * Builds the URL from the configured address and the stored login ID and streams the file as the
 * request body. stop and run share the instance lock, so a stop that comes before the connection
 * opens ends run early, and a later one disconnects the open connection. The final check under the
 * same lock means a stopped upload never reaches the handler.
 */
package com.evsavo.server_interface;

import android.os.Handler;

import com.evsavo.common_utils.ConfigureService;
import com.evsavo.common_utils.GlobalConfigure;
import com.evsavo.common_utils.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a portrait file to the forum server for the logged-in user from a background thread,
 * then sends UPLOAD_OK or UPLOAD_FAIL to the handler. After stop() no message is sent.
 */
public class UploadPortraitThread implements Runnable {
	
	public final static int UPLOAD_OK=10;
	public final static int UPLOAD_FAIL=11;
	
	private String mpath;
	private Handler mhandler;
	private HttpURLConnection mconnection;
	private boolean mstopped=false;
	
	public UploadPortraitThread(String path,Handler handler){
		mpath=path;
		mhandler=handler;
	}
	
	public void start(){
		new Thread(this).start();
	}
	
	public synchronized void stop(){
		mstopped=true;
		if(mconnection!=null)
			mconnection.disconnect();
	}
	
	@Override
	public void run() {
		// Any exception or non-200 response leaves this at UPLOAD_FAIL.
		int what=UPLOAD_FAIL;
		try{
			ConfigureService cs=GlobalConfigure.getInstance().getConfigureService();
			URL url=new URL(cs.getServerAddress()+"uploadPortrait?userid="+cs.getLoginUserID());
			// Checked and assigned under the lock so stop cannot miss a connection opened at the
			// same moment.
			synchronized(this){
				if(mstopped)
					return;
				mconnection=(HttpURLConnection) url.openConnection();
			}
			mconnection.setDoOutput(true);
			// copyStream closes both the file and the request body stream before the response code
			// is read.
			Utils.copyStream(new FileInputStream(mpath), mconnection.getOutputStream());
			if(mconnection.getResponseCode()==HttpURLConnection.HTTP_OK)
				what=UPLOAD_OK;
		}catch(IOException e){
		}
		// The same lock as stop, so stop's flag and this send cannot interleave.
		synchronized(this){
			if(!mstopped)
				mhandler.sendEmptyMessage(what);
		}
	}
}
