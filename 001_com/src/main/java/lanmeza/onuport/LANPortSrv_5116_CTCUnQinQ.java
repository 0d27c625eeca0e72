/*
 * Encodes one port's configuration as short length, byte port number, basic settings, a policing
 * block, a single port business block, and a counted list of binding rules; it carries no IGMP
 * block and no list of business entries. read and write follow that order. A length of 1 means
 * only the length and port number are present.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANPortSrv_5116_CTCUnQinQ extends BaseDataBean {
	public short bytesOfLANPort = 0;
	public byte portNo = 0;
	public LANPortSrvBasic basicParm = new LANPortSrvBasic();
	public PolicingConfigUnQinQ policing = new PolicingConfigUnQinQ();
	public PortBiz_5116_CTCUnQinQ portBiz = new PortBiz_5116_CTCUnQinQ();
	public short numOfPortBindingRules = 0;
	public RuleGrpCTC[] bindingRules = null;

	public void read(PayloadParm pp, DataInputStream dataInputStream) throws IOException {
		bytesOfLANPort = dataInputStream.readShort();
		portNo = dataInputStream.readByte();
		// On this early exit portBiz, policing and bindingRules keep their prior values.
		if (bytesOfLANPort == 1) {
			return;
		}
		basicParm.read(pp, dataInputStream);
		policing.read(pp, dataInputStream);
		portBiz.read(pp, dataInputStream);
		numOfPortBindingRules = dataInputStream.readShort();
		// A negative count throws IOException before allocation; zero gives an empty array.
		if (numOfPortBindingRules < 0) {
			throw new IOException("Invalid binding rule count: " + numOfPortBindingRules);
		}
		bindingRules = new RuleGrpCTC[numOfPortBindingRules];
		for (int i = 0; i < numOfPortBindingRules; i++) {
			bindingRules[i] = new RuleGrpCTC();
			bindingRules[i].read(pp, dataInputStream);
		}
	}

	public void write(PayloadParm pp, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeShort(bytesOfLANPort);
		dataOutputStream.writeByte(portNo);
		if (bytesOfLANPort == 1) {
			return;
		}
		basicParm.write(pp, dataOutputStream);
		policing.write(pp, dataOutputStream);
		portBiz.write(pp, dataOutputStream);
		dataOutputStream.writeShort(numOfPortBindingRules);
		// Entries come from bindingRules.length, so numOfPortBindingRules must match it for the
		// output to read back.
		if (0 < numOfPortBindingRules) {
			for (int i = 0; i < bindingRules.length; i++) {
				bindingRules[i].write(pp, dataOutputStream);
			}
		}
	}

	@Override
	public String toString() {
		return "LANPortSrv_5116_CTCUnQinQ[\n" + " bytesOfLANPort = " + bytesOfLANPort + "\n" + " portNo = " + portNo + "\n"
				+ " basicParm = " + basicParm + "\n" + " policing = " + policing + "\n" + " portBiz = " + portBiz + "\n"
				+ " numOfPortBindingRules = " + numOfPortBindingRules + "\n" + " bindingRules = "
				+ Arrays.toString(bindingRules) + "]";
	}
}
