/*
 * Same record as the plain ping query item, except the target IP and DNS are IP objects that read
 * and write themselves between State and the seven result integers. The full pair moves the key,
 * state, addresses, results, 32 reserved bytes and a counted HostItem list; the query pair moves
 * only the 24-byte key of three shorts, 14 reserved bytes and the task id. Text output relies on
 * the IP objects' own toString rather than string helpers.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PingTestQueryItemForNbi extends BaseDataBean {
    public short slot = 0;		/*slot*/
    public short pon = 0;		/*pon*/
    public short onuNo = 0;		/*onuNo*/
    public byte[] reserved2 = new byte[14];		/*预留*/
    public int taskid = 0;		/*TaskID*/
    public short State = 0;		/*Ping测试过程的状态*/
    /**
     * Created at construction and filled in place by read, so each read reuses the same IP
     * instances instead of replacing them.
     */
    public IP strDesIp = new IP();		/*目的IP*/
    public IP strDesDns = new IP();		/*目的DNS*/
    public int TxPkts = 0;		/*发送数据包数  (测试结果1)*/
    public int RxPkts = 0;		/*接收数据包数  (测试结果2)*/
    public int DropPkts = 0;		/*丢包数  (测试结果3)*/
    public int MaxDelayTime = 0;		/*最大响应时间   (测试结果4)*/
    public int MinDelayTime = 0;		/*最小响应时间   (测试结果5)*/
    public int AverageDelayTime = 0;		/*平均响应时间  (测试结果6)*/
    public int Lost = 0;		/*丢包率    (测试结果7)*/
    public byte[] reserved3 = new byte[32];		/*预留*/
    public int Item = 0;		/*数组长度*/
    // HostItem.pHead
    public HostItem[] HostIpItems = null;

    public PingTestQueryItemForNbi() {

    }

    /**
     * 将当前类的数据结构按顺序从输入流中读入
     *
     * @param in 保存有数据的输入流，即数据报文的净荷部分
     */
    @Override
    public void read(PayloadParm payloadParm, DataInputStream in)
            throws IOException {
        slot = in.readShort();
        pon = in.readShort();
        onuNo = in.readShort();
        reserved2 = new byte[14];
        in.read(reserved2);
        taskid = in.readInt();
        State = in.readShort();
        // The IP objects decode their own bytes, so their width is set by IP and the result
        // integers start wherever the second one stops.
        strDesIp.read(payloadParm, in);
        strDesDns.read(payloadParm, in);
        TxPkts = in.readInt();
        RxPkts = in.readInt();
        DropPkts = in.readInt();
        MaxDelayTime = in.readInt();
        MinDelayTime = in.readInt();
        AverageDelayTime = in.readInt();
        Lost = in.readInt();
        reserved3 = new byte[32];
        in.read(reserved3);
        Item = in.readInt();
        // A negative host count fails after the fixed part and both addresses have been consumed;
        // zero gives an empty HostIpItems.
        if (Item < 0) {
            throw new IOException("Invalid item count: " + Item);
        }
        java.util.List<HostItem> hostItems = new java.util.ArrayList<HostItem>();
        for (int i = 0; i < Item; i++) {
            HostItem entry = new HostItem();
            entry.read(payloadParm, in);
            hostItems.add(entry);
        }
        HostIpItems = hostItems.toArray(new HostItem[hostItems.size()]);
    }
    
    /**
     * Only the key is read; State, the IP objects, the results and the hosts keep their earlier
     * values.
     */
    @Override
    public void readForQuery(PayloadParm payloadParm, DataInputStream in) 
            throws IOException {
        slot = in.readShort();
        pon = in.readShort();
        onuNo = in.readShort();
        reserved2 = new byte[14];
        in.read(reserved2);
        taskid = in.readInt();
    }

    /**
     * 将当前类的数据结构写入输出流
     *
     * @param out 输出流，即数据报文的净荷部分
     */
    @Override
    public void write(PayloadParm payloadParm, DataOutputStream out)
            throws IOException {
        out.writeShort(slot);
        out.writeShort(pon);
        out.writeShort(onuNo);
        out.write(reserved2);
        out.writeInt(taskid);
        out.writeShort(State);
        strDesIp.write(payloadParm, out);
        strDesDns.write(payloadParm, out);
        out.writeInt(TxPkts);
        out.writeInt(RxPkts);
        out.writeInt(DropPkts);
        out.writeInt(MaxDelayTime);
        out.writeInt(MinDelayTime);
        out.writeInt(AverageDelayTime);
        out.writeInt(Lost);
        out.write(reserved3);
        out.writeInt(Item);
        // Hosts follow only for a positive Item; then HostIpItems must be non-null and should hold
        // Item entries for a reader to take them back.
        if (0 < Item) {
            for (int i = 0; i < HostIpItems.length; i++) {
                HostIpItems[i].write(payloadParm, out);
            }
        }
    }
    
    
    /**
     * Mirrors readForQuery: 6 bytes of shorts, 14 reserved bytes and a 4-byte taskid, 24 bytes in
     * all.
     */
    @Override
    public void writeForQuery(PayloadParm payloadParm, DataOutputStream out) 
            throws IOException {
        out.writeShort(slot);
        out.writeShort(pon);
        out.writeShort(onuNo);
        out.write(reserved2);
        out.writeInt(taskid);
    }

    /**
     * 将当前类数据成员按定义顺序，以分行方式输出，主要用于测试
     */
    @Override
    public String toString() {
        return "PingTestQueryItemForNbi[\n "
            + "slot = " + slot + "\n "
            + "pon = " + pon + "\n "
            + "onuNo = " + onuNo + "\n "
            + "reserved2 = " + java.util.Arrays.toString(reserved2) + "\n "
            + "taskid = " + taskid + "\n "
            + "State = " + State + "\n "
            + "strDesIp = " + strDesIp + "\n "
            + "strDesDns = " + strDesDns + "\n "
            + "TxPkts = " + TxPkts + "\n "
            + "RxPkts = " + RxPkts + "\n "
            + "DropPkts = " + DropPkts + "\n "
            + "MaxDelayTime = " + MaxDelayTime + "\n "
            + "MinDelayTime = " + MinDelayTime + "\n "
            + "AverageDelayTime = " + AverageDelayTime + "\n "
            + "Lost = " + Lost + "\n "
            + "reserved3 = " + java.util.Arrays.toString(reserved3) + "\n "
            + "Item = " + Item + "\n "
            + "HostIpItems = " + java.util.Arrays.toString(HostIpItems) + "]";
    }

}
