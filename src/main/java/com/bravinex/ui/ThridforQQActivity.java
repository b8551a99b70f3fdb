/*
 * Opens a QQ login through the Tencent SDK when there is no valid session and logs out when the
 * activity is destroyed. Login results come back through onActivityResult, which forwards them to
 * loginListener; a completed login is only logged.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravinex.listener.QQAPListener;
import com.sp.util.commonutils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ThridforQQActivity extends Activity {
	
	private Context mcontext;
	private Tencent mTencent; // 腾讯实例
	/**
	 * The completion callback logs on a new thread; cancel and error are ignored.
	 */
	IUiListener loginListener = new QQAPListener() {
		@Override
		public void onComplete(Object response) {
			new Thread() {
				@Override
				public void run() {
						LogUtil.log("---ThirdforQQActivity---", "-->" + "login complete");
				}
			}.start();
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError error) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = ThridforQQActivity.this;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mcontext);
		// An existing valid session skips the login dialog entirely.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "login", loginListener);
		}
	}

	@Override
	protected void onDestroy() {
		if (mTencent != null) {
			// The null check covers an onCreate that failed before createInstance returned.
			mTencent.logout(this);
		}
		super.onDestroy();
	}
	
	
	private void getUserInfo() {
		
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onComplete(Object response) {
					new Thread() {
						@Override
						public void run() {
								LogUtil.log("---ThirdforQQActivity---", "-->" + "jsonResult " + ((JSONObject)response).toString());
						}
					}.start();
				};

				@Override
				public void onError(UiError errorInfo) {
				}

				@Override
				public void onCancel() {
				}
			};
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		LogUtil.log("---ThirdforQQActivity---", "-->" + "onActivityResult "+requestCode+" resultCode="+resultCode);
		// Only these two request codes are passed to Tencent.onActivityResultData; every result
		// still reaches super afterwards.
		if(requestCode == 11101 ||
				requestCode == 10102){
			Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
}
