package com.fr.io.base.arch;

import java.io.Serializable;

/**
 * One change of a repository, by path relative to the work root; data is the new content of a
 * created or updated file.
 */
public class DiffElement implements Serializable {

    public static final int CREATE = 0;
    public static final int DELETE = 1;
    public static final int UPDATE = 2;
    public static final int MKDIR = 4;

    private static final long serialVersionUID = 1L;

    private final String path;
    private final int type;
    private final byte[] data;

    public DiffElement(int type, String path, byte[] data) {
        this.type = type;
        this.path = path;
        this.data = data;
    }

    public String getKey() {
        return getTypeName() + ":" + path;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        switch (type) {
            case CREATE:
                return "create";
            case DELETE:
                return "delete";
            case UPDATE:
                return "update";
            default:
                return "mkdir";
        }
    }

    public byte[] getData() {
        return data;
    }
}
