/*
 * Moves one ping-test start entry to and from a binary stream in big-endian field order: three
 * shorts for slot, PON port and ONU number, 14 reserved bytes, a 16-character destination IP, 32
 * reserved bytes and a trailing int count. The read and readForQuery pair parse that same layout,
 * and the write and writeForQuery pair emit it, so the two pairs are interchangeable. The parm
 * argument is accepted but not used here.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * ping测试开始消息完成ping测试  Ping测试Item
 */
public class PingTestStartItem extends BaseDataBean
{
	/**
	 * Size of reserved2, used by both read and write, so changing it shifts every later field on
	 * the wire.
	 */
	public static final int RESERVE_BYTE_LENGTH = 14;
    
	public static final int PINGTESTSTARTITEM_RESERVED3_BYTE_LENGTH = 32;
	public static final int MAX_IP_ADRESS_LENGTH = 16;
	/**
     * 板内槽道
     */
	public short slot = 0;
	/**
     * 板内PON端口
     */
	public short pon = 0;
	/**
     * ONU号码
     */
	public short onuNo = 0;
	/**
     * 备用字段
     */
	public byte[] reserved2 = new byte[RESERVE_BYTE_LENGTH];
	/**
     * 目的IP
     */
	public char[] DestIp = new char[MAX_IP_ADRESS_LENGTH];
	/**
     * 备用字段
     */
	public byte[] reserved3 = new byte[PINGTESTSTARTITEM_RESERVED3_BYTE_LENGTH];
	/**
     * 测试结果条目数
     */
	public int item = 0;
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		slot = is.readShort();
		pon = is.readShort();
		onuNo = is.readShort();
		reserved2 = new byte[RESERVE_BYTE_LENGTH];
		is.read(reserved2);
		// DestIp sits between the two reserved blocks, so its width on the wire decides where
		// reserved3 and item begin.
		DestIp = readCharArray(is,MAX_IP_ADRESS_LENGTH);
		reserved3 = new byte[PINGTESTSTARTITEM_RESERVED3_BYTE_LENGTH];
		is.read(reserved3);
		item = is.readInt();
	}
	
	/**
	 * Parses exactly the same fields in the same order as read.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException
	{
		slot = is.readShort();
		pon = is.readShort();
		onuNo = is.readShort();
		reserved2 = new byte[RESERVE_BYTE_LENGTH];
		is.read(reserved2);
		DestIp = readCharArray(is,MAX_IP_ADRESS_LENGTH);
		reserved3 = new byte[PINGTESTSTARTITEM_RESERVED3_BYTE_LENGTH];
		is.read(reserved3);
		item = is.readInt();
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.writeShort(slot);
		os.writeShort(pon);
		os.writeShort(onuNo);
		os.write(reserved2);
		writeCharArray(os,DestIp);
		os.write(reserved3);
		os.writeInt(item);
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.writeShort(slot);
		os.writeShort(pon);
		os.writeShort(onuNo);
		os.write(reserved2);
		writeCharArray(os,DestIp);
		os.write(reserved3);
		os.writeInt(item);
	}
	
	@Override
    public String toString() {
        // DestIp is shown through getDestIp rather than as a raw char array, while the reserved
        // blocks print byte by byte.
        return "PingTestStartItem[\n slot" + " = " + slot + "\n pon" + " = " + pon + "\n onuNo" + " = " + onuNo + "\n reserved2" + " = " + Arrays.toString(reserved2) + "\n DestIp" + " = " + getDestIp() + "\n reserved3" + " = " + Arrays.toString(reserved3) + "\n item" + " = " + item +"]";
    }
    public String getDestIp() {
        return charToString(DestIp);
    }
    public void setDestIp(String value) {
    	setCharFromStr(value, DestIp, MAX_IP_ADRESS_LENGTH);
    }
}
