/*
 * Describes one open-station template: its id, the NE type it targets, the owning user, name,
 * comment and creation time, and where its content sits on FTP. The content bytes themselves
 * travel separately, as byte[] arguments of IIntelligentOpenStationHelper.
 */
package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.bean.cm.FtpBean;

public class OpenStationTemplateBean {
    private int templateId;
    /**
     * openStation also takes its own neType argument, and nothing here ties that argument to this
     * field.
     */
    private int neType;
    private int userId;
    private String templateName;
    private String comment;
    /**
     * ftpPath and ftpBean are set independently, and the bean does not check that they agree.
     */
    private String ftpPath;
    /**
     * The creation time is a plain string, with no parsing or format check.
     */
    private String createTime;
    private FtpBean ftpBean;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public void setFtpPath(String ftpPath) {
        this.ftpPath = ftpPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public FtpBean getFtpBean() {
        return ftpBean;
    }

    public void setFtpBean(FtpBean ftpBean) {
        this.ftpBean = ftpBean;
    }
}
