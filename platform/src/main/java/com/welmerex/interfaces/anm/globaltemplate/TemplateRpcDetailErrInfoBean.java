/*
 * Describes what a global-template operation did on one NE: the NE and template, the operation,
 * the error type and codes, the template name, extra text and a ConfigErrorMessage.
 * IGlobalDeviceListener gets these one at a time and then as a full list.
 * GlobalTemplateErrException carries a list of them.
 */
package com.welmerex.interfaces.anm.globaltemplate;

import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

/** Result of a global-template operation on one NE. */
public class TemplateRpcDetailErrInfoBean {
    private int neId;
    private int templateId;
    private int templateType;
    /**
     * The operation is a bare int, and no meaning for its values is fixed in this bean.
     */
    private int templateOperation;
    /**
     * Three separate codes are kept: errType, errCode and cmdErrCode. The bean does not combine,
     * rank or check them, so a reader must look at each one.
     */
    private int errType;
    private int errCode;
    private int cmdErrCode;
    private String templateName;
    /**
     * Free text kept beside the structured codes; it stays null until set.
     */
    private String extErrInfo;
    /**
     * Null until set, like every object field in this bean.
     */
    private ConfigErrorMessage configErrorMessage;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getTemplateOperation() {
        return templateOperation;
    }

    public void setTemplateOperation(int templateOperation) {
        this.templateOperation = templateOperation;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getCmdErrCode() {
        return cmdErrCode;
    }

    public void setCmdErrCode(int cmdErrCode) {
        this.cmdErrCode = cmdErrCode;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getExtErrInfo() {
        return extErrInfo;
    }

    public void setExtErrInfo(String extErrInfo) {
        this.extErrInfo = extErrInfo;
    }

    public ConfigErrorMessage getConfigErrorMessage() {
        return configErrorMessage;
    }

    public void setConfigErrorMessage(ConfigErrorMessage configErrorMessage) {
        this.configErrorMessage = configErrorMessage;
    }
}
