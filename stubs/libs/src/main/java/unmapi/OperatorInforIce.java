/*
 * Stand-in for the management server's API struct unmapi.OperatorInforIce (Ice-generated there):
 * the public fields that the project reads and writes. Strings start empty, as Ice initialises
 * them.
 */
package unmapi;

public class OperatorInforIce implements java.io.Serializable {

    public int iOperatorId;
    public ClientInforIce stClientInfor;
}
