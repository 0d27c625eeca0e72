/*
 * Converts one call-out end record, addressed by slot and port only, to and from binary streams.
 * Apart from that addressing, it has the same fields and order as the slot/PON/ONU variant. read
 * and write handle the whole record. readForQuery and writeForQuery stop after reserved3. The char
 * fields are converted by inherited helpers and exposed as strings by the getter and setter pairs.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallOutEndItemForAN5006 extends BaseDataBean { 
	
	public short  slot; //槽位号
	public short  portNo; //语音端口号
	public byte[] reserved2; //预留字段2
	public byte[] reserved3; //预留字段3
	public int  state; //状态
	public char[] dialNumber;//主呼号码
	public char[] targetNumber;//被呼号码
	public char[] failedSig;//电话摘机信号
	public int  conclusion;//自动测试结论
	public int  failReason; //自动测试失败原因
	public byte[] reserved4; //预留字段4
		
	/**
	 * reserved2 is 16 bytes here rather than 12, so with two shorts instead of four the leading
	 * part still totals 4 + 16 + 64 = 84 bytes.
	 */
	public CallOutEndItemForAN5006(){
		slot = 0;
		portNo = 0;
		reserved2 = new byte[16];
		reserved3 = new byte[64];
		state = 0;
		dialNumber = new char[32];
		targetNumber = new char[32];
		failedSig = new char[128];
		conclusion = 0;
		failReason = 0;
		reserved4 = new byte[512];
	}
	
	/**
	 * The sequence must mirror write field for field. The 84-byte leading part is followed by the
	 * 4-byte state, the char arrays at lengths 32, 32 and 128, two 4-byte ints and 512 reserved
	 * bytes.
	 */
	public void read(PayloadParm parm, DataInputStream dis) throws IOException {
		slot = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[16];
		dis.read(reserved2);
		reserved3 = new byte[64];
		dis.read(reserved3);
		state =dis.readInt();
		dialNumber = readCharArray(dis,32);
		targetNumber = readCharArray(dis,32);
		failedSig = readCharArray(dis,128);
		conclusion =dis.readInt();
		failReason =dis.readInt();
		reserved4 = new byte[512];
		dis.read(reserved4);
	}
	
	/**
	 * Reads just the 84 leading bytes. Fields from state onward keep their previous values.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException {
		slot = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[16];
		dis.read(reserved2);
		reserved3 = new byte[64];
		dis.read(reserved3);
	}
	
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(slot);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.write(reserved3);
		dos.writeInt(state);
		writeCharArray(dos,dialNumber);
		writeCharArray(dos,targetNumber);
		writeCharArray(dos,failedSig);
		dos.writeInt(conclusion);
		dos.writeInt(failReason);
		dos.write(reserved4);
	}
	
	/**
	 * Writes the same 84 bytes readForQuery expects, in the same order.
	 */
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(slot);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.write(reserved3);
	}

	/**
	 * The char fields are shown through their getters as strings, and the byte arrays in full.
	 */
	public String toString(){
		return "CallOutEndItemForAN5006[\n" 
			+ " slot = " + slot + "\n"
			+ " portNo = " + portNo + "\n"
			+ " reserved2 = " + Arrays.toString(reserved2) + "\n"
			+ " reserved3 = " + Arrays.toString(reserved3) + "\n"
			+ " state = " + state + "\n"
			+ " dialNumber = " + getdialNumber() + "\n"
			+ " targetNumber = " + gettargetNumber() + "\n"
			+ " failedSig = " + getfailedSig() + "\n"
			+ " conclusion = " + conclusion + "\n"
			+ " failReason = " + failReason + "\n"
			+ " reserved4 = " + Arrays.toString(reserved4)
			+ "]";
	}	

public String getdialNumber(){
		return charToString(dialNumber);
	}
	
	public void setdialNumber(String str){
		setCharFromStr(str,dialNumber,32);
	}
public String gettargetNumber(){
		return charToString(targetNumber);
	}
	
	public void settargetNumber(String str){
		setCharFromStr(str,targetNumber,32);
	}
public String getfailedSig(){
		return charToString(failedSig);
	}
	
	/**
	 * Uses length 128, the size failedSig is read with, so the setter cannot widen the field
	 * beyond its wire size.
	 */
	public void setfailedSig(String str){
		setCharFromStr(str,failedSig,128);
	}
	
}
