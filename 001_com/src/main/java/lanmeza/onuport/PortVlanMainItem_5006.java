/*
 * Holds one port entry of the 5006 VLAN layout, keyed by a PVC index, and moves it to and from a
 * big-endian byte stream. read takes a 20-byte header that ends in a 16-bit service count, then
 * reads that many PortVlanSubItem_5006 children back to back. write emits the same fields in the
 * same order, then each child, so the two methods must change together.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 5006的携带业务VLAN    每个端口下通过的接口
 *
 */
public class PortVlanMainItem_5006 extends BaseDataBean {
	/**	 PVC索引	*/
	public short pvcIndex = -1;
	/**	 0：disable 非0：enable	*/
	public byte bTLSVlanEnable = 0;
	/**	 TLS VLAN的TPID	*/
	public int tlsVlanTPID = 0x8100;
	/**	 TLS VLAN编号	 */
	public short tlsVlanID = 0;
	/**	 TLS VLAN的COS	*/
	public short tlsVlanCOS = 0;
	/**	 0：disable 非0：enable	*/
	public byte copyCVlanCOS = 0x01;
	/**	 保留字段	*/
	public byte[] reserved3 = new byte[8];
	/**	 业务个数	*/
	public short nmberOfService = 0;
	/**	 业务数组：PortVlanSubItem_5006[nmberOfService]	*/
	public PortVlanSubItem_5006[] services = null;
	
	/**
	 * 构造函数
	 */
	public PortVlanMainItem_5006() {
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		this.pvcIndex = is.readShort();
		this.bTLSVlanEnable = is.readByte();
		// readUnsignedShort keeps 0x8100 as 33024 in the int, and writeShort below sends back its
		// low 16 bits as bytes 81 00.
		this.tlsVlanTPID = is.readUnsignedShort();
		this.tlsVlanID = is.readShort();
		this.tlsVlanCOS = is.readShort();
		this.copyCVlanCOS = is.readByte();
		this.reserved3 = new byte[8] ;
		is.read(this.reserved3);
		this.nmberOfService = is.readShort();
		// A count read as negative, such as -1 from bytes FF FF, stops the read before any array
		// is allocated.
		if (this.nmberOfService < 0) {
			throw new IOException("Invalid nmberOfService: " + this.nmberOfService);
		}
		this.services = new PortVlanSubItem_5006[nmberOfService];
		// Children are read one after another, so two services make the entry 20 + 2 × 34 = 88
		// bytes.
		for (int i=0;i<this.nmberOfService;i++){
			this.services[i]=new PortVlanSubItem_5006();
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
		os.writeByte(this.bTLSVlanEnable);
		os.writeShort(this.tlsVlanTPID);
		os.writeShort(this.tlsVlanID);
		os.writeShort(this.tlsVlanCOS);
		os.writeByte(this.copyCVlanCOS);
		os.write(this.reserved3);
		os.writeShort(this.nmberOfService);
		// Entries go out only for a positive count, which lets services stay null at zero. For a
		// positive count, the array length must equal the count written above.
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
		buf.append("PortVlanMainItem_5006[\n");
		buf.append(" pvcIndex = ");
		buf.append(pvcIndex);
		buf.append("\n");
		buf.append(" bTLSVlanEnable = ");
		buf.append(bTLSVlanEnable);
		buf.append("\n");
		buf.append(" tlsVlanTPID = ");
		buf.append(tlsVlanTPID);
		buf.append("\n");
		buf.append(" tlsVlanID = ");
		buf.append(tlsVlanID);
		buf.append("\n");
		buf.append(" tlsVlanCOS = ");
		buf.append(tlsVlanCOS);
		buf.append("\n");
		buf.append(" copyCVlanCOS = ");
		buf.append(copyCVlanCOS);
		buf.append("\n");
		buf.append(" reserved3 = ");
		buf.append(Arrays.toString(reserved3));
		buf.append("\n");
		buf.append(" nmberOfService = ");
		buf.append(nmberOfService);
		buf.append("\n");
		buf.append(" services = ");
		buf.append(Arrays.toString(services));
		buf.append("]");
		return buf.toString();
	}
	/**
	 * 判断是否是BTLSVLANENABLE
	 * @return boolean
	 */
	public boolean isTLSVlanEnable() {
		// Nonzero means enabled, so a stored 0x02 reports true even though setTLSVlanEnable writes
		// only 1 or 0.
		return bTLSVlanEnable !=0;
	}
	
	/**
	 * 设置 BTLSVLANENABLE的状态
	 * @param bVal boolean
	 */
	public void setTLSVlanEnable(boolean bVal) {
		this.bTLSVlanEnable = (byte)(bVal ?0x01:0x00);
	}
}//end of class
