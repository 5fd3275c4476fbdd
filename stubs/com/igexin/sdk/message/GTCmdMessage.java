// Stand-in for the Getui push SDK's command result message.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
