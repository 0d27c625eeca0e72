/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslSeltResultIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslSeltResultIce implements java.io.Serializable {

    public int iTestType;
    public XdslSeltResultItemIce[] vecResultItems;
    public String strFileFtppath = "";
    public int[] errDetail;
}
