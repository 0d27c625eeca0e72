/*
 * Holds one spectrum profile as eight int tone indexes, paired as begin and end for ADSL
 * downstream, ADSL upstream, VDSL downstream and an RFI notch. Each getter returns its field and
 * each setter overwrites it, with no range or ordering check, so a begin index above its end index
 * is kept as given and an unset field reads 0.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

/**
 * 配置帧对应的bean VDSLSpectrumProfileBean.java
 */
public class VDSLSpectrumProfileBean {
    /**
     * The accessors spell the acronyms in capitals (getADSLDownstreamBeginToneIndex) while the
     * fields are lower-case; callers bind to the accessor names, so renaming a field alone leaves
     * them working.
     */
    private int adslDownstreamBeginToneIndex;
    private int adslDownstreamEndToneIndex;
    private int adslUpstreamBeginToneIndex;
    private int adslUpstreamEndToneIndex;
    private int vdslDownstreamBeginToneIndex;
    private int vdslDownstreamEndToneIndex;
    /**
     * The RFI notch pair follows the same begin/end convention as the band pairs above and is just
     * as unchecked.
     */
    private int rfiNotchBeginToneIndex;
    private int rfiNotchEndToneIndex;

    public int getADSLDownstreamBeginToneIndex() {
        return adslDownstreamBeginToneIndex;
    }

    public void setADSLDownstreamBeginToneIndex(int aDslDownstreamBeginToneIndex) {
        adslDownstreamBeginToneIndex = aDslDownstreamBeginToneIndex;
    }

    public int getADSLDownstreamEndToneIndex() {
        return adslDownstreamEndToneIndex;
    }

    public void setADSLDownstreamEndToneIndex(int aDslDownstreamEndToneIndex) {
        adslDownstreamEndToneIndex = aDslDownstreamEndToneIndex;
    }

    public int getADSLUpstreamBeginToneIndex() {
        return adslUpstreamBeginToneIndex;
    }

    public void setADSLUpstreamBeginToneIndex(int aDslUpstreamBeginToneIndex) {
        adslUpstreamBeginToneIndex = aDslUpstreamBeginToneIndex;
    }

    public int getADSLUpstreamEndToneIndex() {
        return adslUpstreamEndToneIndex;
    }

    public void setADSLUpstreamEndToneIndex(int aDslUpstreamEndToneIndex) {
        adslUpstreamEndToneIndex = aDslUpstreamEndToneIndex;
    }

    public int getVDSLDownstreamBeginToneIndex() {
        return vdslDownstreamBeginToneIndex;
    }

    public void setVDSLDownstreamBeginToneIndex(int vDslDownstreamBeginToneIndex) {
        vdslDownstreamBeginToneIndex = vDslDownstreamBeginToneIndex;
    }

    public int getVDSLDownstreamEndToneIndex() {
        return vdslDownstreamEndToneIndex;
    }

    public void setVDSLDownstreamEndToneIndex(int vDslDownstreamEndToneIndex) {
        vdslDownstreamEndToneIndex = vDslDownstreamEndToneIndex;
    }

    public int getRFINotchBeginToneIndex() {
        return rfiNotchBeginToneIndex;
    }

    public void setRFINotchBeginToneIndex(int rFiNotchBeginToneIndex) {
        rfiNotchBeginToneIndex = rFiNotchBeginToneIndex;
    }

    public int getRFINotchEndToneIndex() {
        return rfiNotchEndToneIndex;
    }

    public void setRFINotchEndToneIndex(int rFiNotchEndToneIndex) {
        rfiNotchEndToneIndex = rFiNotchEndToneIndex;
    }
}
