/*
 * Names a logical domain by a single name field, with nothing else held.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A logical domain by name. */
public class LogicDomainSimpleBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
