package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A file or directory on a server: name, size, whether it is a directory. */
public class FileBean implements Serializable {
    private String fileName;
    private boolean dir;
    private int size;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
