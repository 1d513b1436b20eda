/*
 * Every screen reaches this onCreate through super, so the shared services are rebuilt from the
 * application context each time any screen is created.
 */
package com.evsavo.common_ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evsavo.common_utils.GlobalConfigure;

/**
 * Base of every screen: sets up GlobalConfigure and holds the screens' font.
 */
public class UTActivity extends AppCompatActivity {
	
	/**
	 * Subclasses apply this to their views after super.onCreate.
	 */
	protected Typeface mtf=Typeface.DEFAULT;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalConfigure.getInstance().init(getApplicationContext());
	}
}
