package com.zaltaren.guangchangwu.model;

/**
 * The kind of a resource; getValue is what the database stores.
 */
public enum ResourceType {
    Col(1);

    private final int value;

    ResourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type stored as value, or null for a value no type has. */
    public static ResourceType fromValue(int value) {
        for (ResourceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
