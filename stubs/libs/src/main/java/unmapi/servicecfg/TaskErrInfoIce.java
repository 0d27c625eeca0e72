/*
 * Stand-in for the management server's API struct unmapi.servicecfg.TaskErrInfoIce (Ice-generated
 * there): the public fields that the project reads and writes. Strings start empty, as Ice
 * initialises them.
 */
package unmapi.servicecfg;

public class TaskErrInfoIce implements java.io.Serializable {

    public int errType;
    public int errCode;
    public byte[] extraInfo;
}
