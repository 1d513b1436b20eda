/*
 * Decides the target at click time rather than in onCreate, so coming back here after logging in
 * or out sends the next tap to the right screen without recreating this one.
 */
package com.evsavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evsavo.common_ui.UTActivity;
import com.evsavo.common_utils.GlobalConfigure;
import com.evsavo.user_login.LoginActivity;
import com.evsavo.user_private.UserActivity;

/**
 * Launcher screen. Its button opens the profile when someone is logged in, else the login.
 */
public class MainActivity extends UTActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must come first because UTActivity's onCreate sets up GlobalConfigure,
		// which the click reads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		Button enterBn=(Button) findViewById(R.id.enter_button);
		enterBn.setTypeface(mtf);
		enterBn.setOnClickListener(new EnterListener());
	}
	
	private class EnterListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			boolean logged=GlobalConfigure.getInstance().getConfigureService().getLoginUser()!=null;
			startActivity(new Intent(MainActivity.this, logged?UserActivity.class:LoginActivity.class));
		}
	}
}
