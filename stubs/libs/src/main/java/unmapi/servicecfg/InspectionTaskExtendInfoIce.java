/*
 * Stand-in for the management server's API struct unmapi.servicecfg.InspectionTaskExtendInfoIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class InspectionTaskExtendInfoIce implements java.io.Serializable {

    public int iTaskId;
    public int iExecuteIndex;
    public int iReExecuteOption;
    public InspectionTaskParaIce taskParam;
}
