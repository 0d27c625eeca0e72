/*
 * Holds one port entry of the 10B VLAN layout and moves it to and from a big-endian byte stream.
 * read takes a 22-byte fixed header that ends in a 16-bit service count, then reads that many
 * PortVlanSubItem_10B children in turn. write emits the same fields in the same order, then each
 * child. The two orders must stay identical because nothing in the stream marks where one field
 * ends and the next begins.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 10B的携带业务VLAN	 每个端口下通过的接口
 *
 */
public class PortVlanMainItem_10B extends BaseDataBean {
	/**	 保留字段	*/
	public byte[] reserved = new byte[2];
	/**	 保留字段	*/
	public byte[] reserved1 = new byte[2];
	/**	 0：disable 非0：enable	*/
	public byte bTLSVlanEnable = 0;
	/**	 TLS VLAN的TPID	*/
	public int tlsVlanTPID = 0x8100;
	/**	 TLS VLAN编号	*/
	public short tlsVlanID = 0;
	/**	 TLS VLAN的COS	*/
	public short tlsVlanCOS = 0;
	/**	 0：disable 非0：enable	*/
	public byte copyCVlanCOS = 0x01;
	/**	 保留字段	*/
	public byte[] reserved2 = new byte[8];
	/**	 业务个数	*/
	public short nmberOfService = 0;
	/**	 业务数组：PortVlanSubItem_10B[nmberOfService]	*/
	public PortVlanSubItem_10B[] services = null;
	
	/**
	 * 构造函数
	 */
	public PortVlanMainItem_10B() {
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		this.reserved = new byte[2] ;
		is.read(this.reserved);
		this.reserved1 = new byte[2] ;
		is.read(this.reserved1);
		this.bTLSVlanEnable = is.readByte();
		// Read unsigned into an int so a TPID such as 0x8100 stays 33024 instead of going
		// negative, as it would in a short.
		this.tlsVlanTPID = is.readUnsignedShort();
		this.tlsVlanID = is.readShort();
		this.tlsVlanCOS = is.readShort();
		this.copyCVlanCOS = is.readByte();
		this.reserved2 = new byte[8] ;
		is.read(this.reserved2);
		this.nmberOfService = is.readShort();
		// Counts of 0x8000 or more arrive negative (for example, bytes FF FF give -1) and are
		// rejected before the array is sized.
		if (this.nmberOfService < 0) {
			throw new IOException("Invalid nmberOfService: " + this.nmberOfService);
		}
		this.services = new PortVlanSubItem_10B[nmberOfService];
		for (int i=0;i<this.nmberOfService;i++){
			// Each child's bytes follow straight after the previous one's, so an entry with two
			// services spans 22 + 2 × 34 = 90 bytes.
			this.services[i]=new PortVlanSubItem_10B();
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
		os.write(this.reserved);
		os.write(this.reserved1);
		os.writeByte(this.bTLSVlanEnable);
		os.writeShort(this.tlsVlanTPID);
		os.writeShort(this.tlsVlanID);
		os.writeShort(this.tlsVlanCOS);
		os.writeByte(this.copyCVlanCOS);
		os.write(this.reserved2);
		os.writeShort(this.nmberOfService);
		// For a zero count, services may be null. For a positive count, the array must hold as
		// many entries as the count just written, or a reader will parse the stream out of step.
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
		buf.append("PortVlanMainItem_10B[\n");
		buf.append(" reserved = ");
		buf.append(Arrays.toString(reserved));
		buf.append("\n");
		buf.append(" reserved1 = ");
		buf.append(Arrays.toString(reserved1));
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
		buf.append(" reserved2 = ");
		buf.append(Arrays.toString(reserved2));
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
		// Any nonzero byte counts as enabled, so 0x02 also gives true, while the setter below
		// stores only 1 or 0.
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
