package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 10B的携带业务VLAN	
 *
 */
public class PortVlanSlotData_10B extends BaseDataBean {
	/**	 槽位号	*/
	public short slotNo = 0;
	/**	 端口号	*/
	public short portNo = 0;
	/**	 保留字段	*/
	public byte[] reserved = new byte[16];
	/**	 端口的VLAN配置	*/
	public PortVlanMainItem_10B port = new PortVlanMainItem_10B();
	
	/**
	 * 构造函数
	 */
	public PortVlanSlotData_10B() {
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		// Header is 2 + 2 + 16 = 20 bytes, then exactly one port entry with no count in front.
		this.slotNo = is.readShort();
		this.portNo = is.readShort();
		this.reserved = new byte[16] ;
		is.read(this.reserved);
		// The existing port instance is filled in place, not replaced.
		this.port.read(parm, is);
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
		// The query form stops after the 20-byte header and leaves port as it was.
		this.slotNo = is.readShort();
		this.portNo = is.readShort();
		this.reserved = new byte[16] ;
		is.read(this.reserved);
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
		os.write(this.reserved);
		this.port.write(parm, os);
	}
	/**
	* 读出成员的值 
	* @param parm	   保存参数
	* @param os			输出流
	 * @throws IOException 
	*/
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		// The query form omits the port entry, matching readForQuery.
		os.writeShort(this.slotNo);
		os.writeShort(this.portNo);
		os.write(this.reserved);
	}
	/**
	*返回数据的字符串形式
	*@return 返回类成员转储结果文本
	*/
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PortVlanSlotData_10B[\n");
		buf.append(" slotNo = ");
		buf.append(slotNo);
		buf.append("\n");
		buf.append(" portNo = ");
		buf.append(portNo);
		buf.append("\n");
		buf.append(" reserved = ");
		buf.append(Arrays.toString(reserved));
		buf.append("\n");
		buf.append(" port = ");
		buf.append(port);
		buf.append("]");
		return buf.toString();
	}
}//end of class
