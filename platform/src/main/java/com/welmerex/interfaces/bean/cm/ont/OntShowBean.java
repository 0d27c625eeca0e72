package com.welmerex.interfaces.bean.cm.ont;

import java.io.Serializable;

/** An ONU as a list shows it. */
public class OntShowBean implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
