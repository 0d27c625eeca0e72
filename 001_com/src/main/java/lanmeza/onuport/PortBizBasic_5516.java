/*
 * Serializes the basic parameters of one port service to and from a big-endian stream, with read
 * and write walking the same field order: a length short, a nested RuleGrp, customer VLAN and
 * translation settings, QinQ settings with 16- and 30-char names, one reserved byte, then
 * single-byte profile IDs, tls and serviceIndex. Unlike the 5116 layout, it has a single reserved
 * byte before the profile IDs and no trailing reserved block. The boolean accessors and the name
 * getters and setters wrap the raw fields without changing the wire format.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 端口对应业务基本参数原始表
 */
public class PortBizBasic_5516 extends BaseDataBean {

	public short bytesOfPortSrv;
	public RuleGrp classficationRule;
	public byte serviceType;
	public byte cvlanMode;
	public int tpID;
	public short vlanID;
	public byte cos;
	public byte bTranslateState;
	public int translateTPID;
	public short translateValue;
	public byte translateCOS;
	public byte bQinQState;
	public char[] qinqProfileName;
	public char[] qinqServiceName;
	public int qinqTPID;
	public short qinqSvlanId;
	public byte qinqCOS;
	public byte[] reserved;
	public byte serviceProfileBindingInfo; //上行捆绑流信息
	public byte bandwidthProfileID;
	public byte serviceModelProfileID;
	public byte downStreamRuleProfileID;
	public byte svlanProfileID;
	public byte tls;
	public byte serviceIndex; //服务序号

	/**
	 * Write emits these defaults for any field left unset: -1 goes out as 0xFFFF or 0xFF for the
	 * VLAN IDs, COS and translation values, each TPID starts at 33024, and cvlanMode starts at 3.
	 */
	public PortBizBasic_5516() {
		bytesOfPortSrv = 0;
		classficationRule = new RuleGrp();
		serviceType = 0;
		cvlanMode = 3;
		tpID = 33024;
		vlanID = -1;
		cos = -1;
		bTranslateState = 0;
		translateTPID = 33024;
		translateValue = -1;
		translateCOS = -1;
		bQinQState = 0;
		qinqProfileName = new char[16];
		qinqServiceName = new char[30];
		qinqTPID = 33024;
		qinqSvlanId = -1;
		qinqCOS = -1;
		reserved = new byte[1];
		serviceProfileBindingInfo = 0;
		bandwidthProfileID = 0;
		serviceModelProfileID = 0;
		downStreamRuleProfileID = 0;
		svlanProfileID = 0;
		tls = 0;
		serviceIndex = 0;
	}

	public void read(PayloadParm m, DataInputStream is) throws IOException {

		bytesOfPortSrv = is.readShort();
		// The rule group's own encoding decides where serviceType begins, so it must be read and
		// written at exactly this point.
		classficationRule.read(m, is);
		serviceType = is.readByte();
		cvlanMode = is.readByte();
		// readUnsignedShort keeps TPIDs in 0..65535 inside an int; writeShort in write sends back
		// only the low 16 bits, so values outside that range would not round-trip.
		tpID = is.readUnsignedShort();
		vlanID = is.readShort();
		cos = is.readByte();
		bTranslateState = is.readByte();
		translateTPID = is.readUnsignedShort();
		translateValue = is.readShort();
		translateCOS = is.readByte();
		bQinQState = is.readByte();
		qinqProfileName = readCharArray(is, 16);
		qinqServiceName = readCharArray(is, 30);
		qinqTPID = is.readUnsignedShort();
		qinqSvlanId = is.readShort();
		qinqCOS = is.readByte();
		reserved = new byte[1];
		// readFully either fills the one reserved byte or throws EOFException, so a stream that
		// ends early aborts the read instead of leaving the later profile bytes misaligned.
		is.readFully(reserved);
		serviceProfileBindingInfo = is.readByte();
		bandwidthProfileID = is.readByte();
		serviceModelProfileID = is.readByte();
		downStreamRuleProfileID = is.readByte();
		svlanProfileID = is.readByte();
		tls = is.readByte();
		serviceIndex = is.readByte();
	}

