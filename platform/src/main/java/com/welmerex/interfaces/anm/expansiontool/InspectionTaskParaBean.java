/*
 * Holds the parameters for exporting an inspection report: the template and where the report goes.
 * The target is described by an FtpBean or a local file path.
 */
package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.bean.cm.FtpBean;

public class InspectionTaskParaBean {
    private int templateId;
    /**
     * exportType is a plain int and eLocation is an ExportType. They are set separately, and
     * nothing here keeps the two in step, so a caller must set both consistently.
     */
    private int exportType;
    private ExportType eLocation;
    private FtpBean ftpBean;
    private String localFilePath;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getExportType() {
        return exportType;
    }

    public void setExportType(int exportType) {
        this.exportType = exportType;
    }

    public ExportType geteLocation() {
        return eLocation;
    }

    public void seteLocation(ExportType eLocation) {
        this.eLocation = eLocation;
    }

    public FtpBean getFtpBean() {
        return ftpBean;
    }

    public void setFtpBean(FtpBean ftpBean) {
        this.ftpBean = ftpBean;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
}
