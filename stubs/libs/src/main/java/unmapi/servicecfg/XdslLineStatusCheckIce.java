/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslLineStatusCheckIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslLineStatusCheckIce implements java.io.Serializable {

    public String beginTime = "";
    public String endTime = "";
    public int iCurCollentTimes;
    public int iFailedTimes;
    public boolean bFinished;
    public boolean bStopFlag;
    public String strFileFtpPath = "";
}
