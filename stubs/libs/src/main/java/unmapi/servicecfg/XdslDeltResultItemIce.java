/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslDeltResultItemIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslDeltResultItemIce implements java.io.Serializable {

    public MsanObjectInfoIce objectInfo;
    public int iUserId;
    public String strStartTime = "";
    public int iState;
    public int iOperState;
    public FloatTypeIce stAggLnAttenDs;
    public FloatTypeIce stAggLnAttenUs;
    public FloatTypeIce stAggSigAttenDs;
    public FloatTypeIce stAggSigAttenUs;
    public FloatTypeIce stSnrmDn;
    public FloatTypeIce stSnrmUp;
    public FloatTypeIce stActAtpDs;
    public FloatTypeIce stActAtpUs;
    public int iAttainableRateDs;
    public int iAttainableRateUs;
    public int iBandNum;
    public FloatTypeIce[] seqLatn;
    public FloatTypeIce[] seqSatn;
    public FloatTypeIce[] seqSnrm;
    public FloatTypeIce[] seqHlogUs;
    public FloatTypeIce[] seqHlogDs;
    public int[] seqHlinRealUs;
    public int[] seqHlinImaginaryUs;
    public int[] seqHlinRealDs;
    public int[] seqHlinImaginaryDs;
    public FloatTypeIce[] seqQlnUs;
    public FloatTypeIce[] seqQlnDs;
    public FloatTypeIce[] seqSnrUs;
    public FloatTypeIce[] seqSnrDs;
}
