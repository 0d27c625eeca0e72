/*
 * Stand-in for the management server's API struct unmapi.servicecfg.FloatTypeIce (Ice-generated
 * there): the public fields that the project reads and writes. Strings start empty, as Ice
 * initialises them.
 */
package unmapi.servicecfg;

public class FloatTypeIce implements java.io.Serializable {

    public int iValue;
    public int iPrecision;
}
