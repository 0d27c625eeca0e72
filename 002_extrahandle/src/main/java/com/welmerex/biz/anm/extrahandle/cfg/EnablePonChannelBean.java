package com.welmerex.biz.anm.extrahandle.cfg;

/**
 * 使能PON通道Bean
 */
public class EnablePonChannelBean
{

    /**
     * Instances are returned by EnablePonChannelDialog.changeByteDataToBean and handed to the
     * dialog's initData.
     */
    private int channelNo;

    private String enableName;

    private int enableVal;

    /**
     * Leaves channelNo and enableVal at 0 and enableName null until the setters are called.
     */
    public EnablePonChannelBean()
    {
    }

    /**
     * @return the channelNo
     */
    public int getChannelNo()
    {
        return channelNo;
    }

    /**
     * @param channelNo
     *            the channelNo to set
     */
    public void setChannelNo(final int channelNo)
    {
        this.channelNo = channelNo;
    }

    /**
     * @return the enableName
     */
    public String getEnableName()
    {
        return enableName;
    }

    /**
     * @param enableName
     *            the enableName to set
     */
    public void setEnableName(final String enableName)
    {
        this.enableName = enableName;
    }

    /**
     * @return the enableVal
     */
    public int getEnableVal()
    {
        return enableVal;
    }

    /**
     * @param enableVal
     *            the enableVal to set
     */
    public void setEnableVal(final int enableVal)
    {
        this.enableVal = enableVal;
    }

}
