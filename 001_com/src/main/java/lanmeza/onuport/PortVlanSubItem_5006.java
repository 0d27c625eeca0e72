/*
 * Holds one carried VLAN service of the 5006 layout as a fixed 34-byte big-endian record of CVLAN,
 * translated-VLAN and SVLAN tag settings. The record includes two rule IDs and an activation byte,
 * and ends in seven reserved bytes. read and write visit the fields in one shared order with no
 * length prefix, so any layout change must be made in both and moves every later byte.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 5006的携带业务VLAN	 携带的VLAN业务配置
 *
 */
public class PortVlanSubItem_5006 extends BaseDataBean {
	/**	 业务类型	*/
	public byte serviceType = 0;
	/**	 CVLAN模式	*/
	public short cvlanMode = 3;
	/**	 CVLAN规则ID	*/
	public short cvlanRuleID = 0;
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
	/**	 SVLAN规则ID	*/
	public short sQINQRuleID = 0;
	/**	 SVLAN的TPID	*/
	public int sQINQTPID = 0x8100;
	/**	 服务VLAN编号	*/
	public short sQINQVlan = -1;
	/**	 服务VLAN的COS	*/
	public short sQINQCOS = -1;
	/**	 业务激活开关	*/
	public byte ServiceActivationSwitch = 0;
	/**	 保留字段	*/
	public byte[] reserved = new byte[7];
	
	/**
	 * 构造函数
	 */
	public PortVlanSubItem_5006() {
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
		// Unlike the 10B record, the two bytes after cvlanMode hold a rule ID read as a signed
		// short rather than reserved bytes, so values from 0x8000 up appear negative.
		this.cvlanRuleID = is.readShort();
		// TPIDs are read unsigned into ints, so 0x8100 stays 33024, where a signed short would
		// hold -32512.
		this.cvlanTPID = is.readUnsignedShort();
		this.cvlanID = is.readShort();
		this.cvlanCOS = is.readShort();
		this.translationTPID = is.readUnsignedShort();
		this.translationVlanID = is.readShort();
		this.translationCOS = is.readShort();
		this.bQINQEnable = is.readByte();
		// sQINQRuleID occupies offsets 18 to 19, directly after the enable byte at offset 17.
		this.sQINQRuleID = is.readShort();
		this.sQINQTPID = is.readUnsignedShort();
		this.sQINQVlan = is.readShort();
		this.sQINQCOS = is.readShort();
		// ServiceActivationSwitch sits at offset 26, and the seven reserved bytes after it fill
		// the record out to 34 bytes.
		this.ServiceActivationSwitch = is.readByte();
		this.reserved = new byte[7] ;
		is.read(this.reserved);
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
		os.writeShort(this.cvlanRuleID);
		// writeShort keeps the low 16 bits, so an int of 33024 is written as bytes 81 00 and reads
		// back unchanged.
		os.writeShort(this.cvlanTPID);
		os.writeShort(this.cvlanID);
		os.writeShort(this.cvlanCOS);
		os.writeShort(this.translationTPID);
		os.writeShort(this.translationVlanID);
		os.writeShort(this.translationCOS);
		os.writeByte(this.bQINQEnable);
		os.writeShort(this.sQINQRuleID);
		os.writeShort(this.sQINQTPID);
		os.writeShort(this.sQINQVlan);
		os.writeShort(this.sQINQCOS);
		os.writeByte(this.ServiceActivationSwitch);
		os.write(this.reserved);
	}
	/**
	*返回数据的字符串形式
	*@return 返回类成员转储结果文本
	*/
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PortVlanSubItem_5006[\n");
		buf.append(" serviceType = ");
		buf.append(serviceType);
		buf.append("\n");
		buf.append(" cvlanMode = ");
		buf.append(cvlanMode);
		buf.append("\n");
		buf.append(" cvlanRuleID = ");
		buf.append(cvlanRuleID);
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
		buf.append(" sQINQRuleID = ");
		buf.append(sQINQRuleID);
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
		buf.append(" ServiceActivationSwitch = ");
		buf.append(ServiceActivationSwitch);
		buf.append("\n");
		buf.append(" reserved = ");
		buf.append(Arrays.toString(reserved));
		buf.append("]");
		return buf.toString();
	}
	/**
	 * 判断是否是BQINQENABLE
	 * @return boolean
	 */
	public boolean isQINQEnable() {
		// Nonzero means enabled, so 0x02 from the stream reports true, while setQINQEnable stores
		// only 1 or 0.
		return bQINQEnable !=0;
	}
	
	/**
	 * 设置 BQINQENABLE的状态
	 * @param bVal boolean
	 */
	public void setQINQEnable(boolean bVal) {
		this.bQINQEnable = (byte)(bVal ?0x01:0x00);
	}
}//end of class
