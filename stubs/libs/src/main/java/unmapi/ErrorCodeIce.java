/*
 * Stand-in for the management server's API struct unmapi.ErrorCodeIce (Ice-generated there): the
 * public fields that the project reads and writes. Strings start empty, as Ice initialises them.
 */
package unmapi;

public class ErrorCodeIce implements java.io.Serializable {

    public int iType;
    public int lCode;
}
