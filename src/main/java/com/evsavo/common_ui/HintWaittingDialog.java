/*
 * A ProgressDialog that the back key cannot close; callers must dismiss it themselves.
 */
package com.evsavo.common_ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal wait dialog with a message.
 */
public class HintWaittingDialog extends ProgressDialog {
	
	public HintWaittingDialog(Context context){
		super(context);
		setCancelable(false);
	}
}
