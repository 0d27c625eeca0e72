/*
 * Holds one carried VLAN service of the 10B layout as a fixed 34-byte big-endian record of CVLAN,
 * translated-VLAN and SVLAN tag settings, with reserved gaps between them. read and write step
 * through the fields in the same order with no length prefix. Adding, removing or resizing a field
 * therefore shifts every later byte and every following record in the enclosing entry.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 10B的携带业务VLAN	 携带的VLAN业务配置
 *
 */
public class PortVlanSubItem_10B extends BaseDataBean {
	/**	 业务类型	*/
	public byte serviceType = 0;
	/**	 CVLAN模式	*/
	public short cvlanMode = 3;
	/**	 保留字段	*/
	public byte[] reserved = new byte[2];
	/**	 CVLAN的TPID	*/
	public int cvlanTPID = 0x8100;
	/**	 CVLAN编号	*/
	public short cvlanID = -1;
	/**	 CVLAN的COS	*/
	public short cvlanCOS = -1;
	/**	 翻译后的TPID	*/
	public int translationTPID = 0x8100;
	/**	 翻译后的VLANID	*/
	public short translationVlanID = -1;
	/**	 翻译后的COS	*/
	public short translationCOS = -1;
	/**	 0：disable 非0：enable	*/
	public byte bQINQEnable = 0;
	/**	 保留字段	*/
	public byte[] reserved1 = new byte[2];
	/**	 SVLAN的TPID	*/
	public int sQINQTPID = 0x8100;
	/**	 服务VLAN编号	*/
	public short sQINQVlan = -1;
	/**	 服务VLAN的COS	*/
	public short sQINQCOS = -1;
	/**	 保留字段	*/
	public byte[] reserved2 = new byte[8];
	
	/**
	 * 构造函数
	 */
	public PortVlanSubItem_10B() {
	}
	/**
	*设置成员的值 
	*@param parm	   保存参数
	*@param is			输入流	   
	 * @throws IOException 
	*/
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		this.serviceType = is.readByte();
		this.cvlanMode = is.readShort();
		this.reserved = new byte[2] ;
		is.read(this.reserved);
		// The three TPIDs are read unsigned into ints, so 0x8100 stays 33024 rather than the
		// -32512 a signed short would give.
		this.cvlanTPID = is.readUnsignedShort();
		this.cvlanID = is.readShort();
		this.cvlanCOS = is.readShort();
		this.translationTPID = is.readUnsignedShort();
		this.translationVlanID = is.readShort();
		this.translationCOS = is.readShort();
		// bQINQEnable is a single byte at offset 17, so the reserved pair after it starts at
		// offset 18.
		this.bQINQEnable = is.readByte();
		this.reserved1 = new byte[2] ;
		is.read(this.reserved1);
		this.sQINQTPID = is.readUnsignedShort();
		this.sQINQVlan = is.readShort();
		this.sQINQCOS = is.readShort();
		this.reserved2 = new byte[8] ;
		is.read(this.reserved2);
	}
	/**
	* 读出成员的值 
	* @param parm	   保存参数
	* @param os			输出流
	 * @throws IOException 
	*/
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeByte(this.serviceType);
		os.writeShort(this.cvlanMode);
		os.write(this.reserved);
		// writeShort sends the low 16 bits of the int, so 33024 goes out as bytes 81 00, the same
		// bytes readUnsignedShort took in.
		os.writeShort(this.cvlanTPID);
		os.writeShort(this.cvlanID);
		os.writeShort(this.cvlanCOS);
		os.writeShort(this.translationTPID);
		os.writeShort(this.translationVlanID);
		os.writeShort(this.translationCOS);
		os.writeByte(this.bQINQEnable);
		os.write(this.reserved1);
		os.writeShort(this.sQINQTPID);
		os.writeShort(this.sQINQVlan);
		os.writeShort(this.sQINQCOS);
		// The closing eight reserved bytes bring the record to 34 bytes, so it ends exactly where
		// the next service begins.
		os.write(this.reserved2);
	}
	/**
	*返回数据的字符串形式
	*@return 返回类成员转储结果文本
	*/
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PortVlanSubItem_10B[\n");
		buf.append(" serviceType = ");
		buf.append(serviceType);
		buf.append("\n");
		buf.append(" cvlanMode = ");
		buf.append(cvlanMode);
		buf.append("\n");
		buf.append(" reserved = ");
		buf.append(Arrays.toString(reserved));
		buf.append("\n");
		buf.append(" cvlanTPID = ");
		buf.append(cvlanTPID);
		buf.append("\n");
		buf.append(" cvlanID = ");
		buf.append(cvlanID);
		buf.append("\n");
		buf.append(" cvlanCOS = ");
		buf.append(cvlanCOS);
		buf.append("\n");
		buf.append(" translationTPID = ");
		buf.append(translationTPID);
		buf.append("\n");
		buf.append(" translationVlanID = ");
		buf.append(translationVlanID);
		buf.append("\n");
		buf.append(" translationCOS = ");
		buf.append(translationCOS);
		buf.append("\n");
		buf.append(" bQINQEnable = ");
		buf.append(bQINQEnable);
		buf.append("\n");
		buf.append(" reserved1 = ");
		buf.append(Arrays.toString(reserved1));
		buf.append("\n");
		buf.append(" sQINQTPID = ");
		buf.append(sQINQTPID);
		buf.append("\n");
		buf.append(" sQINQVlan = ");
		buf.append(sQINQVlan);
		buf.append("\n");
		buf.append(" sQINQCOS = ");
		buf.append(sQINQCOS);
		buf.append("\n");
		buf.append(" reserved2 = ");
		buf.append(Arrays.toString(reserved2));
		buf.append("]");
		return buf.toString();
	}
	/**
	 * 判断是否是BQINQENABLE
	 * @return boolean
	 */
	public boolean isQINQEnable() {
		// Any nonzero byte reports enabled, so 0x02 read from the stream also gives true.
		return bQINQEnable !=0;
	}
	
	/**
	 * 设置 BQINQENABLE的状态
	 * @param bVal boolean
	 */
	public void setQINQEnable(boolean bVal) {
		// Normalises the byte to 1 or 0, so passing a read value of 0x02 through this setter
		// changes the byte later written.
		this.bQINQEnable = (byte)(bVal ?0x01:0x00);
	}
}//end of class
