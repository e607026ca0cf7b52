package com.privevel.kekebo.main.model;

/**
 * One ping request and its outcome: the host, how many packets to send, the deadline in seconds,
 * the buffer that collects the command's output, and what PingNet.ping parsed from it.
 */
public class PingNetEntity {

    private String host;
    private int pingCount;
    private int pingWtime;
    private StringBuffer resultBuffer;
    private String ip;
    private String pingTime;
    private boolean result;

    public PingNetEntity(String host, int pingCount, int pingWtime, StringBuffer resultBuffer) {
        this.host = host;
        this.pingCount = pingCount;
        this.pingWtime = pingWtime;
        this.resultBuffer = resultBuffer;
    }

    public String getHost() {
        return host;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getPingWtime() {
        return pingWtime;
    }

    public StringBuffer getResultBuffer() {
        return resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
