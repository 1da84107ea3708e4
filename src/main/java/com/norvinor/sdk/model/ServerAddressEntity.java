package com.norvinor.sdk.model;

public class ServerAddressEntity {
    private String server;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
