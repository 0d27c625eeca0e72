/*
 * Converts one fixed-layout record to and from a byte stream: a four-byte unsigned number, then
 * four character fields of 20, 16, 16 and 32 chars, in one fixed order. read and write handle the
 * fields in the same sequence, so a record written by write is read back field for field by read.
 * The String getters and setters convert the char arrays with charToString and setCharFromStr from
 * BaseDataBean, and each setter passes the same length that read uses for that field.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NGNUserDataPortItemV4 extends BaseDataBean {
/**
 * Held as a long so the full unsigned 32-bit range fits, for example wire bytes FF FF FF FF become
 * 4294967295 rather than -1.
 */
public long telephoneNo = 0;
public char[] endPointUserName = new char[20];
public char[] sipUserName = new char[16];
public char[] sipUserPassword = new char[16];
public char[] reserved3 = new char[32];
//自定义函数


public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	// The 0xFFFFFFFFL mask widens the signed int without sign extension, which keeps the value in
	// the range 0 to 4294967295.
	this.telephoneNo = dataInputStream.readInt() & 0xFFFFFFFFL;
	// The counts passed here (20, 16, 16, 32) set how much of the stream each field consumes, so
	// they must match the array sizes above and the lengths in the setters.
	this.endPointUserName = readCharArray(dataInputStream,20);
	this.sipUserName = readCharArray(dataInputStream,16);
	this.sipUserPassword = readCharArray(dataInputStream,16);
	this.reserved3 = readCharArray(dataInputStream,32);
}
public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	// The cast keeps the low 32 bits, so a value produced by read goes back out as the same four
	// bytes.
	dataOutputStream.writeInt((int)this.telephoneNo);
	// The char arrays are written in the order read consumes them, and changing either order
	// misaligns every field after it.
	this.writeCharArray(dataOutputStream,this.endPointUserName);
	this.writeCharArray(dataOutputStream,this.sipUserName);
	this.writeCharArray(dataOutputStream,this.sipUserPassword);
	this.writeCharArray(dataOutputStream,this.reserved3);
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("NGNUserDataPortItemV4[\n");
	sb.append(" telephoneNo = ").append(this.telephoneNo).append("\n");
	sb.append(" endPointUserName = ").append(this.getendPointUserName()).append("\n");
	sb.append(" sipUserName = ").append(this.getsipUserName()).append("\n");
	sb.append(" sipUserPassword = ").append(this.getsipUserPassword()).append("\n");
	sb.append(" reserved3 = ").append(this.getreserved3()).append("]");
	return sb.toString();
}

//get字符串函数
public String getendPointUserName(){
	return charToString(this.endPointUserName);
}
public void setendPointUserName(String val){
	// Uses 20, the same length read passes, so a value set here occupies exactly the field's slot
	// on the wire.
	setCharFromStr(val,this.endPointUserName,20);
}
public String getsipUserName(){
	return charToString(this.sipUserName);
}
public void setsipUserName(String val){
	setCharFromStr(val,this.sipUserName,16);
}
public String getsipUserPassword(){
	return charToString(this.sipUserPassword);
}
public void setsipUserPassword(String val){
	setCharFromStr(val,this.sipUserPassword,16);
}
public String getreserved3(){
	return charToString(this.reserved3);
}
public void setreserved3(String val){
	setCharFromStr(val,this.reserved3,32);
}
}
