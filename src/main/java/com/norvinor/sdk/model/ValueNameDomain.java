package com.norvinor.sdk.model;

public class ValueNameDomain {
    private String name;
    private String value;

    public ValueNameDomain(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
