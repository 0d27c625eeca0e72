/*
 * Holds one capability template as a flat, serializable row of fields with plain accessors and no
 * validation or conversion of its own. Its property names follow those of
 * OnuCapabilityTemplateBean, with three differences: six enumerated fields are Strings here where
 * that bean keeps ints; the 2.5G LAN count is named lanPort2dot5 rather than lanPort2dot5G; and
 * there is no digest field. Code that moves data between the two beans has to handle each of these
 * differences itself.
 */
package com.welmerex.interfaces.bean.cm.ont;

import java.io.Serializable;

/**
 * One row of an ONU capability template spreadsheet: enumerations as their display text, counts as
 * numbers.
 */
public class OnuCapTempExportBean implements Serializable {
    /**
     * The profile name and template id are stored exactly as given; nothing here checks that
     * either one is set or unique across rows.
     */
    private String profileName;
    private int templateId;
    /**
     * This field and the five String fields after it hold text, so any value is accepted here; an
     * int enumeration has to be turned into text, and back, by the code that fills or reads this
     * row.
     */
    private String ponType;
    private String onuType;
    private String independentNe;
    private String protectedMode;
    private String lanFeedCapability;
    private String potsFeedCapability;
    /**
     * Wi-Fi spectrum and resource ONU type stay ints, as in the template bean, so they need no
     * text mapping.
     */
    private int wifiSpectrum;
    private int resourceOnuType;
    /**
     * An unset count reads as 0, so a count that was never filled looks the same as a real count
     * of zero ports.
     */
    private int lanPort100MOr1000M;
    /**
     * For an unset 10G count, the 0 default holds as above.
     */
    private int lanPort10G;
    /**
     * This name differs from lanPort2dot5G in the template bean, so a copy by matching property
     * names would skip this count and leave it at 0.
     */
    private int lanPort2dot5;
    private int potsPort;
    private int psPort;
    private int e1Port;
    private int catvPort;
    private int usbPort;
    private int comPort;
    private int gfastPort;
    private int time1588Port;
    private int adslPort;
    private int adslPOTSPort;
    private int vdslPort;
    private int vdslPOTSPort;
    private int shdslPort;
    private int eocPort;
    /**
     * The vendor ONU type is a String in both beans, so it can pass between them unchanged.
     */
    private String welmerexOnuType;

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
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

    public int getWifiSpectrum() {
        return wifiSpectrum;
    }

    public void setWifiSpectrum(int wifiSpectrum) {
        this.wifiSpectrum = wifiSpectrum;
    }

    public int getResourceOnuType() {
        return resourceOnuType;
    }

    public void setResourceOnuType(int resourceOnuType) {
        this.resourceOnuType = resourceOnuType;
    }

    public int getLanPort100MOr1000M() {
        return lanPort100MOr1000M;
    }

    public void setLanPort100MOr1000M(int lanPort100MOr1000M) {
        this.lanPort100MOr1000M = lanPort100MOr1000M;
    }

    public int getLanPort10G() {
        return lanPort10G;
    }

    public void setLanPort10G(int lanPort10G) {
        this.lanPort10G = lanPort10G;
    }

    public int getLanPort2dot5() {
        return lanPort2dot5;
    }

    public void setLanPort2dot5(int lanPort2dot5) {
        this.lanPort2dot5 = lanPort2dot5;
    }

    public int getPotsPort() {
        return potsPort;
    }

    public void setPotsPort(int potsPort) {
        this.potsPort = potsPort;
    }

    public int getPsPort() {
        return psPort;
    }

    public void setPsPort(int psPort) {
        this.psPort = psPort;
    }

    public int getE1Port() {
        return e1Port;
    }

    public void setE1Port(int e1Port) {
        this.e1Port = e1Port;
    }

    public int getCatvPort() {
        return catvPort;
    }

    public void setCatvPort(int catvPort) {
        this.catvPort = catvPort;
    }

    public int getUsbPort() {
        return usbPort;
    }

    public void setUsbPort(int usbPort) {
        this.usbPort = usbPort;
    }

    public int getComPort() {
        return comPort;
    }

    public void setComPort(int comPort) {
        this.comPort = comPort;
    }

    public int getGfastPort() {
        return gfastPort;
    }

    public void setGfastPort(int gfastPort) {
        this.gfastPort = gfastPort;
    }

    public int getTime1588Port() {
        return time1588Port;
    }

    public void setTime1588Port(int time1588Port) {
        this.time1588Port = time1588Port;
    }

    public int getAdslPort() {
        return adslPort;
    }

    public void setAdslPort(int adslPort) {
        this.adslPort = adslPort;
    }

    public int getAdslPOTSPort() {
        return adslPOTSPort;
    }

    public void setAdslPOTSPort(int adslPOTSPort) {
        this.adslPOTSPort = adslPOTSPort;
    }

    public int getVdslPort() {
        return vdslPort;
    }

    public void setVdslPort(int vdslPort) {
        this.vdslPort = vdslPort;
    }

    public int getVdslPOTSPort() {
        return vdslPOTSPort;
    }

    public void setVdslPOTSPort(int vdslPOTSPort) {
        this.vdslPOTSPort = vdslPOTSPort;
    }

    public int getShdslPort() {
        return shdslPort;
    }

    public void setShdslPort(int shdslPort) {
        this.shdslPort = shdslPort;
    }

    public int getEocPort() {
        return eocPort;
    }

    public void setEocPort(int eocPort) {
        this.eocPort = eocPort;
    }

    public String getWelmerexOnuType() {
        return welmerexOnuType;
    }

    public void setWelmerexOnuType(String welmerexOnuType) {
        this.welmerexOnuType = welmerexOnuType;
    }
}
