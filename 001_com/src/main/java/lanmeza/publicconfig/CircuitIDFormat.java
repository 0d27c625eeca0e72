/*
 * Holds a circuit-ID format record and converts it to and from a binary stream in one fixed order.
 * After a 32-byte reserved block come a template byte and a 256-char format string. Then come two
 * groups, each a flag byte, a parameter byte and a 16-char identifier, and a second 32-byte
 * reserved block. Unlike the call-out classes there is only a full read/write pair and no query
 * form, and string access goes through getters and setters that keep each char array at its
 * declared width.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CircuitIDFormat extends BaseDataBean
{
	/*
	 * 32     哑元
	   1       模板配置
	   256    模板参数
	   1       DSLAM增加透传标识
	   1       DSLAM增加透传参数
	   16     DSLAM增加透传字段的识别符
	   1       LAN接口增加透传标识
	   1       LAN接口增加透传参数 
	   16     LAN接口增加透传字段的识别符
	   32     哑元
	 */
	
//	byte 		&reserved_0 , 32
	public byte[] reserved1;
//	JByte		FormatTemplate,1
	public byte FormatTemplate;
//	char[255] 	&strFormat, 256
	public char[] strFormat;
//	JByte		trustIPDSLAM,1
	public byte trustIPDSLAM;
//	JByte 		IPDSLAMParam,1
	public byte IPDSLAMParam;
//	char[15]	&strIPDSLAMID,16
	public char[] strIPDSLAMID;
//	JByte		trustLAN,1
	public byte trustLAN;
//	JByte		LANParam,1
	public byte LANParam;
//	char[15]	&strLANID,16
	public char[] strLANID;
//	byte 		&reserved_1, 32
	public byte[] reserved2;


	/**
	 * Starts with FormatTemplate 1, both flag bytes 0 and both parameter bytes 66, and pre-sizes
	 * every array so the object can be written before any read.
	 */
	public CircuitIDFormat()
	{
		reserved1 = new byte[32];
		FormatTemplate = 1;
		strFormat= new char[256];
		trustIPDSLAM = 0;
		IPDSLAMParam = 66;
		strIPDSLAMID= new char[16];
		trustLAN = 0;
		LANParam = 66;
		strLANID= new char[16];
		reserved2 = new byte[32];
	}

	public void read(PayloadParm payloadParm, DataInputStream dis) throws IOException {
		reserved1 = new byte[32];
		// readFully blocks until all 32 bytes arrive and throws EOFException if the stream ends
		// first.
		dis.readFully(reserved1);
		FormatTemplate = dis.readByte();
		// The format string is read as 256 chars, matching the width setstrFormat uses.
		strFormat = readCharArray(dis, 256);
		trustIPDSLAM= dis.readByte();
		IPDSLAMParam = dis.readByte();
		// Each identifier is read as 16 chars, the width its setter passes.
		strIPDSLAMID = readCharArray(dis, 16);
		trustLAN = dis.readByte();
		LANParam = dis.readByte();
		strLANID = readCharArray(dis, 16);
		reserved2 = new byte[32];
		// Like the first reserved block, the trailing one must be filled completely or readFully
		// throws.
		dis.readFully(reserved2);
	}

	public void write(PayloadParm payloadParm, DataOutputStream dos) throws IOException {
		// Field order mirrors read exactly; the char arrays and reserved blocks are written at
		// their current lengths, so resizing one would shift everything after it.
		dos.write(reserved1);
		dos.writeByte(FormatTemplate);
		writeCharArray(dos, strFormat);
		dos.writeByte(trustIPDSLAM);
		dos.writeByte(IPDSLAMParam);
		writeCharArray(dos, strIPDSLAMID);
		dos.writeByte(trustLAN);
		dos.writeByte(LANParam);
		writeCharArray(dos, strLANID);
		dos.write(reserved2);
	}

	@Override
	public String toString() {
		StringBuffer ret = new StringBuffer("CircuitIDFormat[").append("\n");
		ret.append(" reserved1 = ").append(Arrays.toString(reserved1)).append("\n");
		ret.append(" FormatTemplate = ").append(FormatTemplate).append("\n");
		ret.append(" strFormat = ").append(getstrFormat()).append("\n");
		ret.append(" trustIPDSLAM = ").append(trustIPDSLAM).append("\n");
		ret.append(" IPDSLAMParam = ").append(IPDSLAMParam).append("\n");
		ret.append(" strIPDSLAMID = ").append(getstrIPDSLAMID()).append("\n");
		ret.append(" trustLAN = ").append(trustLAN).append("\n");
		ret.append(" LANParam = ").append(LANParam).append("\n");
		ret.append(" strLANID = ").append(getstrLANID()).append("\n");
		ret.append(" reserved2 = ").append(Arrays.toString(reserved2)).append("]");
		return ret.toString();
	}
	/**
	 * Converts the 256-char format array to a String through charToString.
	 */
	public String getstrFormat() {
        return charToString(strFormat);
    }
    /**
     * Copies the string into the existing 256-char array; the field is not reassigned.
     */
    public void setstrFormat(String str) {
        setCharFromStr(str, strFormat, 256);
    }
	public String getstrIPDSLAMID() {
        return charToString(strIPDSLAMID);
    }
    /**
     * Both identifier setters copy into their existing 16-char arrays with a width of 16.
     */
    public void setstrIPDSLAMID(String str) {
        setCharFromStr(str, strIPDSLAMID, 16);
    }
	public String getstrLANID() {
        return charToString(strLANID);
    }
    public void setstrLANID(String str) {
        setCharFromStr(str, strLANID, 16);
    }
}
