/*
 * Lists an NE's properties: its id, unique id, name, type code and IP address. The fields are
 * independent and take Java's defaults until set.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** An NE's properties: id, name, type and address. */
public class NePropertyBean implements Serializable {
    private int neType;
    private String ip;
    private String name;
    /**
     * id and uniId are two separate ints, and neither one is derived from the other.
     */
    private int id;
    private int uniId;

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUniId() {
        return uniId;
    }

    public void setUniId(int uniId) {
        this.uniId = uniId;
    }
}
