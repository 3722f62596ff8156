package com.beldalio.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.personal_center_ui.QuickLoginActivity;

public class ErrorCodeHandler {
	
	public static void handleError(final Context context, int errorCode, String errorMessage){
		// Every code is logged before dispatch, including the ones that also show UI.
		AppLog.logError("errorCode", errorCode +"-"+ errorMessage);
		switch (errorCode) {
		case 902220:
			new AlertDialog.Builder(context).setTitle("提示").setMessage(errorMessage).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(context, MainActivity.class);
					// MainActivity reads extra value 5 to pick which screen to open.
					intent.putExtra("fragment_new_intent", 5);
					context.startActivity(intent);
				}
			}).show();
			break;
		// These errors are only logged, not shown to the user
		case 100000:
		case 100001:
		case 100002:
		case 440011:
		case 440012:
		case 440015:
		case 440016:
		case 440017:
			AppLog.logError("911", errorMessage);
			break;
		case 440021:
		case 440022:
			// These codes send the user to the login screen without any message; the context may be the application's.
			context.startActivity(new Intent(context, QuickLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		// Unlisted codes show the server message as a toast.
		default:
			ToastUtil.showToast(context, errorMessage);
			break;
		}
	}

}
