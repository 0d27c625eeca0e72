/*
 * Serializes a command ID and a consistency flag as three big-endian bytes, two for the short and
 * one for the byte. read and write use the same field order and never consult the header argument.
 */
package lanmeza.sysmaintain.ponshift;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
*TLV报文数据体子数据体
*/
public class CommandInfo extends BaseDataBean {
	/**
	 * 命令ID编号
	 */
	public short cmdId;// 2
	/**
	 * 一致性
	 */
	public byte consistency;// 1

	public void read(PayloadParm header, DataInputStream dis)
			throws IOException {
		cmdId=dis.readShort();
		consistency=dis.readByte();
	}

	public void write(PayloadParm header, DataOutputStream dos)
			throws IOException {
		
		dos.writeShort(cmdId);
		dos.writeByte(consistency);
	}
	@Override
	public String toString() {
		return "CommandInfo[" +
		 "\n cmdId = " + cmdId+"\n consistency = " + consistency+"]";
	}	
}
