/*
 * Holds one rack, frame, slot and port record of the 5220 layout together with its
 * PortVlanMainItem_5220 entries. read and write cover a 32-byte position header, a 16-bit entry
 * count and then the entries in order. readForQuery and writeForQuery cover only the 32-byte
 * header, so a record must be read back by the same pair that wrote it. Entries are read back to
 * back, so all parsing depends on exact byte counts.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 5220的携带业务VLAN	
 *
 */
public class PortVlanSlotData_5220 extends BaseDataBean {
	/**	 保留字段	*/
	public byte[] reserved = new byte[4];
	/**	 机架号	*/
	public short rack = 0;
	/**	 机框号	*/
	public short frame = 0;
	/**	 槽位号	*/
	public short slot = 0;
	/**	 端口号	*/
	public short port = 0;
	/**	 保留字段	*/
	public byte[] reserved2 = new byte[20];
	/**	 端口条目个数	*/
	public short itemCnt = 0;
	/**	 端口条目数组：PortVlanMainItem_5220[itemCnt]	*/
	public PortVlanMainItem_5220[] ports = null;
	
	/**
	 * 构造函数
	 */
	public PortVlanSlotData_5220() {
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		this.reserved = new byte[4] ;
		// readFully makes this read take all four bytes or throw EOFException, which keeps the
		// following shorts aligned.
		is.readFully(this.reserved);
		this.rack = is.readShort();
		this.frame = is.readShort();
		this.slot = is.readShort();
		this.port = is.readShort();
		this.reserved2 = new byte[20] ;
		is.readFully(this.reserved2);
		this.itemCnt = is.readShort();
		// The count is a signed short, so bytes FF FF give -1 and are rejected before the array is
		// sized.
		if (this.itemCnt < 0) {
			throw new IOException("Invalid itemCnt: " + this.itemCnt);
		}
		this.ports = new PortVlanMainItem_5220[itemCnt];
		// The header plus count take 34 bytes, and every byte after that belongs to the entries,
		// consumed one after another.
		for (int i=0;i<this.itemCnt;i++){
			this.ports[i]=new PortVlanMainItem_5220();
			this.ports[i].read(parm, is);
		}
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
		// Reads only the 32-byte header and leaves itemCnt and ports untouched.
		this.reserved = new byte[4] ;
		is.readFully(this.reserved);
		this.rack = is.readShort();
		this.frame = is.readShort();
		this.slot = is.readShort();
		this.port = is.readShort();
		this.reserved2 = new byte[20] ;
		is.readFully(this.reserved2);
	}
	/**
	* 读出成员的值 
	* @param parm	   保存参数
	* @param os			输出流
	 * @throws IOException 
	*/
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(this.reserved);
		os.writeShort(this.rack);
		os.writeShort(this.frame);
		os.writeShort(this.slot);
		os.writeShort(this.port);
		os.write(this.reserved2);
		os.writeShort(this.itemCnt);
		// When itemCnt is zero, ports may be null. Otherwise ports.length must equal itemCnt for a
		// reader to stay in step.
		if (0 < this.itemCnt) {
			for (int i=0;i<this.ports.length;i++){
				this.ports[i].write(parm, os);
			}
		}
	}
	/**
	* 读出成员的值 
	* @param parm	   保存参数
	* @param os			输出流
	 * @throws IOException 
	*/
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(this.reserved);
		os.writeShort(this.rack);
		os.writeShort(this.frame);
		os.writeShort(this.slot);
		os.writeShort(this.port);
		os.write(this.reserved2);
	}
	/**
	*返回数据的字符串形式
	*@return 返回类成员转储结果文本
	*/
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PortVlanSlotData_5220[\n");
		buf.append(" reserved = ");
		buf.append(Arrays.toString(reserved));
		buf.append("\n");
		buf.append(" rack = ");
		buf.append(rack);
		buf.append("\n");
		buf.append(" frame = ");
		buf.append(frame);
		buf.append("\n");
		buf.append(" slot = ");
		buf.append(slot);
		buf.append("\n");
		buf.append(" port = ");
		buf.append(port);
		buf.append("\n");
		buf.append(" reserved2 = ");
		buf.append(Arrays.toString(reserved2));
		buf.append("\n");
		buf.append(" itemCnt = ");
		buf.append(itemCnt);
		buf.append("\n");
		buf.append(" ports = ");
		buf.append(Arrays.toString(ports));
		buf.append("]");
		return buf.toString();
	}
}//end of class
