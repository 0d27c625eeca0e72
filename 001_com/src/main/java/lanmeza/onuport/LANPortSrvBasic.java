/*
 * Holds five one-byte port settings and reads or writes them in a fixed order: enabled,
 * auto-negotiation, speed, duplex, flow control, five bytes in all. The boolean accessors map the
 * enable and auto-negotiation bytes onto 1 and 2, and flow control onto 1 and 0.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 网口配置
 *
 */
public class LANPortSrvBasic extends BaseDataBean 
{
	  /* 端口使能:1-启动,2-不启动 */	
	  public byte bEnabled = (byte)1;
	  
	  /* 自适应:1-自适应,2-非自适应 */ 
	  public byte bAutoNegotiation = (byte)1;
	  
	  /* 传输速率,默认为1 */
	  public byte speed = (byte)1;
	  
	  /* 双工类型,默认为1 */
	  public byte duplex = 1;
	  
	  /* 流控:1-启用,0-禁用 */
	  public byte bFlowControl = (byte)0;
	  
	  public LANPortSrvBasic(){}
	  
	  public void read(PayloadParm pp,DataInputStream dataInputStream) throws IOException 
	  {
	    bEnabled = dataInputStream.readByte();
		bAutoNegotiation = dataInputStream.readByte();
		speed = dataInputStream.readByte();
		duplex = dataInputStream.readByte();
		bFlowControl = dataInputStream.readByte();
	  }
	  
	  public void write(PayloadParm pp,DataOutputStream dataOutputStream) throws IOException 
	  {
		dataOutputStream.writeByte(bEnabled);
		dataOutputStream.writeByte(bAutoNegotiation);
		dataOutputStream.writeByte(speed);
		dataOutputStream.writeByte(duplex);
		dataOutputStream.writeByte(bFlowControl);
	  }
	  
	  @Override
	  public String toString() {
	    return "LANPortSrvBasic[\n" +
	        " bEnabled = " + bEnabled + "\n"+
	        " bAutoNegotiation = " + bAutoNegotiation + "\n"+
	        " speed = " + speed + "\n"+
	        " duplex = " + duplex + "\n"+
	        " bFlowControl = " + bFlowControl + "]";
	  }

	  /**
	   * Any value other than 2 counts as enabled, so a 0 or 3 read from the stream reports true;
	   * setEnabled only ever stores 1 or 2.
	   */
	  public boolean isEnabled() {
      return bEnabled != 2;
	  }

	  public void setEnabled(boolean bVal) {
	    bEnabled = bVal?(byte)1:(byte)2;
	  }

	  /**
	   * Same rule as isEnabled: only 2 means off.
	   */
	  public boolean isAutoNegotiation() {
      return bAutoNegotiation != 2;
	  }

	  public void setAutoNegotiation(boolean bVal) {
      bAutoNegotiation = bVal?(byte)1:(byte)2;
	  }
	  
	  /**
	   * Any nonzero byte, not just 1, reports flow control as on.
	   */
	  public boolean isFlowControl() {
		    return bFlowControl != 0;
		  }

	  public void setFlowControl(boolean bVal) {
	      bFlowControl = bVal?(byte)1:(byte)0;
	  }

};
