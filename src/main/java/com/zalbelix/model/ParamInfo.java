package com.zalbelix.model;

/**
 * One parameter of a method: its name and the name of its type.
 */
public final class ParamInfo {

    public String name;
    /**
     * Empty when the parameter is written without a type, as readSignature gives "" for a lone
     * word.
     */
    public String type;

    public ParamInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
