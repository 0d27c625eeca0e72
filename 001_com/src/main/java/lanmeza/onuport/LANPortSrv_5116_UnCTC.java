/*
 * Encodes one port's configuration as short length, byte port number, basic settings, a counted
 * list of port business entries, a reserved short present only when that list is empty, a counted
 * list of binding rules, then IGMP settings. There is no policing block. read and write mirror
 * each other, including the condition on the reserved short, so the byte layout depends on the
 * business count. A length of 1 means only the length and port number are on the stream.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANPortSrv_5116_UnCTC extends BaseDataBean
{
  public short bytesOfLANPort = 0;
  public byte portNo = 0;
  public LANPortSrvBasic basicParm = new LANPortSrvBasic();
  public short numOfPortBiz = 0;
  public PortBiz_5116_UnCTC[] portBizs = null;
  public short reserve = 0;
  public short numOfPortBindingRules = 0;
  public RuleGrp[] bindingRules = null;
  public IGMPConfig igmp = new IGMPConfig();

  public void read(PayloadParm pp, DataInputStream dataInputStream)
    throws IOException
  {
    this.bytesOfLANPort = dataInputStream.readShort();
    this.portNo = dataInputStream.readByte();
    if (this.bytesOfLANPort == 1) {
      return;
    }
    this.basicParm.read(pp, dataInputStream);
    this.numOfPortBiz = dataInputStream.readShort();
    // A negative count throws IOException before any array is made.
    if (this.numOfPortBiz < 0) {
      throw new IOException("Invalid port biz count: " + this.numOfPortBiz);
    }
    this.portBizs = new PortBiz_5116_UnCTC[this.numOfPortBiz];
    for (int i = 0; i < this.numOfPortBiz; i++) {
      this.portBizs[i] = new PortBiz_5116_UnCTC();
      this.portBizs[i].read(pp, dataInputStream);
    }
    // The reserved short is on the stream only when the count is 0: with count 0 the next bytes
    // are the reserve and then the rule count, while with count 2 the rule count follows the
    // second entry directly.
    if (this.numOfPortBiz == 0) {
      this.reserve = dataInputStream.readShort();
    }
    this.numOfPortBindingRules = dataInputStream.readShort();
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
    // Must match the read condition: write the reserve exactly when numOfPortBiz is 0, or a reader
    // will take the wrong two bytes as the rule count.
    if (this.numOfPortBiz == 0) {
      dataOutputStream.writeShort(this.reserve);
    }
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
      "LANPortSrv_5116_UnCTC[\n" + 
      " bytesOfLANPort = " + this.bytesOfLANPort + "\n" + 
      " portNo = " + this.portNo + "\n" + 
      " basicParm = " + this.basicParm + "\n" + 
      " numOfPortBiz = " + this.numOfPortBiz + "\n" + 
      " portBizs = " + Arrays.toString(this.portBizs) + "\n" + 
      " reserve = " + this.reserve + "\n" + 
      " numOfPortBindingRules = " + this.numOfPortBindingRules + "\n" + 
      " bindingRules = " + Arrays.toString(this.bindingRules) + "\n" + 
      " igmp = " + this.igmp + "]";
  }
}
