/*
 * Holds one cadence entry as eight nullable Integers and renders it as text. toString joins a
 * frequency part and a timing part with a space. Each part skips null fields, so a partly filled
 * bean still yields text. The mode decides how frequencies and the modulation factor combine, and
 * the cadence cycle count wraps or replaces the on/off timing.
 */
package com.welmerex.biz.anm.extrahandle.voice;

public class BeatConfigParamBean {
    private Integer mode;
    private Integer frequeceF1;
    private Integer frequeceF2;
    private Integer frequeceF3;
    private Integer modulationFactor;
    private Integer onTime;
    private Integer offTime;
    private Integer cadenceCycleNum;
    
    public Integer getFrequeceF1() {
        return frequeceF1;
    }
    
    public void setFrequeceF1(Integer frequeceF1) {
        this.frequeceF1 = frequeceF1;
    }
    
    public Integer getFrequeceF2() {
        return frequeceF2;
    }
    
    public void setFrequeceF2(Integer frequeceF2) {
        this.frequeceF2 = frequeceF2;
    }
    
    public Integer getFrequeceF3() {
        return frequeceF3;
    }
    
    public void setFrequeceF3(Integer frequeceF3) {
        this.frequeceF3 = frequeceF3;
    }
    
    public Integer getModulationFactor() {
        return modulationFactor;
    }
    
    public void setModulationFactor(Integer modulationFactor) {
        this.modulationFactor = modulationFactor;
    }
    
    public Integer getCadenceCycleNum() {
        return cadenceCycleNum;
    }
    
    public void setCadenceCycleNum(Integer cadenceCycleNum) {
        this.cadenceCycleNum = cadenceCycleNum;
    }
    
    public Integer getMode() {
        return mode;
    }
    
    public void setMode(Integer mode) {
        this.mode = mode;
    }
    
    public Integer getOffTime() {
        return offTime;
    }
    
    public void setOffTime(Integer offTime) {
        this.offTime = offTime;
    }
    
    public Integer getOnTime() {
        return onTime;
    }
    
    public void setOnTime(Integer onTime) {
        this.onTime = onTime;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Both parts can be empty, and then the result is a single space.
        builder.append(getFrequencyStr()).append(" ").append(getTimeStr());
        return builder.toString();
    }
    
    /**
    *节拍
    */
    private String getTimeStr() {
        StringBuilder builder = new StringBuilder();
        // A cycle count of 0 returns "continuous" at once and ignores the on and off times.
        if (cadenceCycleNum != null && cadenceCycleNum == 0){
            builder.append("continuous");
            return builder.toString();
        }
        // Only the times that are set are printed: on=100 with off=200 gives "100on 200off", and
        // off alone gives "200off".
        if (onTime != null && offTime == null){
            builder.append(onTime).append("on");
        }else if(onTime == null && offTime != null){
            builder.append(offTime).append("off");
        }else if(onTime != null && offTime != null){
            builder.append(onTime).append("on").append(" ").append(offTime).append("off");
        }
        
        // A count above 1 wraps non-empty timing, so count 3 with the text above gives "3x(100on
        // 200off)". A count of 1 leaves the timing bare.
        if (cadenceCycleNum != null && cadenceCycleNum > 1 && builder.length() > 0){
            builder.insert(0, cadenceCycleNum +"x(");
            builder.append(")");
        }else if(cadenceCycleNum != null && cadenceCycleNum >= 1  && builder.length() == 0){
            builder.append(cadenceCycleNum);
        }
        return builder.toString();
    }
    /**
    *频率
    */
    private String getFrequencyStr() {
        StringBuilder builder = new StringBuilder();
        // F1 is included whenever it is set, while F2 and F3 are added only in modes 2 and 4.
        if (frequeceF1 != null){
            builder.append(frequeceF1);
        }
        
        // Frequencies are joined with "+", so mode 2 with F1=350 and F2=440 gives "350+440".
        if (mode != null && (mode == 2 || mode == 4)){
            if (frequeceF2 != null){
                if(builder.length() > 0){
                    builder.append("+").append(frequeceF2);
                }else{
                    builder.append(frequeceF2);
                }
            }
            if (frequeceF3 != null){
                if(builder.length() > 0){
                    builder.append("+").append(frequeceF3);
                }else{
                    builder.append(frequeceF3);
                }
            }
        }
        
        // The factor is appended after frequencies only in modes 3 and 4. In other modes it is
        // dropped, unless no frequency was printed, in which case it appears alone.
        if (modulationFactor != null){
            if (builder.length() > 0){
                if (mode != null && mode == 3){
                    builder.append("x").append(modulationFactor);
                }else if(mode != null && mode == 4){
                    // In mode 4, F1=350, F2=440 and factor 2 give "(350+440)x2"; in mode 3, F1=425
                    // and factor 25 give "425x25".
                    builder.insert(0, "(");
                    builder.append(")").append("x").append(modulationFactor);
                }
            }else{
                builder.append(modulationFactor);
            }
        }
        
       return builder.toString();
    }
}
