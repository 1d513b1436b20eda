/*
 * Opens with the radio button matching the incoming "sex" extra, male when it is 0 or absent and
 * female for any other value. A tap on either button stores the choice and closes at once, even on
 * the button already checked.
 */
package com.evsavo.user_private;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.evsavo.R;
import com.evsavo.common_ui.UTActivity;
import com.evsavo.common_utils.GlobalConfigure;

/**
 * Shows male and female with extra "sex" checked; a choice is stored for the logged-in user and
 * returned as "sex" (0 male, 1 female).
 */
public class UserSexActivity extends UTActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_sex_page);
		RadioButton male=(RadioButton) findViewById(R.id.male_radioButton);
		RadioButton female=(RadioButton) findViewById(R.id.female_radioButton);
		male.setTypeface(mtf);
		female.setTypeface(mtf);
		(getIntent().getIntExtra("sex", 0)==0?male:female).setChecked(true);
		// Checking a button in code fires no click, so only a real tap stores anything.
		male.setOnClickListener(new SexListener());
		female.setOnClickListener(new SexListener());
	}
	
	private class SexListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Both buttons share this listener type, so the tapped view's ID decides the code.
			int sex=v.getId()==R.id.female_radioButton?1:0;
			GlobalConfigure gc=GlobalConfigure.getInstance();
			gc.getStorageService().freshUserSex(gc.getConfigureService().getLoginUser(), sex);
			setResult(RESULT_OK, new Intent().putExtra("sex", sex));
			finish();
		}
	}
}
