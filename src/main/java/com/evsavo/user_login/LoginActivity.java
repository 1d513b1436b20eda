/*
 * A click validates both fields, then StorageService.login either signs the name up or checks its
 * password. Only an ID other than -1 is written to ConfigureService. Finishing returns to
 * whichever screen started this one, so the launcher's next tap sees the new login.
 */
package com.evsavo.user_login;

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
 * Asks for the user name and password; on success stores the login and closes.
 */
public class LoginActivity extends UTActivity {
	
	private EditText mname;
	private EditText mpassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		mname=(EditText) findViewById(R.id.name_editText);
		mname.setTypeface(mtf);
		mpassword=(EditText) findViewById(R.id.password_editText);
		mpassword.setTypeface(mtf);
		Button loginBn=(Button) findViewById(R.id.login_button);
		loginBn.setTypeface(mtf);
		loginBn.setOnClickListener(new LoginListener());
	}
	
	private class LoginListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String name=mname.getText().toString();
			String password=mpassword.getText().toString();
			// Empty fields stop here before any storage call, so this screen cannot create an
			// account with an empty name or password.
			if(TextUtils.isEmpty(name)||TextUtils.isEmpty(password)){
				Toast.makeText(LoginActivity.this, R.string.login_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			GlobalConfigure gc=GlobalConfigure.getInstance();
			int id=gc.getStorageService().login(name, password);
			// -1 means a known name with a different password; a new name gets a fresh ID instead
			// and passes.
			if(id==-1){
				Toast.makeText(LoginActivity.this, R.string.login_wrong, Toast.LENGTH_SHORT).show();
				return;
			}
			// Stores name and ID together, replacing any earlier login.
			gc.getConfigureService().setLoginUser(name, id);
			finish();
		}
	}
}
