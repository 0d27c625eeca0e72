/*
 * Top-level message with command code 0x1016 listing optical-link topology models: a 32-byte
 * reserved block, an int count and that many OpticalLinkTopoModelInfo entries, each parsing its
 * own port and link nodes. It has only the full read and write, with no query form.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateOpticalLinkTopoModel extends BaseDataBean {

    public static int cmdCode = 0x1016;

    public byte[] reserved = new byte[32];
    public int item = 0;
    public OpticalLinkTopoModelInfo[] infos = null;

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        item = in.readInt();
        /**（对象属性成员）
         * OpticalLinkTopoModelInfo: 光链路拓扑模型信息
         */
        if (item < 0) {
            // A negative count is rejected before any entry is read.
            throw new IOException("Invalid item count: " + item);
        }
        List<OpticalLinkTopoModelInfo> infoList = new ArrayList<OpticalLinkTopoModelInfo>();
        for (int i = 0; i < item; i++) {
            OpticalLinkTopoModelInfo info = new OpticalLinkTopoModelInfo();
            info.read(parm, in);
            infoList.add(info);
        }
        // infos is set only after every entry has parsed, so a failed read keeps the earlier
        // array.
        infos = infoList.toArray(new OpticalLinkTopoModelInfo[0]);
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(item);
        /**（对象属性成员）
         * OpticalLinkTopoModelInfo: 光链路拓扑模型信息
         */
        if (0 < item) {
            // The loop runs over infos.length, so item must equal that length for the count and
            // the entries to agree.
            for (int i = 0; i < infos.length; i++) {
                infos[i].write(parm, out);
            }
        }
    }

    @Override
    public String toString() {
        return "CreateOpticalLinkTopoModel[" +
                "\n reserved = " + Arrays.toString(reserved) +
                "\n item = " + item +
                "\n infos = " + Arrays.toString(infos) +
                "]";
    }
}
