/*
 * Stand-in for the management server's API struct unmapi.servicecfg.InspectionBriefResultIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class InspectionBriefResultIce implements java.io.Serializable {

    public String beginTime = "";
    public String endTime = "";
    public double score;
    public String lastExportPath = "";
}
