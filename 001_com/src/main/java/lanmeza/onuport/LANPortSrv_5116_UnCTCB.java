/*
 * Encodes one port's configuration as short length, byte port number, basic settings, a counted
 * list of port business entries, a reserved short present only when that list is empty, a
 * bandwidth block, a counted list of binding rules, then IGMP settings. read and write keep the
 * same order and the same condition on the reserved short, so both sides must agree on the
 * business count. A length of 1 ends the entry right after the port number.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANPortSrv_5116_UnCTCB extends BaseDataBean
{
  public short bytesOfLANPort = 0;
  public byte portNo = 0;
  public LANPortSrvBasic basicParm = new LANPortSrvBasic();
  public short numOfPortBiz = 0;
  public PortBizBasic_5116[] portBizs = null;
  public short reserve = 0;
  public BandwidthThree bindWidth = new BandwidthThree();
  public short numOfPortBindingRules = 0;
  public RuleGrp[] bindingRules = null;
  public IGMPConfig igmp = new IGMPConfig();

  public void read(PayloadParm pp, DataInputStream dataInputStream)
    throws IOException
  {
    this.bytesOfLANPort = dataInputStream.readShort();
    this.portNo = dataInputStream.readByte();
    // With length 1 no other field is read, so values from a previous read stay in place.
    if (this.bytesOfLANPort == 1) {
      return;
    }
    this.basicParm.read(pp, dataInputStream);
    this.numOfPortBiz = dataInputStream.readShort();
    if (this.numOfPortBiz < 0) {
      throw new IOException("Invalid port biz count: " + this.numOfPortBiz);
    }
    this.portBizs = new PortBizBasic_5116[this.numOfPortBiz];
    for (int i = 0; i < this.numOfPortBiz; i++) {
      this.portBizs[i] = new PortBizBasic_5116();
      this.portBizs[i].read(pp, dataInputStream);
    }
    // The reserved short is read only for an empty list; with one entry or more the bandwidth
    // block starts right after the last entry.
    if (this.numOfPortBiz == 0) {
      this.reserve = dataInputStream.readShort();
    }
    // The bandwidth block always follows the list, and the reserve if present, and comes before
    // the rule count.
    this.bindWidth.read(pp, dataInputStream);
    this.numOfPortBindingRules = dataInputStream.readShort();
    // A negative rule count throws IOException; zero reads no rules.
    if (this.numOfPortBindingRules < 0) {
      throw new IOException("Invalid binding rule count: " + this.numOfPortBindingRules);
    }
    this.bindingRules = new RuleGrp[this.numOfPortBindingRules];
    for (int i = 0; i < this.numOfPortBindingRules; i++) {
      this.bindingRules[i] = new RuleGrp();
      this.bindingRules[i].read(pp, dataInputStream);
    }
    this.igmp.read(pp, dataInputStream);
  }

  public void write(PayloadParm pp, DataOutputStream dataOutputStream)
    throws IOException
  {
    dataOutputStream.writeShort(this.bytesOfLANPort);
    dataOutputStream.writeByte(this.portNo);
    if (this.bytesOfLANPort == 1) {
      return;
    }
    this.basicParm.write(pp, dataOutputStream);
    dataOutputStream.writeShort(this.numOfPortBiz);
    if (0 < this.numOfPortBiz) {
      for (int i = 0; i < this.portBizs.length; i++) {
        this.portBizs[i].write(pp, dataOutputStream);
      }
    }
    // Written under the same zero-count condition as the read so both sides stay aligned.
    if (this.numOfPortBiz == 0) {
      dataOutputStream.writeShort(this.reserve);
    }
    this.bindWidth.write(pp, dataOutputStream);
    dataOutputStream.writeShort(this.numOfPortBindingRules);
    if (0 < this.numOfPortBindingRules) {
      for (int i = 0; i < this.bindingRules.length; i++) {
        this.bindingRules[i].write(pp, dataOutputStream);
      }
    }
    this.igmp.write(pp, dataOutputStream);
  }

  @Override
  public String toString() {
    return 
      "LANPortSrv_5116_UnCTCB[\n" + 
      " bytesOfLANPort = " + this.bytesOfLANPort + "\n" + 
      " portNo = " + this.portNo + "\n" + 
      " basicParm = " + this.basicParm + "\n" + 
      " numOfPortBiz = " + this.numOfPortBiz + "\n" + 
      " portBizs = " + Arrays.toString(this.portBizs) + "\n" + 
      " reserve = " + this.reserve + "\n" + 
      " bindWidth = " + this.bindWidth + "\n" + 
      " numOfPortBindingRules = " + this.numOfPortBindingRules + "\n" + 
      " bindingRules = " + Arrays.toString(this.bindingRules) + "\n" + 
      " igmp = " + this.igmp + "]";
  }
}
