/*
 * Stand-in for the management server's API struct unmapi.globalservice.TOPODiscoverTaskCfgIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.globalservice;

public class TOPODiscoverTaskCfgIce implements java.io.Serializable {

    public boolean bEnable;
    public int iIntervalTime;
}
