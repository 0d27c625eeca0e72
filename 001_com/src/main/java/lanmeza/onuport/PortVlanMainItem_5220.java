/*
 * Holds one port entry of the 5220 VLAN layout and moves it to and from a big-endian byte stream.
 * read and write walk the same 12-byte header (a PVC index, eight reserved bytes and a 16-bit
 * count) in the same order. They then hand the stream to each PortVlanSubItem_5220 child in turn.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 5220的携带业务VLAN	 每个端口下通过的接口
 *
 */
public class PortVlanMainItem_5220 extends BaseDataBean {
	/**	 PVC索引	*/
	public short pvcIndex = -1;
	/**	 保留字段	*/
	public byte[] reserved = new byte[8];
	/**	 业务个数	*/
	public short nmberOfService = 0;
	/**	 业务数组：PortVlanSubItem_5220[nmberOfService]	*/
	public PortVlanSubItem_5220[] services = null;
	
	/**
	 * 构造函数
	 */
	public PortVlanMainItem_5220() {
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		this.pvcIndex = is.readShort();
		this.reserved = new byte[8] ;
		// readFully blocks until all eight bytes arrive and throws EOFException if the stream ends
		// first.
		is.readFully(this.reserved);
		this.nmberOfService = is.readShort();
		// Negative counts, such as -1 from bytes FF FF, are refused before the array is sized.
		if (this.nmberOfService < 0) {
			throw new IOException("Invalid nmberOfService: " + this.nmberOfService);
		}
		this.services = new PortVlanSubItem_5220[nmberOfService];
		for (int i=0;i<this.nmberOfService;i++){
			this.services[i]=new PortVlanSubItem_5220();
			this.services[i].read(parm, is);
		}
	}
	/**
	* 读出成员的值 
	* @param parm	   保存参数
	* @param os			输出流
	 * @throws IOException 
	*/
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeShort(this.pvcIndex);
		os.write(this.reserved);
		os.writeShort(this.nmberOfService);
		// At a zero count, services is not touched, so it may be null. Otherwise its length must
		// match the count just written.
		if (0 < this.nmberOfService) {
			for (int i=0;i<this.services.length;i++){
				this.services[i].write(parm, os);
			}
		}
	}
	/**
	*返回数据的字符串形式
	*@return 返回类成员转储结果文本
	*/
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PortVlanMainItem_5220[\n");
		buf.append(" pvcIndex = ");
		buf.append(pvcIndex);
		buf.append("\n");
		buf.append(" reserved = ");
		buf.append(Arrays.toString(reserved));
		buf.append("\n");
		buf.append(" nmberOfService = ");
		buf.append(nmberOfService);
		buf.append("\n");
		buf.append(" services = ");
		buf.append(Arrays.toString(services));
		buf.append("]");
		return buf.toString();
	}
}//end of class
