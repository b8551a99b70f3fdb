package com.quararex.woa;

/**
 * A phone model whose system, in the versions matched by the wildcard, intercepts SMS.
 */
public class DeviceRule {
    private String model;
    private String version;

    public DeviceRule(String model, String version) {
        this.model = model;
        this.version = version;
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }
}
