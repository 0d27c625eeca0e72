package com.welmerex.interfaces.anm.globaltemplate;

import java.util.List;

/** Thrown when a global-template operation fails on some NEs; carries their results. */
public class GlobalTemplateErrException extends Exception {
    private final List<TemplateRpcDetailErrInfoBean> beans;

    public GlobalTemplateErrException(String message, List<TemplateRpcDetailErrInfoBean> beans) {
        super(message);
        this.beans = beans;
    }

    public List<TemplateRpcDetailErrInfoBean> getBeans() {
        return beans;
    }
}
