/*
 * Holds the reply to a ping-test start request and moves it to and from a stream as a fixed
 * 58-byte record. The record holds slot, PON port and ONU number as shorts (6 bytes), 14 reserved
 * bytes, a short status, an int task id and 32 reserved bytes. read and write visit the fields in
 * one order, so a record written here parses back unchanged.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * ping测试开始消息的应答Item
 */
public class PingTestStartResultItem extends BaseDataBean 
{
	public static final int RESERVE_BYTE_LENGTH = 14;
    
	public static final int PINGTESTSTARTRESULTITEM_RESERVED3_BYTE_LENGTH = 32;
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
     * 错误码
     */
	public short status = 0;
	/**
     * 任务ID
     */
	public int taskid = 0;
	/**
     * 备用字段
     */
	public byte[] reserved3 = new byte[PINGTESTSTARTRESULTITEM_RESERVED3_BYTE_LENGTH];
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		slot = is.readShort();
		pon = is.readShort();
		onuNo = is.readShort();
		reserved2 = new byte[RESERVE_BYTE_LENGTH];
		is.read(reserved2);
		// status and taskid follow the 20 bytes of slot, pon, onuNo and reserved2, so they sit at
		// offsets 20 and 22 of the record, and reserved3 fills 26 to 58.
		status = is.readShort();
		taskid = is.readInt();
		reserved3 = new byte[PINGTESTSTARTRESULTITEM_RESERVED3_BYTE_LENGTH];
		is.read(reserved3);
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.writeShort(slot);
		os.writeShort(pon);
		os.writeShort(onuNo);
		os.write(reserved2);
		os.writeShort(status);
		os.writeInt(taskid);
		os.write(reserved3);
	}
	
	@Override
    public String toString() {
        return "PingTestStartResultItem[\n slot" + " = " + slot + "\n pon" + " = " + pon + "\n onuNo" + " = " + onuNo + "\n reserved2" + " = " + Arrays.toString(reserved2) + "\n status" + " = " + status + "\n taskid" + " = " + taskid + "\n reserved3" + " = " + Arrays.toString(reserved3) +"]";
    }
}
