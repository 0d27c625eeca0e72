/*
 * Stand-in for the management server's API struct unmapi.ClientInforIce (Ice-generated there): the
 * public fields that the project reads and writes. Strings start empty, as Ice initialises them.
 */
package unmapi;

public class ClientInforIce implements java.io.Serializable {

    public int iUserIndex;
    public int iLoginIndex;
    public String strUserName = "";
    public String strUsertType = "";
    public String strClientIp = "";
}
