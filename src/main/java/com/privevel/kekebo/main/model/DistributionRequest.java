package com.privevel.kekebo.main.model;

/**
 * Response to a distribution request; only the server's message is shown.
 */
public class DistributionRequest {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
