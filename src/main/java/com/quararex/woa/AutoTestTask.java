package com.quararex.woa;

import org.json.JSONObject;

/**
 * Sends one self-check event off the caller's thread.
 */
public class AutoTestTask implements Runnable {
    private String action;
    private String op;
    private boolean needUi;
    private JSONObject body;

    public AutoTestTask(String action, String op, boolean needUi, JSONObject body) {
        this.action = action;
        this.op = op;
        this.needUi = needUi;
        this.body = body;
    }

    public void run() {
        AutoTestSender.sendTestRecord(action, op, needUi, body);
    }
}
