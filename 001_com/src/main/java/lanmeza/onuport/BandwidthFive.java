/*
 * Holds five bandwidth figures and moves them to and from a binary stream as five big-endian ints,
 * 20 bytes in all, in the field order below. read and write use the same order, so a value written
 * and read back lands in the same field; neither method consults the PayloadParm argument.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BandwidthFive extends BaseDataBean {
    /**
     * These initial values apply only to a freshly built object; read replaces all five.
     */
    public int upMINGuaranteedBandwidth = 640;
    public int upMAXAllowedBandwidth = 100000;
    public int downMINGuaranteed = 640;
    public int downMAXAllowedBandwidth = 1000000;
    public int upstreamFixedBandwidth = 0;

    /**
     * If fewer than 20 bytes remain, readInt throws EOFException, and any fields assigned before
     * that point keep their new values.
     */
    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        upMINGuaranteedBandwidth = is.readInt();
        upMAXAllowedBandwidth = is.readInt();
        downMINGuaranteed = is.readInt();
        downMAXAllowedBandwidth = is.readInt();
        upstreamFixedBandwidth = is.readInt();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeInt(upMINGuaranteedBandwidth);
        os.writeInt(upMAXAllowedBandwidth);
        os.writeInt(downMINGuaranteed);
        os.writeInt(downMAXAllowedBandwidth);
        os.writeInt(upstreamFixedBandwidth);
    }

    @Override
    public String toString() {
        return "BandwidthFive[" + "\n "
                + "upMINGuaranteedBandwidth = " + upMINGuaranteedBandwidth
                + "\n " + "upMAXAllowedBandwidth = " + upMAXAllowedBandwidth
                + "\n " + "downMINGuaranteed = " + downMINGuaranteed
                + "\n " + "downMAXAllowedBandwidth = " + downMAXAllowedBandwidth
                + "\n " + "upstreamFixedBandwidth = " + upstreamFixedBandwidth
                + ']';
    }
}
