/*
 * Carries one row of text values: a time plus upLinkValue, ponValue and onuValue, each kept as a
 * String. time starts null, upLinkValue and onuValue start as "-", and ponValue starts as "_".
 */
package com.welmerex.biz.anm.vmos;

public class VmosDataBean
{
    private String time;

    private String upLinkValue = "-";

    private String ponValue = "_";

    private String onuValue = "-";

    public VmosDataBean()
    {}

    public String getOnuValue()
    {
        return onuValue;
    }

    public void setOnuValue(String onuValue)
    {
        this.onuValue = onuValue;
    }

    public String getPonValue()
    {
        return ponValue;
    }

    public void setPonValue(String ponValue)
    {
        this.ponValue = ponValue;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getUpLinkValue()
    {
        return upLinkValue;
    }

    public void setUpLinkValue(String upLinkValue)
    {
        this.upLinkValue = upLinkValue;
    }
}
