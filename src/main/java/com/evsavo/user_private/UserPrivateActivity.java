/*
 * Everything shown comes from the starting Intent. The title is set on the toolbar before it
 * becomes the action bar, and the URL is the server address plus html_file with ".html" appended.
 */
package com.evsavo.user_private;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evsavo.R;
import com.evsavo.common_ui.UTActivity;
import com.evsavo.common_utils.GlobalConfigure;

/**
 * Shows "page_title" and loads the server page "html_file", with "html_args" in the query.
 */
public class UserPrivateActivity extends UTActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_page);
		Toolbar actionbar=(Toolbar) findViewById(R.id.actionBar);
		// Set before setSupportActionBar so the action bar starts with this title.
		actionbar.setTitle(getIntent().getStringExtra("page_title"));
		setSupportActionBar(actionbar);
		
		String url=GlobalConfigure.getInstance().getConfigureService().getServerAddress()
				+getIntent().getStringExtra("html_file")+".html";
		String[] args=getIntent().getStringArrayExtra("html_args");
		// Without html_args no query is added; with {"1"} and html_file "fans_list" the URL ends
		// in "fans_list.html?args=1".
		if(args!=null)
			url+="?args="+TextUtils.join(",", args);
		WebView webView=(WebView) findViewById(R.id.content_webView);
		webView.loadUrl(url);
	}
}
