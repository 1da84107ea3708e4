package com.norvinor.sdk.model;

public class UserCenterOperationEntity {
    private String name;

    public UserCenterOperationEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
