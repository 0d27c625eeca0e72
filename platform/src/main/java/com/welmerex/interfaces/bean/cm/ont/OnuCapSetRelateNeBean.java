package com.welmerex.interfaces.bean.cm.ont;

import java.io.Serializable;

/** An NE that an ONU capability template is bound to. */
public class OnuCapSetRelateNeBean implements Serializable {
    private Integer neId;
    private int templateId;

    public Integer getNeId() {
        return neId;
    }

    public void setNeId(Integer neId) {
        this.neId = neId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
