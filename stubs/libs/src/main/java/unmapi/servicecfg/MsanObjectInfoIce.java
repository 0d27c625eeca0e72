/*
 * Stand-in for the management server's API struct unmapi.servicecfg.MsanObjectInfoIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class MsanObjectInfoIce implements java.io.Serializable {

    public int iObjectId;
    public int iSlotNo;
    public int iPortNo;
}
