/*
 * Encodes one port's configuration in this order: short length, byte port number, basic settings,
 * policing, a counted list of port business entries, a counted list of binding rules, then IGMP
 * settings, with no bandwidth block between the lists. read and write use the same sequence, and
 * each nested part reads and writes itself. If the length is 1, only the length and port number
 * appear and everything else is skipped in both directions.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANPortSrv_5116_CTC extends BaseDataBean {
	public short bytesOfLANPort = 0;
	public byte portNo = 0;
	public LANPortSrvBasic basicParm = new LANPortSrvBasic();
	public PolicingConfig policing = new PolicingConfig();
	public short numOfPortBiz = 0;
	public PortBiz_5116_CTC[] portBizs = null;
	public short numOfPortBindingRules = 0;
	public RuleGrpCTC[] bindingRules = null;
	public IGMPConfig igmp = new IGMPConfig();

	public void read(PayloadParm pp, DataInputStream dataInputStream) throws IOException {
		bytesOfLANPort = dataInputStream.readShort();
		portNo = dataInputStream.readByte();
		// The early return leaves portBizs, bindingRules and the nested objects as they were from
		// earlier state.
		if (bytesOfLANPort == 1) {
			return;
		}
		basicParm.read(pp, dataInputStream);
		policing.read(pp, dataInputStream);
		numOfPortBiz = dataInputStream.readShort();
		// A negative count from the stream throws IOException; zero yields an empty array and
		// reads nothing.
		if (numOfPortBiz < 0) {
			throw new IOException("Invalid port biz count: " + numOfPortBiz);
		}
		portBizs = new PortBiz_5116_CTC[numOfPortBiz];
		for (int i = 0; i < numOfPortBiz; i++) {
			portBizs[i] = new PortBiz_5116_CTC();
			portBizs[i].read(pp, dataInputStream);
		}
		numOfPortBindingRules = dataInputStream.readShort();
		if (numOfPortBindingRules < 0) {
			throw new IOException("Invalid binding rule count: " + numOfPortBindingRules);
		}
		bindingRules = new RuleGrpCTC[numOfPortBindingRules];
		for (int i = 0; i < numOfPortBindingRules; i++) {
			bindingRules[i] = new RuleGrpCTC();
			bindingRules[i].read(pp, dataInputStream);
		}
		igmp.read(pp, dataInputStream);
	}

	public void write(PayloadParm pp, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeShort(bytesOfLANPort);
		dataOutputStream.writeByte(portNo);
		if (bytesOfLANPort == 1) {
			return;
		}
		basicParm.write(pp, dataOutputStream);
		policing.write(pp, dataOutputStream);
		dataOutputStream.writeShort(numOfPortBiz);
		// Entries are written from portBizs.length after the count numOfPortBiz, so the two must
		// agree.
		if (0 < numOfPortBiz) {
			for (int i = 0; i < portBizs.length; i++) {
				portBizs[i].write(pp, dataOutputStream);
			}
		}
		dataOutputStream.writeShort(numOfPortBindingRules);
		// Binding rules follow the same rule: numOfPortBindingRules must equal
		// bindingRules.length.
		if (0 < numOfPortBindingRules) {
			for (int i = 0; i < bindingRules.length; i++) {
				bindingRules[i].write(pp, dataOutputStream);
			}
		}
		igmp.write(pp, dataOutputStream);
	}

	@Override
	public String toString() {
		return "LANPortSrv_5116_CTC[\n" + " bytesOfLANPort = " + bytesOfLANPort + "\n" + " portNo = " + portNo + "\n"
				+ " basicParm = " + basicParm + "\n" + " policing = " + policing + "\n" + " numOfPortBiz = " + numOfPortBiz
				+ "\n" + " portBizs = " + Arrays.toString(portBizs) + "\n" + " numOfPortBindingRules = "
				+ numOfPortBindingRules + "\n" + " bindingRules = " + Arrays.toString(bindingRules) + "\n" + " igmp = "
				+ igmp + "]";
	}
}
