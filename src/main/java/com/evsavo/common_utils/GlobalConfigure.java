/*
 * Holds one eagerly made instance whose services stay null until init is called. Each init
 * replaces both services with new ones over the given context.
 */
package com.evsavo.common_utils;

import android.content.Context;

/**
 * The app-wide services, set up by UTActivity.
 */
public class GlobalConfigure {
	
	private static GlobalConfigure minstance=new GlobalConfigure();
	private ConfigureService mconfigureService;
	private StorageService mstorageService;
	
	public static GlobalConfigure getInstance(){
		return minstance;
	}
	
	/**
	 * Called from every screen's onCreate, so it runs many times; later calls just build fresh
	 * service objects.
	 */
	public void init(Context context){
		mconfigureService=new ConfigureService(context);
		mstorageService=new StorageService(context);
	}
	
	public ConfigureService getConfigureService(){
		return mconfigureService;
	}
	
	public StorageService getStorageService(){
		return mstorageService;
	}
}
