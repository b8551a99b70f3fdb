// Stand-in for the WeChat SDK's factory and for the WeChat app (WeChat sign-in is a service that can't be had here).
// Like the app, a sign-in request is answered by starting the app's *.wxapi.WXEntryActivity with the response in the
// intent. The answer is a cancelled sign-in, unless a test sets replyCode: then it is that code with the request's state.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    /** The code of the next sign-in; null = the user cancels. Only a test sets it. */
    public static String replyCode;

    private static final String ERR_CODE = "wx_errCode", CODE = "wx_code", STATE = "wx_state";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // The id is ignored and this always succeeds; in the WeChat SDK, registration goes
                // to the WeChat app and returns false when it fails.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE))
                    return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String entry = entryActivity(context);
                if (entry == null || !(req instanceof SendAuth.Req))
                    return false;
                Intent intent = new Intent().setClassName(context, entry);
                if (replyCode == null) {
                    intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                } else {
                    intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(CODE, replyCode)
                            .putExtra(STATE, ((SendAuth.Req) req).state);
                }
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true here; the WeChat SDK reports whether WeChat is installed on the
                // device.
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Always true here; the WeChat SDK asks whether the installed WeChat supports the
                // open API.
                return true;
            }
        };
    }

    // The activity of this app that takes WeChat's answers: the one named *.wxapi.WXEntryActivity
    private static String entryActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null)
                for (ActivityInfo info : activities)
                    if (info.name.endsWith(".wxapi.WXEntryActivity"))
                        return info.name;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }
}
