/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslDeltResultIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslDeltResultIce implements java.io.Serializable {

    public int iTestType;
    public XdslDeltResultItemIce[] vecResultItems;
    public String strFileFtpPath = "";
    public int[] errDetail;
}
