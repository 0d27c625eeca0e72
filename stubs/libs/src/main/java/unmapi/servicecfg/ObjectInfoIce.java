/*
 * Stand-in for the management server's API struct unmapi.servicecfg.ObjectInfoIce (Ice-generated
 * there): the public fields that the project reads and writes. Strings start empty, as Ice
 * initialises them.
 */
package unmapi.servicecfg;

public class ObjectInfoIce implements java.io.Serializable {

    public int objectId;
    public short slotNo;
    public short ponNo;
    public short onuNo;
}
