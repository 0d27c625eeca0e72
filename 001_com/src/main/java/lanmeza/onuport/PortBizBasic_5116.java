/*
 * Carries one port service's basic parameters and serializes them to and from a big-endian stream
 * in one fixed field order shared by read and write: a length short, a nested RuleGrp, VLAN,
 * translation and QinQ settings, two fixed-width name fields, profile IDs and reserved padding.
 * The nested rule group and the name arrays go through their own helpers, with the same
 * PayloadParm passed along. Write emits the constructor defaults for any field never set, so an
 * instance that was never read still serializes to a full record.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortBizBasic_5116 extends BaseDataBean {

	public short bytesOfPortSrv;
	public RuleGrp classficationRule;
	public byte serviceType;
	public byte cvlanMode;
	public int tpID;
	public short cVlanID;
	public byte cos;
	public byte bTranslateState;
	public int translateTPID;
	public short translateValue;
	public byte translateCOS;
	public byte bQqinQState;
	public char[] qinqProfileName;
	public char[] qinqServiceName;
	public int qinqTPID;
	public short qinqSvlanId;
	public byte qinqCOS;
	public byte qinqSvlanFlag;
	public byte serviceProfileBindingInfo; //上行捆绑流信息
	public byte bandwidthProfileID;
	public byte serviceModelProfileID;
	public byte streamRuleProfileID;
	public byte[] reserved2;
	public byte serviceIndex;
	public byte[] reserved3;

	/**
	 * Defaults use -1 for the VLAN IDs, COS and translation values, which write sends as all ones
	 * (0xFFFF for a short, 0xFF for a byte), and 33024 for each TPID; cvlanMode starts at 3.
	 */
	public PortBizBasic_5116() {
		bytesOfPortSrv = 0;
		classficationRule = new RuleGrp();
		serviceType = 0;
		cvlanMode = 3;
		tpID = 33024;
		cVlanID = -1;
		cos = -1;
		bTranslateState = 0;
		translateTPID = 33024;
		translateValue = -1;
		translateCOS = -1;
		bQqinQState = 0;
		qinqProfileName = new char[16];
		qinqServiceName = new char[30];
		qinqTPID = 33024;
		qinqSvlanId = -1;
		qinqCOS = -1;
		qinqSvlanFlag = 0;
		serviceProfileBindingInfo = 0;
		bandwidthProfileID = 0;
		serviceModelProfileID = 0;
		streamRuleProfileID = 0;
		reserved2 = new byte[2];
		serviceIndex = 0;
		reserved3 = new byte[8];
	}

	public void read(PayloadParm m, DataInputStream is) throws IOException {

		bytesOfPortSrv = is.readShort();
		// The rule group is read in place into the instance the constructor made, so it must sit
		// between the length short and serviceType; its encoded size fixes where every later field
		// begins.
		classficationRule.read(m, is);
		serviceType = is.readByte();
		cvlanMode = is.readByte();
		// TPIDs are read unsigned into an int, so 33024 comes back as 33024 rather than the
		// negative value a signed short would give; writeShort sends back only the low 16 bits.
		tpID = is.readUnsignedShort();
		cVlanID = is.readShort();
		cos = is.readByte();
		bTranslateState = is.readByte();
		translateTPID = is.readUnsignedShort();
		translateValue = is.readShort();
		translateCOS = is.readByte();
		bQqinQState = is.readByte();
		// Name fields have fixed widths of 16 and 30 chars, and the array readCharArray returns
		// replaces the constructor's default.
		qinqProfileName = readCharArray(is, 16);
		qinqServiceName = readCharArray(is, 30);
		qinqTPID = is.readUnsignedShort();
		qinqSvlanId = is.readShort();
		qinqCOS = is.readByte();
		qinqSvlanFlag = is.readByte();
		serviceProfileBindingInfo = is.readByte();
		bandwidthProfileID = is.readByte();
		serviceModelProfileID = is.readByte();
		streamRuleProfileID = is.readByte();
		reserved2 = new byte[2];
		// Reserved bytes go into a fresh array on each read, so write can echo them back
		// unchanged.
		is.read(reserved2);
		serviceIndex = is.readByte();
		reserved3 = new byte[8];
		is.read(reserved3);
	}

	public void write(PayloadParm m, DataOutputStream os) throws IOException {

		os.writeShort(bytesOfPortSrv);
		classficationRule.write(m, os);
		os.writeByte(serviceType);
		os.writeByte(cvlanMode);
		os.writeShort(tpID);
		os.writeShort(cVlanID);
		os.writeByte(cos);
		os.writeByte(bTranslateState);
		os.writeShort(translateTPID);
		os.writeShort(translateValue);
		os.writeByte(translateCOS);
		os.writeByte(bQqinQState);
		writeCharArray(os, qinqProfileName);
		writeCharArray(os, qinqServiceName);
		os.writeShort(qinqTPID);
		os.writeShort(qinqSvlanId);
		os.writeByte(qinqCOS);
		os.writeByte(qinqSvlanFlag);
		os.writeByte(serviceProfileBindingInfo);
		os.writeByte(bandwidthProfileID);
		os.writeByte(serviceModelProfileID);
		os.writeByte(streamRuleProfileID);
		os.write(reserved2);
		os.writeByte(serviceIndex);
		os.write(reserved3);
	}

	public String toString() {
		return 	"PortBizBasic_5116[\n"
			+" bytesOfPortSrv = "+bytesOfPortSrv+"\n"
			+" classficationRule = "+classficationRule+"\n"
			+" serviceType = "+serviceType+"\n"
			+" cvlanMode = "+cvlanMode+"\n"
			+" tpID = "+tpID+"\n"
			+" cVlanID = "+cVlanID+"\n"
			+" cos = "+cos+"\n"
			+" bTranslateState = "+bTranslateState+"\n"
			+" translateTPID = "+translateTPID+"\n"
			+" translateValue = "+translateValue+"\n"
			+" translateCOS = "+translateCOS+"\n"
			+" bQqinQState = "+bQqinQState+"\n"
			+" qinqProfileName = "+getqinqProfileName()+"\n"
			+" qinqServiceName = "+getqinqServiceName()+"\n"
			+" qinqTPID = "+qinqTPID+"\n"
			+" qinqSvlanId = "+qinqSvlanId+"\n"
			+" qinqCOS = "+qinqCOS+"\n"
			+" qinqSvlanFlag = "+qinqSvlanFlag+"\n"
			+" serviceProfileBindingInfo = "+serviceProfileBindingInfo+"\n"
			+" bandwidthProfileID = "+bandwidthProfileID+"\n"
			+" serviceModelProfileID = "+serviceModelProfileID+"\n"
			+" streamRuleProfileID = "+streamRuleProfileID+"\n"
			+" reserved2 = "+Arrays.toString(reserved2)+"\n"
			+" serviceIndex = "+serviceIndex+"\n"
			+" reserved3 = "+Arrays.toString(reserved3)
			+"]";
	}

	/**
	 * Any nonzero flag byte reads as enabled; the setter stores only 1 or 0.
	 */
	public boolean isTranslateState() {
		return bTranslateState != 0 ? true : false;
	}
	public void setTranslateState(boolean bVal) {
		bTranslateState = bVal ? (byte)1 : (byte)0;
	}

	public boolean isQqinQState() {
		return bQqinQState != 0 ? true : false;
	}
	public void setQqinQState(boolean bVal) {
		bQqinQState = bVal ? (byte)1 : (byte)0;
	}
	/**
	 * These accessors convert between String and the 16-char field through the inherited char
	 * helpers, and the setter passes 16 as the width; the service-name pair below uses 30.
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
