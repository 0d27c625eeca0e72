/*
 * Same layout as the byte-numbered variant except that the port number takes two bytes: short
 * length, short port number, then the five basic setting bytes, nine bytes in total.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LANPortSrvBasic_5516_EPONV4 extends BaseDataBean 
{
	/**
	 * 配置消息长度:2字节
	 * 配置端口号:2字节
	 * 通用配置消息:LANPortSrvBasic
	 */
	public short bytesOfLANPort = 0;
	/**
	 * Read and written with readShort and writeShort, so port numbers above 127 stay positive
	 * here.
	 */
	public short portNO = 0;
	public LANPortSrvBasic info = new LANPortSrvBasic();
	
	public void read(PayloadParm pp,DataInputStream dataInputStream) throws IOException 
	{
		bytesOfLANPort = dataInputStream.readShort();
		portNO = dataInputStream.readShort();
		info.read(pp, dataInputStream);
	}

	public void write(PayloadParm pp,DataOutputStream dataOutputStream) throws IOException 
	{
		dataOutputStream.writeShort(bytesOfLANPort);
		dataOutputStream.writeShort(portNO);
		info.write(pp, dataOutputStream);
	}

	@Override
	public String toString() {
		return "LANPortSrvBasic_5516_EPONV4[\n" +
			" bytesOfLANPort = " + bytesOfLANPort + "\n"+
			" portNO = " + portNO + "\n"+
			" info = " + info + "]";
	}
}
