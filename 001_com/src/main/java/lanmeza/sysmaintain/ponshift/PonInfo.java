/*
 * Carries one PON port move as four shorts: source slot, source port, destination slot and
 * destination port, eight bytes in all. The plain and query forms of read and write use the same
 * layout, so bytes written by either form can be parsed by either form. The header argument is not
 * consulted.
 */
package lanmeza.sysmaintain.ponshift;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
*PON端口迁移信息
*/
public class PonInfo extends BaseDataBean {
	/**
	 * 源端槽位编号
	 */
	public short srcSlotNo;// 2
	/**
	 * 源端PON端口编号
	 */
	public short srcPonNo;// 2
	/**
	 * 目的端槽位编号
	 */
	public short destSlotNo;// 2
	/**
	 * 目的端PON端口编号
	 */
	public short destPonNo;// 2

	/**
	 * The order of reads must match write exactly: all four fields are the same width, so swapping
	 * two lines would silently exchange source and destination values instead of failing.
	 */
	public void read(PayloadParm header, DataInputStream dis)
			throws IOException {
		srcSlotNo = dis.readShort();
		srcPonNo = dis.readShort();
		destSlotNo = dis.readShort();
		destPonNo = dis.readShort();
	}
	public void readForQuery(PayloadParm header, DataInputStream dis)
			throws IOException {
		srcSlotNo = dis.readShort();
		srcPonNo = dis.readShort();
		destSlotNo = dis.readShort();
		destPonNo = dis.readShort();
	}
	public void write(PayloadParm header, DataOutputStream dos)
			throws IOException {
		dos.writeShort(srcSlotNo);
		dos.writeShort(srcPonNo);
		dos.writeShort(destSlotNo);
		dos.writeShort(destPonNo);
	}
	/**
	 * PonValidateCommandInfo.writeForQuery calls this; the bytes it produces are the same as those
	 * from write.
	 */
	public void writeForQuery(PayloadParm header, DataOutputStream dos)
			throws IOException {
		dos.writeShort(srcSlotNo);
		dos.writeShort(srcPonNo);
		dos.writeShort(destSlotNo);
		dos.writeShort(destPonNo);
	}
	//tostring
	@Override
	public String toString() {
		return "PonInfo[\n srcSlotNo = " + srcSlotNo+"\n srcPonNo = " + srcPonNo+"\n destSlotNo = " + destSlotNo+"\n destPonNo = " + destPonNo+"]";
	}
	
}
