package com.welmerex.interfaces.bean.cm.ont;

import java.io.Serializable;

public class OnuCapTempExportBean implements Serializable {
    private String profileName;
    private String templateId;
    private String ponType;
    private String onuType;
    private String independentNe;
    private String protectedMode;
    private String lanFeedCapability;
    private String potsFeedCapability;
    private String wifiSpectrum;
    private String resourceOnuType;
    private String lanPort100MOr1000M;
    private String lanPort10G;
    private String potsPort;
    private String psPort;
    private String e1Port;
    private String catvPort;
    private String usbPort;
    private String comPort;
    private String gfastPort;
    private String time1588Port;
    private String adslPort;
    private String adslPOTSPort;
    private String vdslPort;
    private String vdslPOTSPort;
    private String shdslPort;
    private String eocPort;
    private String welmerexOnuType;

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getPonType() {
        return ponType;
    }

    public void setPonType(String ponType) {
        this.ponType = ponType;
    }

    public String getOnuType() {
        return onuType;
    }

    public void setOnuType(String onuType) {
        this.onuType = onuType;
    }

    public String getIndependentNe() {
        return independentNe;
    }

    public void setIndependentNe(String independentNe) {
        this.independentNe = independentNe;
    }

    public String getProtectedMode() {
        return protectedMode;
    }

    public void setProtectedMode(String protectedMode) {
        this.protectedMode = protectedMode;
    }

    public String getLanFeedCapability() {
        return lanFeedCapability;
    }

    public void setLanFeedCapability(String lanFeedCapability) {
        this.lanFeedCapability = lanFeedCapability;
    }

    public String getPotsFeedCapability() {
        return potsFeedCapability;
    }

    public void setPotsFeedCapability(String potsFeedCapability) {
        this.potsFeedCapability = potsFeedCapability;
    }

    public String getWifiSpectrum() {
        return wifiSpectrum;
    }

    public void setWifiSpectrum(String wifiSpectrum) {
        this.wifiSpectrum = wifiSpectrum;
    }

    public String getResourceOnuType() {
        return resourceOnuType;
    }

    public void setResourceOnuType(String resourceOnuType) {
        this.resourceOnuType = resourceOnuType;
    }

    public String getLanPort100MOr1000M() {
        return lanPort100MOr1000M;
    }

    public void setLanPort100MOr1000M(String lanPort100MOr1000M) {
        this.lanPort100MOr1000M = lanPort100MOr1000M;
    }

    public String getLanPort10G() {
        return lanPort10G;
    }

    public void setLanPort10G(String lanPort10G) {
        this.lanPort10G = lanPort10G;
    }

    public String getPotsPort() {
        return potsPort;
    }

    public void setPotsPort(String potsPort) {
        this.potsPort = potsPort;
    }

    public String getPsPort() {
        return psPort;
    }

    public void setPsPort(String psPort) {
        this.psPort = psPort;
    }

    public String getE1Port() {
        return e1Port;
    }

    public void setE1Port(String e1Port) {
        this.e1Port = e1Port;
    }

    public String getCatvPort() {
        return catvPort;
    }

    public void setCatvPort(String catvPort) {
        this.catvPort = catvPort;
    }

    public String getUsbPort() {
        return usbPort;
    }

    public void setUsbPort(String usbPort) {
        this.usbPort = usbPort;
    }

    public String getComPort() {
        return comPort;
    }

    public void setComPort(String comPort) {
        this.comPort = comPort;
    }

    public String getGfastPort() {
        return gfastPort;
    }

    public void setGfastPort(String gfastPort) {
        this.gfastPort = gfastPort;
    }

    public String getTime1588Port() {
        return time1588Port;
    }

    public void setTime1588Port(String time1588Port) {
        this.time1588Port = time1588Port;
    }

    public String getAdslPort() {
        return adslPort;
    }

    public void setAdslPort(String adslPort) {
        this.adslPort = adslPort;
    }

    public String getAdslPOTSPort() {
        return adslPOTSPort;
    }

    public void setAdslPOTSPort(String adslPOTSPort) {
        this.adslPOTSPort = adslPOTSPort;
    }

    public String getVdslPort() {
        return vdslPort;
    }

    public void setVdslPort(String vdslPort) {
        this.vdslPort = vdslPort;
    }

    public String getVdslPOTSPort() {
        return vdslPOTSPort;
    }

    public void setVdslPOTSPort(String vdslPOTSPort) {
        this.vdslPOTSPort = vdslPOTSPort;
    }

    public String getShdslPort() {
        return shdslPort;
    }

    public void setShdslPort(String shdslPort) {
        this.shdslPort = shdslPort;
    }

    public String getEocPort() {
        return eocPort;
    }

    public void setEocPort(String eocPort) {
        this.eocPort = eocPort;
    }

    public String getWelmerexOnuType() {
        return welmerexOnuType;
    }

    public void setWelmerexOnuType(String welmerexOnuType) {
        this.welmerexOnuType = welmerexOnuType;
    }
}
