/*
 * Carries upstream guaranteed and maximum bandwidth plus one downstream figure as three big-endian
 * ints, 12 bytes in all, read and written in the same order; neither method uses PayloadParm.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BandwidthThree extends BaseDataBean {
    public int upMINGuaranteedBandwidth = 640;  // 上行保证带宽(手拉手共享保证带宽)		 最小保证带宽	 kbps
    public int upMAXAllowedBandwidth = 100000;  // 上行最大允许带宽(对手拉手容量)		 最大允许带宽	 kbps

    /**
     * Third int on the wire, after the two upstream values; the default 100000 holds only until
     * read replaces it.
     */
    public int downstreamBandwidth = 100000;

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        upMINGuaranteedBandwidth = is.readInt();
        upMAXAllowedBandwidth = is.readInt();
        downstreamBandwidth = is.readInt();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeInt(upMINGuaranteedBandwidth);
        os.writeInt(upMAXAllowedBandwidth);
        os.writeInt(downstreamBandwidth);
    }

    @Override
    public String toString() {
        return "BandwidthThree[" + "\n "
                + "upMINGuaranteedBandwidth = " + upMINGuaranteedBandwidth
                + "\n " + "upMAXAllowedBandwidth = " + upMAXAllowedBandwidth
                + "\n " + "downstreamBandwidth = " + downstreamBandwidth
                + ']';
    }
}
