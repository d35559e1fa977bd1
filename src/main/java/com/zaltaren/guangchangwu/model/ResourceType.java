package com.zaltaren.guangchangwu.model;

/**
 * The kind of a resource: a single video or a collection of them; getValue is what the database
 * stores.
 */
public enum ResourceType {
    Video(1),
    Col(4);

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
