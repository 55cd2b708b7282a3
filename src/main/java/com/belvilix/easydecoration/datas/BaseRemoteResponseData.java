package com.belvilix.easydecoration.datas;

/**
 * A server's answer: signal "200" is success, any other signal comes with its cause.
 */
public class BaseRemoteResponseData extends BaseData {

    private String signal;

    private String cause;

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
