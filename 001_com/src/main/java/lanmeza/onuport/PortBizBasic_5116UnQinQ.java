/*
 * Serializes a port service entry without QinQ fields: a length short, a single nested Rule, a
 * 30-char service name, an SVLAN ID and two single bytes, written in the same order they are read.
 * The name is exposed as a String through getserviceName and setserviceName, which convert through
 * the inherited char helpers with a fixed width of 30.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PortBizBasic_5116UnQinQ extends BaseDataBean {

	public short bytesOfPortSrv;
	public Rule classficationRule;
	public char[] serviceName;
	public short sVlanID;
	public byte svlanMode;
	public byte svlancos;

	public PortBizBasic_5116UnQinQ() {
		bytesOfPortSrv = 0;
		classficationRule = new Rule();
		serviceName = new char[30];
		sVlanID = 0;
		svlanMode = 0;
		svlancos = 0;
	}

	public void read(PayloadParm m, DataInputStream is) throws IOException {

		bytesOfPortSrv = is.readShort();
		// Read in place into the constructor's Rule, so the Rule's encoded length fixes where
		// serviceName starts in the stream.
		classficationRule.read(m, is);
		serviceName = readCharArray(is, 30);
		sVlanID = is.readShort();
		svlanMode = is.readByte();
		svlancos = is.readByte();
	}

	public void write(PayloadParm m, DataOutputStream os) throws IOException {

		os.writeShort(bytesOfPortSrv);
		classficationRule.write(m, os);
		writeCharArray(os, serviceName);
		os.writeShort(sVlanID);
		os.writeByte(svlanMode);
		os.writeByte(svlancos);
	}

	public String toString() {
		return 	"PortBizBasic_5116UnQinQ[\n"
			+" bytesOfPortSrv = "+bytesOfPortSrv+"\n"
			+" classficationRule = "+classficationRule+"\n"
			+" serviceName = "+getserviceName()+"\n"
			+" sVlanID = "+sVlanID+"\n"
			+" svlanMode = "+svlanMode+"\n"
			+" svlancos = "+svlancos
			+"]";
	}
	public String getserviceName() {return charToString(serviceName);
	}
	public void setserviceName(String value) {		setCharFromStr(value, serviceName, 30);
	}
}