	public void write(PayloadParm m, DataOutputStream os) throws IOException {

		os.writeShort(bytesOfPortSrv);
		classficationRule.write(m, os);
		os.writeByte(serviceType);
		os.writeByte(cvlanMode);
		os.writeShort(tpID);
		os.writeShort(vlanID);
		os.writeByte(cos);
		os.writeByte(bTranslateState);
		os.writeShort(translateTPID);
		os.writeShort(translateValue);
		os.writeByte(translateCOS);
		os.writeByte(bQinQState);
		writeCharArray(os, qinqProfileName);
		writeCharArray(os, qinqServiceName);
		os.writeShort(qinqTPID);
		os.writeShort(qinqSvlanId);
		os.writeByte(qinqCOS);
		os.write(reserved);
		os.writeByte(serviceProfileBindingInfo);
		os.writeByte(bandwidthProfileID);
		os.writeByte(serviceModelProfileID);
		os.writeByte(downStreamRuleProfileID);
		os.writeByte(svlanProfileID);
		os.writeByte(tls);
		os.writeByte(serviceIndex);
	}

	public String toString() {
		return 	"PortBizBasic_5516[\n"
			+" bytesOfPortSrv = "+bytesOfPortSrv+"\n"
			+" classficationRule = "+classficationRule+"\n"
			+" serviceType = "+serviceType+"\n"
			+" cvlanMode = "+cvlanMode+"\n"
			+" tpID = "+tpID+"\n"
			+" vlanID = "+vlanID+"\n"
			+" cos = "+cos+"\n"
			+" bTranslateState = "+bTranslateState+"\n"
			+" translateTPID = "+translateTPID+"\n"
			+" translateValue = "+translateValue+"\n"
			+" translateCOS = "+translateCOS+"\n"
			+" bQinQState = "+bQinQState+"\n"
			+" qinqProfileName = "+getqinqProfileName()+"\n"
			+" qinqServiceName = "+getqinqServiceName()+"\n"
			+" qinqTPID = "+qinqTPID+"\n"
			+" qinqSvlanId = "+qinqSvlanId+"\n"
			+" qinqCOS = "+qinqCOS+"\n"
			+" reserved = "+Arrays.toString(reserved)+"\n"
			+" serviceProfileBindingInfo = "+serviceProfileBindingInfo+"\n"
			+" bandwidthProfileID = "+bandwidthProfileID+"\n"
			+" serviceModelProfileID = "+serviceModelProfileID+"\n"
			+" downStreamRuleProfileID = "+downStreamRuleProfileID+"\n"
			+" svlanProfileID = "+svlanProfileID+"\n"
			+" tls = "+tls+"\n"
			+" serviceIndex = "+serviceIndex
			+"]";
	}

	/**
	 * Any nonzero flag byte counts as true; the setter normalizes the value to 1 or 0.
	 */
	public boolean isTranslateState() {
		return bTranslateState != 0 ? true : false;
	}
	public void setTranslateState(boolean bVal) {
		bTranslateState = bVal ? (byte)1 : (byte)0;
	}

	public boolean isQinQState() {
		return bQinQState != 0 ? true : false;
	}
	public void setQinQState(boolean bVal) {
		bQinQState = bVal ? (byte)1 : (byte)0;
	}
	/**
	 * The name accessors convert through the inherited char helpers and pass the same widths, 16
	 * and 30, that read uses.
	 */
	public String getqinqProfileName() {return charToString(qinqProfileName);
	}
	public void setqinqProfileName(String value) {		setCharFromStr(value, qinqProfileName, 16);
	}
	public String getqinqServiceName() {return charToString(qinqServiceName);
	}
	public void setqinqServiceName(String value) {		setCharFromStr(value, qinqServiceName, 30);
	}
}
