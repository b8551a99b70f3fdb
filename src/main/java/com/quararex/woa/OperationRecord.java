package com.quararex.woa;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The timing of one login step: the operation type (10 init, 15 fast, 30 mobile, 33 auth info, 35
 * fallback, 39 quick session, 91 register), the step ("0" is the whole operation), its start, code
 * and duration, a count, and a detail. RecordReporter sends them to the login server.
 */
public class OperationRecord {
    private int type;
    private String step;
    private long startTime;
    private int code;
    private long duration;
    private int count;
    private List durations;
    private String detail;

    public OperationRecord(Context context, int type, String step, long startTime, int code, long duration) {
        this(context, type, step, startTime, code, duration, 0);
    }

    public OperationRecord(Context context, int type, String step, long startTime, int code, long duration,
                           int count) {
        this(context, type, step, startTime, code, duration, count, null);
    }

    public OperationRecord(Context context, int type, String step, long startTime, int code, long duration,
                           int count, String detail) {
        this(context, type, step, startTime, code, duration, count, null, detail);
    }

    public OperationRecord(Context context, int type, String step, long startTime, int code, long duration,
                           int count, List durations, String detail) {
        this.type = type;
        this.step = step;
        this.startTime = startTime;
        this.code = code;
        this.duration = duration;
        this.count = count;
        this.durations = durations;
        this.detail = detail;
    }

    public static OperationRecord create(Context context, int type, String step, long startTime, int code,
                                         long duration, String detail) {
        return new OperationRecord(context, type, step, startTime, code, duration, 1, detail);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    JSONObject toJson() throws Exception {
        return new JSONObject().put("type", type).put("step", step).put("start", startTime).put("code", code)
                .put("duration", duration).put("count", count)
                .put("durations", durations == null ? null : new JSONArray(durations)).put("detail", detail);
    }
}
