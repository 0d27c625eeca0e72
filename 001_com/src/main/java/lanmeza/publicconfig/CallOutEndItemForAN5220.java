/*
 * Converts one call-out end record, addressed by rack, frame, slot and port, to and from binary
 * streams. This layout opens with 4 reserved bytes and has no reserved3. read and write cover the
 * whole record. readForQuery and writeForQuery cover only the 36-byte leading part. The char
 * fields go through inherited helpers and are exposed as strings by the getter and setter pairs.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallOutEndItemForAN5220 extends BaseDataBean { 
	
	public byte[] reserved1; //预留字段
	public short  rackNo; //机架号
	public short  frameNo; //机框号
	public short  slotNo; //槽位号
	public short  portNo; //语音端口号
	public byte[] reserved2; //预留字段2
	public int  state; //状态
	public char[] dialNumber;//主呼号码
	public char[] targetNumber;//被呼号码
	public char[] failedSig;//电话摘机信号
	public int  conclusion;//自动测试结论
	public int  failReason; //自动测试失败原因
	public byte[] reserved4; //预留字段4
		
	/**
	 * rackNo defaults to 1 while every other number defaults to 0, so a record written from a
	 * fresh instance carries a rack of 1.
	 */
	public CallOutEndItemForAN5220(){
		reserved1 = new byte[4];
		rackNo = (short)0x1;
		frameNo = 0;
		slotNo = 0;
		portNo = 0;
		reserved2 = new byte[24];
		state = 0;
		dialNumber = new char[32];
		targetNumber = new char[32];
		failedSig = new char[128];
		conclusion = 0;
		failReason = 0;
		reserved4 = new byte[512];
	}
	
	/**
	 * The order must match write: 4 reserved bytes, four 2-byte shorts and 24 reserved bytes form
	 * a 36-byte leading part. Then come state, the char arrays at lengths 32, 32 and 128,
	 * conclusion, failReason and 512 reserved bytes.
	 */
	public void read(PayloadParm parm, DataInputStream dis) throws IOException {
		reserved1 = new byte[4];
		dis.read(reserved1);
		rackNo = dis.readShort();
		frameNo = dis.readShort();
		slotNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[24];
		dis.read(reserved2);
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
	 * Consumes only the 36-byte leading part, ending after reserved2. state and everything after
	 * it keep their earlier values, for example the constructor defaults.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException {
		reserved1 = new byte[4];
		dis.read(reserved1);
		rackNo = dis.readShort();
		frameNo = dis.readShort();
		slotNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[24];
		dis.read(reserved2);
	}
	
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved1);
		dos.writeShort(rackNo);
		dos.writeShort(frameNo);
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.writeInt(state);
		writeCharArray(dos,dialNumber);
		writeCharArray(dos,targetNumber);
		writeCharArray(dos,failedSig);
		dos.writeInt(conclusion);
		dos.writeInt(failReason);
		dos.write(reserved4);
	}
	
	/**
	 * Writes the same 36 bytes readForQuery consumes.
	 */
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved1);
		dos.writeShort(rackNo);
		dos.writeShort(frameNo);
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
	}

	/**
	 * The char fields are printed as strings through their getters, and the reserved arrays byte
	 * by byte.
	 */
	public String toString(){
		return "CallOutEndItemForAN5220[\n" 
			+ " reserved1 = " + Arrays.toString(reserved1) + "\n"
			+ " rackNo = " + rackNo + "\n"
			+ " frameNo = " + frameNo + "\n"
			+ " slotNo = " + slotNo + "\n"
			+ " portNo = " + portNo + "\n"
			+ " reserved2 = " + Arrays.toString(reserved2) + "\n"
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
	
	/**
	 * Passes 32, the same width read uses for dialNumber, so the setter and the stream layout
	 * agree.
	 */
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
	
	public void setfailedSig(String str){
		setCharFromStr(str,failedSig,128);
	}
	
}
