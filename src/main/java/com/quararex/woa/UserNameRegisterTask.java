/*
 * Registers a custom username and password. The background step rejects calls inside the 60 s
 * window, offline devices and all-digit names, then reads the cached GUID token. It posts the
 * encrypted credentials and keeps the server's code and message. The main-thread step resets
 * SdkState, queues total, GUID and register timing records, flushes them, and reports to the
 * callback.
 */
package com.quararex.woa;

import android.content.Context;

import com.quararex.woa.android.OpenAPI;
import com.quararex.woa.android.callback.UsernameRegisterCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个性化账号注册
 */
public class UserNameRegisterTask extends BaseAsyncTask {
    private UsernameRegisterCallBack callback;
    private String username;
    private String password;
    private Context context;
    /**
     * The server's resultMsg takes priority; the generic text for the code is used only when this
     * stays blank.
     */
    private String statusText = "";
    /**
     * Taken at construction, so the total time also covers any queueing before the task runs.
     */
    private long startTime = 0L;
    private OperationRecord finalReport = null;
    private OperationRecord guidReport = null;
    private OperationRecord registerReport = null;

    public UserNameRegisterTask(UsernameRegisterCallBack callback, String username, String password, Context context, String extParamIn) {
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.context = context;
        startTime = System.currentTimeMillis();
    }

    /**
     * Sends the GUID and the encrypted credentials to the first default host. It returns the
     * server's resultCode, the last HTTP error code when the body is not valid JSON, or the
     * transport error code with its status text.
     */
    private int requestRegister(CachedToken token) {
        SdkLog.info("UserNameRegisterTask", "开始个性化账号注册");
        String url = SdkConstants.appPath + "/username/register.shtm";
        String postData = "guid=" + token.getGuid();
        postData += "&username=" + AppInfo.encrypt(username, token, context);
        postData += "&password=" + AppInfo.encrypt(password, token, context);
        postData += "&extParamIn=";
        HttpResponse response = HttpClient.post(context, SdkConstants.defaultHosts[SdkConstants.firstSdkIndex], url, postData, TestConfig.charset);
        if (response.isSuccess()) {
            String jsonResponse = response.getBody();
            try {
                JSONObject jobj = new JSONObject(jsonResponse);
                //接口返回结果
                int errCode = jobj.getInt("resultCode");
                statusText = jobj.optString("resultMsg");
                // This code clears the cached token, so the next call finds no GUID and fails with
                // -10801003.
                if (errCode == -10256103) {
                    //本地guid清空缓存
                    VarControlTools.setCachedToken((CachedToken) null);
                }
                return errCode;
            } catch (JSONException e) {
                SdkLog.error("UserNameRegisterTask", "调用接口进行个性化账号注册出错: ", e);
                //自动测试信息收集
                recordTestInfo(jsonResponse);
                return HttpClient.getLastErrorCode(context);
            }
        }
        //自动测试信息收集
        recordTestInfo(response.getBody());
        statusText = OpenAPI.getStatusText(response.getErrorCode());
        return response.getErrorCode();
    }

    protected Integer register(String... params) {
        // Blocks a second attempt within 60 s. Because onRegisterResult calls clearCache, which
        // zeroes the timestamp, this mainly stops overlapping requests.
        if (!SdkState.isIntervalElapsed()) {
            return -10801019;
        }
        // A blank network name counts as offline; a disabled network gets its own code.
        if (TextUtils2.isBlank(NetworkUtil.getNetworkName(context))) {
            // 网络不可用
            if (NetworkUtil.isNetworkDisabled(context)) {
                return -10801309;
            } else {
                return -10801303;
            }
        }

        //判断用户名是否为纯数字
        if (username.matches("[0-9]*")) {
            return -10801206;
        }

        int guidErrCode;
        // 获取GUID
        TimeTracker timeTracker = TimeTracker.create().start();
        // Only the cached token is used; no GUID is fetched, so null fails right away.
        CachedToken gt = VarControlTools.getCachedToken();
        timeTracker.stop();
        if (gt != null) {
            guidErrCode = 0;
        } else {
            guidErrCode = -10801003;
        }
        // Sub-step records of type 91 use "110" for the GUID step and "120" for the request; the
        // overall record uses "0".
        guidReport = new OperationRecord(context, 91, "110", timeTracker.getStartTime(), guidErrCode, timeTracker.getDuration(), getNetworkType());
        if (gt == null) {
            return -10801003;
        }
        SdkLog.info("UserNameRegisterTask", "获取GUID成功");
        //开始注册
        TimeTracker registerTracker = TimeTracker.create().start();
        int errCode = requestRegister(gt);
        registerTracker.stop();
        registerReport = new OperationRecord(context, 91, "120", registerTracker.getStartTime(), errCode, registerTracker.getDuration(), getNetworkType());
        return errCode;
    }

    protected void onRegisterResult(Integer result) {
        super.onPostExecute(result);
        //每次完成请求之后把缓存清除
        SdkState.clearCache();
        SdkLog.info("UserNameRegisterTask", "errCode: " + result);
        //总耗时
        long time = System.currentTimeMillis() - startTime;
        finalReport = new OperationRecord(context, 91, "0", startTime, result, time);
        if (finalReport != null) {
            RecordReporter.add(context, finalReport);
        }
        if (guidReport != null) {
            RecordReporter.add(context, guidReport);
        }

        if (registerReport != null) {
            RecordReporter.add(context, registerReport);
        }
        // Sends every queued record at once, after all three have been added.
        RecordReporter.flush(context, null);
        if (TextUtils2.isBlank(statusText)) {
            statusText = OpenAPI.getStatusText(result);
        }
        callback.callBack(result, statusText, username, null);

    }

    protected Object doInBackground(Object[] params) {
        return register((String[]) params);
    }

    protected void onPostExecute(Object result) {
        onRegisterResult((Integer) result);
    }
}
