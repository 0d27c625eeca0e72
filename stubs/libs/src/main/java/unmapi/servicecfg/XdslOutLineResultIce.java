/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslOutLineResultIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslOutLineResultIce implements java.io.Serializable {

    public int iTestType;
    public XdslOutLineResultItemIce[] vecResultItems;
    public String strFileFtpPath = "";
}
