/*
 * Encodes one protection-group entry as a fixed 36-byte record: group number and type as shorts, a
 * one-byte auto-resume flag, two ints for the resume interval and switch delay, then 23 reserved
 * bytes. read and write keep the same field order, and that order alone ties the bytes to the
 * fields.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * 单个PON保护组接口信息
 * <p>Title: PonPsgInfoItem</p> 
 */
public class PonPsgInfoItem extends BaseDataBean 
{
	/**
	 * With 13 bytes of fields (2 + 2 + 1 + 4 + 4), these 23 reserved bytes bring each record to 36
	 * bytes, the size each entry adds to a PonPsgInfo payload.
	 */
	public static final int PONPSGINFOITEM_RESERVED2_BYTE_LENGTH = 23;
	/**
     * 组号
     */
	public short shGroupNum = 0;
	/**
     * 类型
     */
	public short shItemType = 0;
	/**
     * 自动复原开关
     */
	public byte bAutoResume = 0;
	/**
     * 自动复原间隔
     */
	public int iAutoResumeInterval = 0;
	/**
     * 保护组倒换时延
     */
	public int iProtectionGroupDuration = 0;
	/**
     * 保留字段
     */
	public byte[] reserved2 = new byte[PONPSGINFOITEM_RESERVED2_BYTE_LENGTH];
	
	public void read(PayloadParm parm, DataInputStream is) throws IOException
	{
		shGroupNum = is.readShort();
		shItemType = is.readShort();
		bAutoResume = is.readByte();
		// The ints follow a single byte with no padding, so they start at offsets 5 and 9.
		iAutoResumeInterval = is.readInt();
		iProtectionGroupDuration = is.readInt();
		reserved2 = new byte[PONPSGINFOITEM_RESERVED2_BYTE_LENGTH];
		is.read(reserved2);
	}
	
	public void write(PayloadParm parm, DataOutputStream os)
			throws IOException
	{
		os.writeShort(shGroupNum);
		os.writeShort(shItemType);
		os.writeByte(bAutoResume);
		os.writeInt(iAutoResumeInterval);
		os.writeInt(iProtectionGroupDuration);
		os.write(reserved2);
	}
	
	@Override
    public String toString() {
        return "PonPsgInfoItem[\n shGroupNum" + " = " + shGroupNum + "\n shItemType" + " = " + shItemType + "\n bAutoResume" + " = " + bAutoResume + "\n iAutoResumeInterval" + " = " + iAutoResumeInterval + "\n iProtectionGroupDuration" + " = " + iProtectionGroupDuration + "\n reserved2" + " = " + Arrays.toString(reserved2) +"]";
    }
}
