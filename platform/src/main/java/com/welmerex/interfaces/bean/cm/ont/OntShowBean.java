package com.welmerex.interfaces.bean.cm.ont;

import java.io.Serializable;

public class OntShowBean implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
