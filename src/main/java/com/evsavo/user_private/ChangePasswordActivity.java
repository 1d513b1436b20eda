/*
 * Checks run in order: an empty first field, then a mismatch with the confirm field. Only when
 * both pass is the password overwritten under the current login name and RESULT_OK returned. The
 * profile screen answers that result by sending the user back to log in with the new password.
 */
package com.evsavo.user_private;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evsavo.R;
import com.evsavo.common_ui.UTActivity;
import com.evsavo.common_utils.GlobalConfigure;

/**
 * Takes the new password twice and stores it for the logged-in user.
 */
public class ChangePasswordActivity extends UTActivity {
	
	private EditText mpassword;
	private EditText mconfirm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_page);
		mpassword=(EditText) findViewById(R.id.password_editText);
		mpassword.setTypeface(mtf);
		mconfirm=(EditText) findViewById(R.id.confirm_editText);
		mconfirm.setTypeface(mtf);
		Button okBn=(Button) findViewById(R.id.ok_button);
		okBn.setTypeface(mtf);
		okBn.setOnClickListener(new ChangeListener());
	}
	
	private class ChangeListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String password=mpassword.getText().toString();
			if(TextUtils.isEmpty(password)){
				Toast.makeText(ChangePasswordActivity.this, R.string.password_empty, Toast.LENGTH_SHORT).show();
			}else if(!password.equals(mconfirm.getText().toString())){
				Toast.makeText(ChangePasswordActivity.this, R.string.password_differ, Toast.LENGTH_SHORT).show();
			}else{
				GlobalConfigure gc=GlobalConfigure.getInstance();
				// The name is read from ConfigureService at click time; the login itself is left
				// unchanged here.
				gc.getStorageService().freshUserPassword(gc.getConfigureService().getLoginUser(), password);
				// A bare result code with no data; the caller needs only RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
