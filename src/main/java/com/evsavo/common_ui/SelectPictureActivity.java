/*
 * Builds the list once in onCreate by walking both public folders depth-first, then shows the full
 * paths as plain rows. Each tap appends to the chosen list, and the screen finishes with RESULT_OK
 * only once the count reaches the limit. Leaving by back returns no data.
 */
package com.evsavo.common_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the pictures under Pictures and DCIM; after "MAX_IMAGES" taps it returns their paths as
 * "realpic".
 */
public class SelectPictureActivity extends UTActivity {
	
	private ArrayList<String> mpictures=new ArrayList<String>();
	private ArrayList<String> mchosen=new ArrayList<String>();
	private int mmaxImages;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 1 when the extra is absent, so a single tap finishes the screen.
		mmaxImages=getIntent().getIntExtra("MAX_IMAGES", 1);
		findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		
		ListView listView=new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mpictures));
		listView.setOnItemClickListener(new PictureClickListener());
		setContentView(listView);
	}
	
	private void findPictures(File dir){
		File[] files=dir.listFiles();
		// listFiles gives null for a missing or unreadable folder, so such a folder is skipped
		// instead of failing.
		if(files==null)
			return;
		for(File file:files){
			// Lower-casing makes the test case-insensitive, and matches needs the whole name to
			// fit, e.g. "IMG.JPG" passes but "a.jpg.txt" does not.
			if(file.isDirectory())
				findPictures(file);
			else if(file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)"))
				mpictures.add(file.getPath());
		}
	}
	
	private class PictureClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mpictures directly because the adapter shows that same list in
			// order; tapping one row twice adds its path twice.
			mchosen.add(mpictures.get(position));
			if(mchosen.size()>=mmaxImages){
				Intent data=new Intent();
				data.putStringArrayListExtra("realpic", mchosen);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
}
