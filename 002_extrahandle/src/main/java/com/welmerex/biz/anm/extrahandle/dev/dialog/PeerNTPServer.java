/*
 * Holds one peer NTP server entry as a fixed 128-byte binary record and converts it to and from
 * data streams. read and write handle the fields in the same order: address, auth flag, key id,
 * key, reserved. getSize reports the record's total length. Text fields live in fixed char arrays
 * padded with zeros; the setters fill them from strings, and the getters rebuild strings by
 * dropping the zero chars.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeerNTPServer {

    /** 服务器地址*/
	public char[] serverAddr = new char[64];
	
	/**鉴权使能*/
	public byte authenable = 0;
	
	/** 密钥Id*/
	public long keyId = 0xffffffffL;	
	
	/**密钥*/
	public char[] keyString = new char[32];
	
	/**保留字段*/
	public byte[] reserved = new byte[27];
		
	public void read(DataInputStream is) throws IOException {	
		serverAddr= readCharArray(is,64);		
		authenable = is.readByte();
		// Masks the signed int to its unsigned value, so the bytes FF FF FF FE read as 4294967294
		// instead of -2.
		keyId = (long)(is.readInt()) & 0xffffffffl;
		keyString= readCharArray(is, 32);
		reserved = new byte[27];
        // Reaching end of stream early leaves the remaining reserved bytes zero and raises no
        // exception, unlike the fields before it.
        int off = 0;
        while (off < reserved.length) {
            int n = is.read(reserved, off, reserved.length - off);
            if (n < 0) return;
            off += n;
        }
	}
	public void write(DataOutputStream os) throws IOException {
		writeCharArray(os,serverAddr);
		os.writeByte(authenable);
		// Narrowing back to int keeps the low 32 bits, so 4294967294 is written as the same four
		// bytes it was read from.
		os.writeInt((int)keyId);
		writeCharArray(os, keyString);
		os.write(reserved);
	}
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PeerNTPServer[\n");
		sb.append(" serverAddr");
		sb.append(" = ");
		sb.append(getServerAddr());
		sb.append("\n");
		sb.append(" authenable");
		sb.append(" = ");
		sb.append(authenable);
		sb.append("\n");
		sb.append(" keyId");
		sb.append(" = ");
		sb.append(keyId);
		sb.append("\n");
		sb.append(" keyString");
		sb.append(" = ");
		sb.append(getKeyString());
		sb.append("\n");
		sb.append(" reserved");
		sb.append(" = ");
		sb.append(Arrays.toString(reserved));
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * 64 + 1 + 4 + 32 + 27 gives 128, the byte count that write emits for every entry regardless
	 * of field contents.
	 */
	public int getSize() {
		int len=0;
		len+=64;
		len+=1;
		len+=4;
		len+=32;
		len+=27;
		return len;
	}
    public String getServerAddr() { return charToString(serverAddr); }
	public void setServerAddr(String str) { setCharFromStr(str, serverAddr, 64); }
	public String getKeyString() { return charToString(keyString); }
	public void setKeyString(String str) { setCharFromStr(str, keyString, 32); }
	
	protected static char[] readCharArray(DataInputStream is,int len) throws IOException {
		char[] ar = new char[len];
		for (int i=0; i<ar.length; i++) {
			// Each byte becomes one char in the range 0 to 255; writeCharArray writes back only
			// the low 8 bits of each char.
			ar[i] = (char)is.readUnsignedByte();
		}
		return ar;
	}
	
	protected static void writeCharArray(DataOutputStream os, char[] ar) throws IOException {
		for (int i=0; i<ar.length; i++) {
			os.write((byte)ar[i]);
		}
	}
	
	/**
	 * str must be no longer than arChars. The rest of the array up to len is zeroed so that text
	 * from a longer earlier value does not remain.
	 */
	protected static void setCharFromStr(String str, char[] arChars, int len) {
		for (int i=0; i<str.length(); i++) {
			arChars[i] = str.charAt(i);
		}
		for (int i=str.length(); i<len; i++) {
			arChars[i] = 0;
		}
	}
	
	/**
	 * Every zero char is skipped, not only the trailing padding, so {'a','b',0,'c'} becomes "abc".
	 */
	protected static String charToString(char[] arChars) {		
		List<Character> lstChars = new ArrayList<Character>();
		for (char ch : arChars) {
			if (ch == 0) continue;
			lstChars.add(ch);
		}
		char[] newChars = new char[lstChars.size()];
		int i= 0;
		for (Character c : lstChars) {
			newChars[i++] = c;
		}
		return new String(newChars);
	}
}
