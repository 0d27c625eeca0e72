package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 5220的携带业务VLAN	
 *
 */
public class PortVlanData_5220 extends BaseDataBean {
	/**	 保留字段	*/
	public byte[] reserved = new byte[32];
	/**	 槽位数据的个数	*/
	public int objectItem = 0;
	/**	 槽位数据数组：PortVlanSlotData_5220[objectItem]	*/
	public PortVlanSlotData_5220[] slots = null;
	
	/**
	 * 构造函数
	 */
	public PortVlanData_5220() {
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		// The 32 reserved bytes come first. read, readForQuery, write and writeForQuery must keep
		// the same field order and widths, or the stream no longer lines up.
		this.reserved = new byte[32] ;
		is.readFully(this.reserved);
		// objectItem is a signed 4-byte count that sets how many slot records follow.
		this.objectItem = is.readInt();
		// Each nested slot is read in its full form, including itemCnt and port entries.
		this.slots = readSlots(parm, is, false);
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
		this.reserved = new byte[32] ;
		is.readFully(this.reserved);
		this.objectItem = is.readInt();
		this.slots = readSlots(parm, is, true);
	}
	/**
	* 按objectItem从输入流读取槽位数据
	*@param parm	   保存参数
	*@param is			输入流
	*@param forQuery	true to read each slot in its query form
	* @throws IOException 
	*/
	private PortVlanSlotData_5220[] readSlots(PayloadParm parm, DataInputStream is, boolean forQuery) throws IOException {
		// A negative count is rejected with IOException before any slot is read.
		if (this.objectItem < 0) {
			throw new IOException("Invalid objectItem: " + this.objectItem);
		}
		// Capacity is capped at 256 so a large count from the stream does not preallocate a large
		// list. The list grows only as slots actually parse.
		List<PortVlanSlotData_5220> list = new ArrayList<PortVlanSlotData_5220>(Math.min(this.objectItem, 256));
		for (int i=0;i<this.objectItem;i++){
			PortVlanSlotData_5220 slot = new PortVlanSlotData_5220();
			if (forQuery) {
				slot.readForQuery(parm, is);
			} else {
				slot.read(parm, is);
			}
			list.add(slot);
		}
		// On success the array length equals objectItem.
		return list.toArray(new PortVlanSlotData_5220[list.size()]);
	}
	/**
	* 读出成员的值 
	* @param parm	   保存参数
	* @param os			输出流
	 * @throws IOException 
	*/
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(this.reserved);
		os.writeInt(this.objectItem);
		// With a count of zero only reserved and the count go out, 32 + 4 = 36 bytes.
		if (0 < this.objectItem) {
			for (int i=0;i<this.slots.length;i++){
				this.slots[i].write(parm, os);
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
		os.writeInt(this.objectItem);
		// Each slot goes out in its query form: header fields only, without itemCnt or port
		// entries.
		if (0 < this.objectItem) {
			for (int i=0;i<this.slots.length;i++){
				this.slots[i].writeForQuery(parm, os);
			}
		}
	}
	/**
	*返回数据的字符串形式
	*@return 返回类成员转储结果文本
	*/
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PortVlanData_5220[\n");
		buf.append(" reserved = ");
		buf.append(Arrays.toString(reserved));
		buf.append("\n");
		buf.append(" objectItem = ");
		buf.append(objectItem);
		buf.append("\n");
		buf.append(" slots = ");
		buf.append(Arrays.toString(slots));
		buf.append("]");
		return buf.toString();
	}
}//end of class
