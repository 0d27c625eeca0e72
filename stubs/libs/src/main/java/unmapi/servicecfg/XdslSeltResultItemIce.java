/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslSeltResultItemIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslSeltResultItemIce implements java.io.Serializable {

    public MsanObjectInfoIce objectInfo;
    public int iUserId;
    public String strStarttime = "";
    public int iState;
    public int iOperState;
    public int iLoopLength;
    public int iLooptype;
    public int iTermination;
    public int iDownstreamCapacity;
    public int iUpstreamCapacity;
    public FloatTypeIce stAtn180kHz;
    public FloatTypeIce stAtn300kHz;
    public FloatTypeIce stQuietLineNoise;
}
