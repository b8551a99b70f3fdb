/*
 * Performs a phone-number login in doInBackground and delivers the outcome to a
 * MobileLoginCallBack through runnables posted to the main looper. runInBackground first claims
 * SdkState. doLogin then takes one of three paths: an SMS-code request from stored auth info; a
 * quick login once configuration is loaded under forceRefresh; or a path that sends an SMS
 * carrying an id and polls LoginApi.loginWithUuid until success, a code outside
 * SdkConstants.ignoredCodes, or a timeout. Each step leaves an OperationRecord in a field.
 * reportResult then retags and submits every non-null record and flushes RecordReporter.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.woa.android.OpenAPI;
import com.quararex.woa.android.callback.MobileLoginCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MobileLoginTask extends BaseAsyncTask {
    MobileLoginCallBack callBack;
    /**
     * Filled in by the steps of one run and submitted together in reportResult; a field still null
     * is skipped there.
     */
    private OperationRecord loginRecord = null;
    private OperationRecord sessionRecord = null;
    private OperationRecord sendSmsRecord = null;
    private OperationRecord smsRecord = null;
    private OperationRecord dataRecord = null;
    private OperationRecord preLoginRecord = null;
    private OperationRecord sessionIdRecord = null;
    private OperationRecord attemptRecord = null;
    private OperationRecord autoLoginRecord = null;
    private OperationRecord retryRecord = null;
    private OperationRecord finalRecord = null;
    private OperationRecord extraRecord = null;
    private OperationRecord logRecord = null;
    private Context context;
    private Handler handler;
    private boolean forceRefresh;
    private String extraInfo;
    private boolean isFallback;
    /**
     * Set only after SdkState.tryAcquire succeeds, so the releases guarded by it run only for a
     * task that holds SdkState.
     */
    private boolean acquired;

    public MobileLoginTask(Context context, MobileLoginCallBack callBack, boolean isType,
                           boolean forceRefresh, String extraInfo) {
        Logger.info("MobileLoginTask", "public MobileLoginTask");
        this.context = context;
        this.callBack = callBack;
        this.forceRefresh = forceRefresh;
        this.extraInfo = extraInfo;

        // Bound to the main looper, so every result runnable reaches the callback on the main
        // thread, whatever thread posts it.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Called by requestSessionId for every quick-login result, success included. It releases
     * SdkState without checking acquired, posts DirectFailRunnable, and stores a type 39 record.
     * It writes sendSmsRecord, the same field reportSendResult uses.
     */
    private void reportFailure(Context context, int errCode, String errText) {
        SdkState.release();

        handler.post(new DirectFailRunnable(this, errCode, errText));

        // Elapsed time since LoginState.loginTime; if loginTime was set 1500 ms ago, mills is
        // 1500.
        long mills = new Date().getTime() - LoginState.loginTime.getTime();
        sendSmsRecord = new OperationRecord(this.context,
                39, "0",
                LoginState.loginTime.getTime(), errCode, mills, 1, TextUtils2.truncate(errText));
    }

    private void handleResult(Context context, int errCode, String sessionId, String userId,
                              String errMsg) {
        // A blank server message falls back to the status text for errCode.
        String errText = TextUtils2.isBlank(errMsg) ? OpenAPI.getStatusText(errCode) : errMsg;

        if (acquired) {
            SdkState.release();
        }

        String sid = null;
        if (errCode == 0) {
            // Exchanges the id, joined to extraInfo with "|", for a session; id "abc" and
            // extraInfo "x" give "abc|x". The callback then gets sessionCode, not errCode, so a
            // failed exchange reaches LoginSuccessRunnable with a nonzero code.
            LoginResult result = LoginApi.requestLoginSession(context, sessionId + "|" + extraInfo, userId, true);
            int sessionCode = result.code;
            String text = OpenAPI.getStatusText(sessionCode);
            if (sessionCode == 0) {
                sid = result.data;
            }

            handler.post(new LoginSuccessRunnable(this, sessionCode, text, sid));
        } else {
            handler.post(new LoginErrorRunnable(this, errCode, errText));
        }

        // With loginStatus 15 no result record is stored; appendSuffix retags the stored records
        // instead.
        if (LoginState.loginStatus != 15) {
            long mills = new Date().getTime() - LoginState.loginTime.getTime();

            if (isFallback) {
                autoLoginRecord = new OperationRecord(this.context,
                        35, "0",
                        LoginState.loginTime.getTime(), errCode, mills, 0, TextUtils2.truncate(sid));
            } else {
                dataRecord = new OperationRecord(this.context,
                        30, "0",
                        LoginState.loginTime.getTime(), errCode, mills, 0, TextUtils2.truncate(sid));
            }
        }
    }

    /**
     * Only with loginStatus 15: a type 30 record gets "03" appended to its step and any other type
     * gets "05", then both become type 15. For example, type 30 with step "150" becomes type 15
     * with step "15003".
     */
    private void appendSuffix(OperationRecord operationRecord) {
        if (operationRecord == null) {
            return;
        }

        if (LoginState.loginStatus == 15) {
            if (operationRecord.getType() == 30) {
                operationRecord.setStep(operationRecord.getStep() + "03");
            } else {
                operationRecord.setStep(operationRecord.getStep() + "05");
            }
            operationRecord.setType(15);
        }
    }

    private int requestSmsCode(String smsType, String smsMobile) {
        TimeTracker tracker = TimeTracker.create().start();

        // Timed call; result.data is kept as the session id only when the code is 0.
        LoginResult result = LoginApi.loginWithAuthInfo(context, smsType, smsMobile, extraInfo);
        tracker.stop();

        String sessionId = null;
        if (result.code == 0) {
            sessionId = result.data;
        }

        smsRecord = new OperationRecord(this.context, 33, "120",
                tracker.getStartTime(), result.code, tracker.getDuration(), 1, TextUtils2.truncate(sessionId));

        // The session id travels as the errText argument of reportSendResult, and the result is
        // posted whatever the code.
        reportSendResult(context, result.code, sessionId);
        return result.code;
    }

    private int doLogin() {
        // Everything below treats a blank value here as grounds to stop with -10801004.
        String phoneNumber = VarControlTools.getImsi(this.context);

        AuthInfo authInfo = VarControlTools.getAuthInfo(this.context);
        // Enters the SMS-send and poll path when no auth info is stored, or when forceRefresh is
        // set and the value above is blank; otherwise the final else requests an SMS code with the
        // stored auth info.
        if (authInfo == null || (this.forceRefresh && TextUtils2.isBlank(phoneNumber))) {
            if (TextUtils2.isBlank(phoneNumber)) {
                handleResult(this.context, -10801004, null, null, null);
                return -10801004;
            }

            // Waits at most 20 seconds, checking every 100 ms, while the config flag is not "1"
            // and LoginState is pending. An interrupt just ends the wait.
            long start = System.currentTimeMillis();
            try {
                while (System.currentTimeMillis() - start < 20 * 1000 &&
                        !"1".equals(VarControlTools.getConfigFlag(this.context)) &&
                        LoginState.isPending()) {
                    Logger.debug("MobileLoginTask", "VarControlTools.getLoadConfStatus() " + LoginState.getStatus());
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
            }

            Logger.debug("MobileLoginTask", "VarControlTools.getLoadConfStatus() " + LoginState.getStatus());

            // Under forceRefresh, loaded config switches to quick login with loginStatus 39;
            // otherwise status 100 is required, or the task fails with -10801018.
            if (forceRefresh) {
                if ("1".equals(VarControlTools.getConfigFlag(this.context))) {
                    LoginState.loginStatus = 39;
                    return requestSessionId();
                } else if (LoginState.getStatus() != 100) {
                    handleResult(this.context, -10801018, null, null, null);
                    return -10801018;
                }
            }

            // Device checks run in this order, and each failure is reported through handleResult
            // with its own code.
            if (!NetworkUtils.isSimValid(this.context)) {
                handleResult(this.context, -10801013, null, null, null);
                return -10801013;
            }

            if (!NetworkUtils.isDomesticOperator(this.context)) {
                handleResult(this.context, -10801014, null, null, null);
                return -10801014;
            }

            // Fails only when both SMS checks are false.
            if (!NetworkUtils.isSmsAllowed(this.context) && !NetworkUtils.hasSmsService(this.context)) {
                handleResult(this.context, -10801016, null, null, null);
                return -10801016;
            }

            boolean uuidEnable = VarControlTools.isUuidEnabled(this.context);
            int errCode = -10801001;
            // result of the login polling below; starts as an error so the loop runs at least once
            int resultCode = -10801001;

            String prevUuid = VarControlTools.getUuid(this.context);
            Logger.info("MobileLoginTask", "uuid=" + (TextUtils2.isBlank(prevUuid) ? prevUuid : "***"));

            // A stored uuid is probed once. A code in ignoredCodes discards it so a new id is made
            // below; any other code keeps it for polling and stays in errCode.
            if (TextUtils2.isNotBlank(prevUuid) && uuidEnable) {
                errCode = LoginApi.loginWithUuid(this.context, prevUuid, "", "", false).code;
                Logger.info("MobileLoginTask", "code=" + errCode);
                if (SdkConstants.ignoredCodes.contains(errCode)) {
                    VarControlTools.clearUuid(this.context);
                    prevUuid = null;
                }
            }

            String userId = "";
            if (TextUtils2.isBlank(prevUuid)) {
                TimeTracker preLoginTimer = TimeTracker.create().start();
                CachedToken cachedToken = null;
                // The cached token is used only when LoginState status is 100; otherwise a new id
                // is generated.
                if (LoginState.getStatus() == 100) {
                    cachedToken = VarControlTools.getCachedToken();
                }

                if (cachedToken != null && TextUtils2.isNotBlank(cachedToken.getValue())) {
                    userId = cachedToken.getValue();
                } else {
                    userId = SessionIdGenerator.generate(this.context);
                }

                preLoginTimer.stop();

                // Status 15 is kept; any other value becomes 30.
                if (LoginState.loginStatus != 15) {
                    LoginState.loginStatus = 30;
                }

                this.preLoginRecord = OperationRecord.create(this.context,
                        30,
                        "110", preLoginTimer.getStartTime(), 0, preLoginTimer.getDuration(), userId);

                String smsMessage = LoginApi.buildSmsContent(this.context, userId, true);

                TimeTracker timer = TimeTracker.create().start();
                errCode = LoginApi.sendSms(this.context, smsMessage);
                timer.stop();

                // sendSms returning 100 is recorded as step "121" and turned into 0. Any other
                // code is recorded as step "120", and a returned 0 also counts as success at the
                // next check.
                if (errCode == 100) {
                    sessionIdRecord = new OperationRecord(this.context,
                            30,
                            "121", timer.getStartTime(), 0, timer.getDuration());
                    errCode = 0;
                } else {
                    sessionIdRecord = new OperationRecord(this.context,
                            30, "120", timer.getStartTime(), errCode,
                            timer.getDuration());
                }

                if (errCode == 0) {
                    // Saving the id lets a later run reuse it through the prevUuid branch instead
                    // of sending another SMS.
                    VarControlTools.saveUuid(this.context, userId);
                    VarControlTools.setValue(this.context, 6, userId);
                    Logger.error("MobileLoginTask", "发送短信成功");
                } else {
                    handleResult(this.context, errCode, null, null, null);
                    return errCode;
                }
            } else {
                userId = prevUuid;
            }

            boolean isImmediate = VarControlTools.isImmediateCallback(this.context);
            // In immediate mode the callback gets errCode with userId as the session id before
            // polling, and the handleResult after the loop is skipped. Polling still runs so the
            // attempt record is built.
            if (isImmediate) {
                handleResult(this.context, errCode, userId, null, null);
            }

            TimeTracker timer = TimeTracker.create().start();

            long startMills = System.currentTimeMillis();
            Logger.info("MobileLoginTask", "准备登录");

            // The timeout is measured from startMills, which includes the initial delay. With zero
            // call time and delay, a timeout of 10000 and an interval of 2000 give attempts at 0,
            // 2000 … 12000: seven in all, the seventh ending the loop.
            long totalDuration = RetryPolicy.getTimeout(this.context);
            long interval = RetryPolicy.getInterval(this.context);

            List durations = new ArrayList(0);

            int attemptCount = 1;
            long lastDuration = 0;

            try {
                Thread.sleep(RetryPolicy.getInitialDelay(this.context));
            } catch (InterruptedException e) {
            }

            String allIps = "";

            String errMsg = "";

            while (resultCode != 0) {
                long s = System.currentTimeMillis();

                LoginResult result = LoginApi.loginWithUuid(this.context, userId, "", "", false);

                lastDuration = System.currentTimeMillis() - s;
                durations.add(lastDuration);

                // Collects every attempt's data with a trailing comma, such as "a,b,"; the record
                // keeps only the truncated form.
                allIps += result.data + ",";
                resultCode = result.code;
                errMsg = result.message;

                // Only codes in ignoredCodes keep polling; success or any other code ends the loop
                // and becomes the result.
                if (resultCode == 0 || !SdkConstants.ignoredCodes.contains(result.code)) {
                    break;
                }

                // On timeout the last ignored code stays as resultCode and only errMsg changes.
                if (System.currentTimeMillis() - startMills > totalDuration) {
                    VarControlTools.markTimeout(this.context, VarControlTools.getTimeoutKey(this.context));
                    errMsg = "超时";
                    break;
                }

                attemptCount++;

                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                }
            }

            timer.stop();

            attemptRecord = new OperationRecord(this.context,
                    30, "150",
                    timer.getStartTime(), resultCode, timer.getDuration(), attemptCount, durations,
                    TextUtils2.truncate(allIps));

            if (!isImmediate) {
                handleResult(this.context, resultCode, userId, null, errMsg);
            }
            return resultCode;
        } else {
            // Status 15 is kept here too; otherwise 33 marks the SMS-code path.
            if (LoginState.loginStatus != 15) {
                LoginState.loginStatus = 33;
            }
            return requestSmsCode(authInfo.getType(), authInfo.getMobile());
        }
    }

    /**
     * Called with every SMS-code result, not only failures: it releases SdkState without checking
     * acquired and posts PostFailRunnable. The record is skipped under status 15.
     */
    private void reportSendResult(Context context, int errCode, String errText) {
        SdkState.release();

        handler.post(new PostFailRunnable(this, errCode, errText));

        if (LoginState.loginStatus != 15) {
            long mills = new Date().getTime() - LoginState.loginTime.getTime();
            sendSmsRecord = new OperationRecord(this.context, 33,
                    "0", LoginState.loginTime.getTime(), errCode,
                    mills, 1, TextUtils2.truncate(errText));
        }
    }

    private void submitRecord(OperationRecord operationRecord) {
        if (operationRecord != null) {
            // Retags before queueing, so records from a status 15 run go out as type 15.
            appendSuffix(operationRecord);
            RecordReporter.add(this.context, operationRecord);
        }
    }

    private int requestSessionId() {
        TimeTracker tracker = TimeTracker.create().start();

        LoginResult result = LoginApi.quickLogin(this.context);
        tracker.stop();

        String sessionId = null;
        if (result.code == 0) {
            sessionId = result.data;
        }

        Logger.debug("MobileLoginTask", "sessionId: " + (sessionId == null ? null : "***"));

        // Type 39 record with step "120"; reportFailure then adds a type 39 step "0" record
        // measured from loginTime.
        sessionRecord = new OperationRecord(this.context, 39,
                "120", tracker.getStartTime(), result.code, tracker.getDuration(), 1,
                TextUtils2.truncate(sessionId));

        reportFailure(this.context, result.code, sessionId);
        return result.code;
    }

    protected Integer runInBackground(String... params) {
        Logger.info("MobileLoginTask", "doInBackground");

        // When SdkState is busy the task reports -10801019 and leaves acquired false, so later
        // releases are skipped.
        if (!SdkState.tryAcquire()) {
            handleResult(this.context, -10801019, null, null, null);
            return -10801019;
        }

        acquired = true;
        int code = doLogin();
        // Any nonzero code clears the session manager, and 0 marks it logged in.
        if (code != 0) {
            LoginSessionManager.clear();
        } else {
            LoginSessionManager.setLoggedIn(true);
        }

        return code;
    }

    protected void reportResult(Integer result) {
        super.onPostExecute(result);
        // Releases again even though handleResult may already have released; SdkState must
        // tolerate a repeated release.
        if (acquired) {
            SdkState.release();
        }

        Logger.info("MobileLoginTask", "mobilelogin onPostExecute code " + result);

        // Submission order is fixed. Every non-null record is queued before the single flush.
        submitRecord(loginRecord);
        submitRecord(sessionRecord);
        submitRecord(sendSmsRecord);
        submitRecord(smsRecord);
        submitRecord(dataRecord);
        submitRecord(preLoginRecord);
        submitRecord(sessionIdRecord);
        submitRecord(attemptRecord);
        submitRecord(autoLoginRecord);
        submitRecord(retryRecord);
        submitRecord(finalRecord);
        submitRecord(extraRecord);
        submitRecord(logRecord);

        RecordReporter.flush(this.context, null);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds only if the array's runtime type is String[]; an Object[] holding
        // strings throws ClassCastException.
        return runInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        reportResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.info("MobileLoginTask", "onPreExecute");
    }

}
