/*
 * Message with command code 0x1019 for custom events on one remote port. Its layout is a 32-byte
 * reserved block, an int item, a RemotePort, a 12-byte reserved block, an int eventItem count and
 * that many CustomEventConfigInfo entries. Only eventItem drives parsing, while item is carried as
 * a plain value and controls no loop. The query forms stop after the second reserved block, so
 * they carry neither eventItem nor the entries.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomEventConfig extends BaseDataBean {

    public static int cmdCode = 0x1019;

    public byte[] reserved = new byte[32];
    public int item = 0;
    public RemotePort remotePort = new RemotePort();
    public byte[] reserved2 = new byte[12];
    public int eventItem = 0;
    public CustomEventConfigInfo[] infos = null;

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        // item is stored as read and is not checked, because no loop depends on it.
        item = in.readInt();

        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.read(parm, in);

        reserved2 = new byte[12];
        in.read(reserved2);
        eventItem = in.readInt();

        /**（对象属性成员）
         * CustomEventConfigInfo: 自定义事件信息
         */
        if (eventItem < 0) {
            // Only eventItem is checked, since it alone decides how many entries are read.
            throw new IOException("Invalid item count: " + eventItem);
        }
        List<CustomEventConfigInfo> infoList = new ArrayList<CustomEventConfigInfo>();
        for (int i = 0; i < eventItem; i++) {
            CustomEventConfigInfo info = new CustomEventConfigInfo();
            info.read(parm, in);
            infoList.add(info);
        }
        // infos is set only after every entry has parsed.
        infos = infoList.toArray(new CustomEventConfigInfo[0]);
    }

    public void readForQuery(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        // The query read leaves eventItem and infos as they were.
        item = in.readInt();

        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.read(parm, in);

        reserved2 = new byte[12];
        in.read(reserved2);
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(item);

        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.write(parm, out);

        out.write(reserved2);
        out.writeInt(eventItem);

        /**（对象属性成员）
         * CustomEventConfigInfo: 自定义事件信息
         */
        if (0 < eventItem) {
            // The loop runs over infos.length, so eventItem must equal that length for the written
            // count to match the entries.
            for (int i = 0; i < infos.length; i++) {
                infos[i].write(parm, out);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(item);

        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.writeForQuery(parm, out);

        out.write(reserved2);
    }

    @Override
    public String toString() {
        return "CustomEventConfig[" +
                "\n reserved = " + Arrays.toString(reserved) +
                "\n item = " + item +
                "\n remotePort = " + remotePort +
                "\n reserved2 = " + Arrays.toString(reserved2) +
                "\n eventItem = " + eventItem +
                "\n infos = " + Arrays.toString(infos) +
                "]";
    }
}
