/*
 * Encodes one port's full configuration in a fixed order: short length, byte port number, basic
 * settings, policing, a counted list of port business entries, a bandwidth block, a counted list
 * of binding rules, and IGMP settings. read and write follow the same sequence, and each nested
 * part is handled by its own read or write. A length value of 1 marks an entry with no body, so
 * only the length and port number are on the stream.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANPortSrv_5116_07C extends BaseDataBean {
	public short bytesOfLANPort = 0;
	public byte portNo = 0;
	public LANPortSrvBasic basicParm = new LANPortSrvBasic();
	public PolicingConfig policing = new PolicingConfig();
	public short numOfPortBiz = 0;
	public PortBizBasic_5116[] portBizs = null;
	public BandwidthFive bindWidth = new BandwidthFive();
	public short numOfPortBindingRules = 0;
	public RuleGrpCTC[] bindingRules = null;
	public IGMPConfig igmp = new IGMPConfig();

	public void read(PayloadParm pp, DataInputStream dataInputStream) throws IOException {
		bytesOfLANPort = dataInputStream.readShort();
		portNo = dataInputStream.readByte();
		// When the length is 1 the other fields keep whatever they held before, since nothing
		// after the port number is read.
		if (bytesOfLANPort == 1) {
			return;
		}
		basicParm.read(pp, dataInputStream);
		policing.read(pp, dataInputStream);
		numOfPortBiz = dataInputStream.readShort();
		// A negative count throws IOException before the array is built; counts come from a signed
		// short, so a list holds at most 32767 entries.
		if (numOfPortBiz < 0) {
			throw new IOException("Invalid port biz count: " + numOfPortBiz);
		}
		portBizs = new PortBizBasic_5116[numOfPortBiz];
		for (int i = 0; i < numOfPortBiz; i++) {
			portBizs[i] = new PortBizBasic_5116();
			portBizs[i].read(pp, dataInputStream);
		}
		bindWidth.read(pp, dataInputStream);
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
		// The count is written from numOfPortBiz but the entries from portBizs.length, so both
		// must match for the stream to decode.
		if (0 < numOfPortBiz) {
			for (int i = 0; i < portBizs.length; i++) {
				portBizs[i].write(pp, dataOutputStream);
			}
		}
		bindWidth.write(pp, dataOutputStream);
		dataOutputStream.writeShort(numOfPortBindingRules);
		// The same pairing of count and array length holds for binding rules.
		if (0 < numOfPortBindingRules) {
			for (int i = 0; i < bindingRules.length; i++) {
				bindingRules[i].write(pp, dataOutputStream);
			}
		}
		igmp.write(pp, dataOutputStream);
	}

	@Override
	public String toString() {
		return "LANPortSrv_5116_07C[\n" + " bytesOfLANPort = " + bytesOfLANPort + "\n" + " portNo = " + portNo + "\n"
				+ " basicParm = " + basicParm + "\n" + " policing = " + policing + "\n" + " numOfPortBiz = " + numOfPortBiz
				+ "\n" + " portBizs = " + Arrays.toString(portBizs) + "\n" + " bindWidth = " + bindWidth + "\n"
				+ " numOfPortBindingRules = " + numOfPortBindingRules + "\n" + " bindingRules = "
				+ Arrays.toString(bindingRules) + "\n" + " igmp = " + igmp + "]";
	}
}
