/*
 * Holds one slot-and-port record of the 5006 layout together with its PortVlanMainItem_5006
 * entries. read and write handle a 20-byte slot and port header, then a 16-bit entry count and the
 * entries. readForQuery and writeForQuery handle only the 20-byte header, with no count and no
 * entries. A record must therefore be read back with the same pair that wrote it, or the stream
 * falls out of alignment.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 5006的携带业务VLAN	
 *
 */
public class PortVlanSlotData_5006 extends BaseDataBean {
	/**	 槽位号	*/
	public short slotNo = 0;
	/**	 端口号	*/
	public short portNo = 0;
	/**	 保留字段	*/
	public byte[] reserved2 = new byte[16];
	/**	 端口条目个数	*/
	public short itemCnt = 0;
	/**	 端口条目数组：PortVlanMainItem_5006[itemCnt]	*/
	public PortVlanMainItem_5006[] ports = null;
	
	/**
	 * 构造函数
	 */
	public PortVlanSlotData_5006() {
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		this.slotNo = is.readShort();
		this.portNo = is.readShort();
		this.reserved2 = new byte[16] ;
		is.read(this.reserved2);
		this.itemCnt = is.readShort();
		// A count read as negative, for example -1, is refused before the ports array is built.
		if (this.itemCnt < 0) {
			throw new IOException("Invalid itemCnt: " + this.itemCnt);
		}
		this.ports = new PortVlanMainItem_5006[itemCnt];
		for (int i=0;i<this.itemCnt;i++){
			this.ports[i]=new PortVlanMainItem_5006();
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
		// Leaves itemCnt and ports as they were, since the query form carries neither.
		this.slotNo = is.readShort();
		this.portNo = is.readShort();
		this.reserved2 = new byte[16] ;
		is.read(this.reserved2);
	}
	/**
	* 读出成员的值 
	* @param parm	   保存参数
	* @param os			输出流
	 * @throws IOException 
	*/
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeShort(this.slotNo);
		os.writeShort(this.portNo);
		os.write(this.reserved2);
		os.writeShort(this.itemCnt);
		// For a zero count, ports may be null. A positive count requires ports.length to equal it
		// so a reader stays in step.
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
		// Writes no count, so the matching reader is readForQuery, not read.
		os.writeShort(this.slotNo);
		os.writeShort(this.portNo);
		os.write(this.reserved2);
	}
	/**
	*返回数据的字符串形式
	*@return 返回类成员转储结果文本
	*/
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PortVlanSlotData_5006[\n");
		buf.append(" slotNo = ");
		buf.append(slotNo);
		buf.append("\n");
		buf.append(" portNo = ");
		buf.append(portNo);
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
