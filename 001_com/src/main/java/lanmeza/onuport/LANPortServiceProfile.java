/*
 * Holds one profile record and converts it to and from a binary stream: an int index, a
 * 64-character name, 64 reserved bytes, a short port count, then that many nested port entries.
 * read and write walk the fields in the same order, so a field added to one must be added to the
 * other at the same position. The delete form carries only the index, and readForDelete and
 * writeForDelete pair up on that shorter layout.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 网口通道配置
 *
 */
public class LANPortServiceProfile extends BaseDataBean {
	/** 模板索引 */
	public int profileIndex = -1;
	/** OCTET STRING */
	public char[] profileName = new char[64];
	/** 保留 */
	public byte[] reserved2 = new byte[64];
	
	/**
	 * LAN网口配置
	 */
	public short numberOfLANPort = (short)1;
	public LANPortSrv_5516_EPONV4[] portSvrs = null;
	
	public void read(PayloadParm pp,DataInputStream dataInputStream) throws IOException 
	{
		profileIndex = dataInputStream.readInt();
		profileName = readCharArray(dataInputStream,64);
		reserved2 = new byte[64];
		dataInputStream.read(reserved2);
		numberOfLANPort = dataInputStream.readShort();
		// A negative count is rejected before the array is allocated; zero gives an empty array
		// and reads no entries.
		if (numberOfLANPort < 0)
		{
			throw new IOException("Invalid LAN port count: " + numberOfLANPort);
		}
		portSvrs = new LANPortSrv_5516_EPONV4[numberOfLANPort];
		for (int i=0; i<numberOfLANPort; i++) 
		{
			portSvrs[i] = new LANPortSrv_5516_EPONV4();
			portSvrs[i].read(pp, dataInputStream);
		}
	}

	
	public void readForDelete(PayloadParm pp,DataInputStream dataInputStream) throws IOException 
	{
		profileIndex = dataInputStream.readInt();
	}
	
	public void write(PayloadParm pp,DataOutputStream dataOutputStream) throws IOException 
	{
		dataOutputStream.writeInt(profileIndex);
		writeCharArray(dataOutputStream,profileName);
		dataOutputStream.write(reserved2);
		dataOutputStream.writeShort(numberOfLANPort);
		// The count is written as stored but the entries are taken from portSvrs, so
		// numberOfLANPort must equal portSvrs.length or the stream will not read back.
		if (0 < numberOfLANPort)
		{
			for (int i=0; i<portSvrs.length; i++) 
			{
				portSvrs[i].write(pp, dataOutputStream);
			}
		}
	}
	
	public void writeForDelete(PayloadParm pp,DataOutputStream dataOutputStream) throws IOException 
	{
		dataOutputStream.writeInt(profileIndex);
	}
	
	@Override
	public String toString() {
		return "LANPortServiceProfile[\n" +
			" profileIndex = " + profileIndex + "\n"+
			" profileName = " + getprofileName() + "\n"+
			" reserved2 = " + Arrays.toString(reserved2) + "\n"+
			" numberOfLANPort = " + numberOfLANPort + "\n"+
			" portSvrs = " + Arrays.toString(portSvrs) + "]";
	}
	public String getprofileName() 
	{
		return charToString(profileName);
	}

	public void setprofileName(String str) 
	{
		setCharFromStr(str,profileName,64);
	}
}
