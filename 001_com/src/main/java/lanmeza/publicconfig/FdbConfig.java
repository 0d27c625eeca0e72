/*
 * Holds one fixed-layout record of five short fields and one int, and moves it to and from a
 * binary stream. read and write handle the fields in the same order, so a written record reads
 * back unchanged, and toString prints each field for logging.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FdbConfig extends BaseDataBean
{
	public short item = 0; //单项(FLAG_SINGLE)或者列表(FLAG_LIST)标志
	public short flag = 0; //标识数据内容
	public short no = 0; //编号
	public short length = 0; //长度
	public int oldTime = 0; //老化时间
	public short reserve = 0; //预留字段

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		// Consumes exactly 14 bytes: five big-endian shorts of 2 bytes each plus one 4-byte int,
		// with oldTime between length and reserve.
		item = is.readShort();
		flag = is.readShort();
		no = is.readShort();
		length = is.readShort();
		oldTime = is.readInt();
		reserve = is.readShort();
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(item);
		os.writeShort(flag);
		os.writeShort(no);
		os.writeShort(length);
		os.writeInt(oldTime);
		os.writeShort(reserve);
	}

	public String toString()
	{
		return "FdbConfig[\n "
			+ "item = " + item + "\n "
			+ "flag = " + flag + "\n "
			+ "no = " + no + "\n "
			+ "length = " + length + "\n "
			+ "oldTime = " + oldTime + "\n "
			+ "reserve = " + reserve
			+ "]";
	}

}
