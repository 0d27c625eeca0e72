/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslPortRateResultIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslPortRateResultIce implements java.io.Serializable {

    public XdslPortRateResultItemIce[] vecResultItems;
    public String strFileFtpPath = "";
}
