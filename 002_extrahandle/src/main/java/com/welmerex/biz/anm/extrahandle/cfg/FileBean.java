package com.welmerex.biz.anm.extrahandle.cfg;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the file tree of {@link SelectFileDialog}: a file group (id and name) or a file
 * (id, name, the value the device knows it by, its size and the NE types it is for).
 */
public class FileBean {

    private final long id;
    private final String name;
    private short value;
    private long size;
    private final List<Short> avalableNeTypes = new ArrayList<>();

    /** A file group. */
    public FileBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** A file. */
    public FileBean(short id, String name, short value) {
        this(id, name);
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The file's code on the device; 0 for a group. */
    public short getValue() {
        return value;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Adds an NE type the file is for. */
    public void addAvalableNeType(short neType) {
        avalableNeTypes.add(neType);
    }

    /** Two entries are the same when id and value are. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof FileBean && ((FileBean) obj).id == id && ((FileBean) obj).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id) * 31 + value;
    }

    @Override
    public String toString() {
        return name;
    }
}
