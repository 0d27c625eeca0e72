/*
 * Holds a forwarding and alarm settings block: four single bytes, a short, two more bytes, five IP
 * values, three reserved bytes and a project type byte. read and write traverse the fields in
 * identical order, so a written block reads back into the same field values.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class MCF extends BaseDataBean { 
		
	public byte paraLength = 0; // 长度
	public byte paraType = 0; //转发方式：01- UDP转发 02- 创建具体网络下NE数目
	public byte bfilter = 0; //是否过滤,1:过滤1:过滤,2:不过滤,3:手工添加告警
	public byte bdestruct = 0; //是否破坏性告警：1：是；0：否
	public short interval = 0; //上报 alarms 的时间间隔（单位：毫秒）
	public byte lifecycle = 0; //所有的 alarms 所能存留的时间
	public byte dcc = 0;
	public BaseDataBean.IPInt ip = new BaseDataBean.IPInt();
	public BaseDataBean.IPInt mask = new BaseDataBean.IPInt();
	public BaseDataBean.IPInt gateway = new BaseDataBean.IPInt();
	public BaseDataBean.IPInt pppIp = new BaseDataBean.IPInt();
	public BaseDataBean.IPInt pppMask = new BaseDataBean.IPInt();
	public byte[] reserved = new byte[3];
	public byte projectType = 0; 	//标志该网段下工程类型标志:当 byUsePort 为 2 时,才有效,0:读网管数据库下配置的;1:没有设置,按网管数据库下配置的表达;2:IPTV;3:统付;4:专线工程

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		paraLength = ds.readByte();
		paraType = ds.readByte();
		bfilter = ds.readByte();
		bdestruct = ds.readByte();
		// DataInputStream reads the short big-endian, high byte first; for example, bytes 0x01
		// 0xF4 give 500.
		interval = ds.readShort();
		lifecycle = ds.readByte();
		dcc = ds.readByte();
		// The five IP values come in the order ip, mask, gateway, pppIp, pppMask, and IPInt
		// decides how many bytes each one takes.
		ip.read(payloadParm, ds);
		mask.read(payloadParm, ds);
		gateway.read(payloadParm, ds);
		pppIp.read(payloadParm, ds);
		pppMask.read(payloadParm, ds);
		// A fresh three-byte array is filled on every read; readFully throws EOFException if the
		// stream ends first.
		reserved = new byte[3];
	    ds.readFully(reserved);
		projectType = ds.readByte();
}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		ds.writeByte(paraLength);
		ds.writeByte(paraType);
		ds.writeByte(bfilter);
		ds.writeByte(bdestruct);
		ds.writeShort(interval);
		ds.writeByte(lifecycle);
		ds.writeByte(dcc);
		ip.write(payloadParm, ds);
		mask.write(payloadParm, ds);
		gateway.write(payloadParm, ds);
		pppIp.write(payloadParm, ds);
		pppMask.write(payloadParm, ds);
	    // reserved is written at its current length. It starts as three bytes, but a different
	    // array set from outside would shift projectType, and read would no longer line up.
	    ds.write(reserved);
		ds.writeByte(projectType);
	}

	@Override
	public String toString() {
		return "MCF[\n"
		+" paraLength = "+paraLength+ "\n"
		+" paraType = "+paraType+ "\n"
		+" bfilter = "+bfilter+ "\n"
		+" bdestruct = "+bdestruct+ "\n"
		+" interval = "+interval+ "\n"
		+" lifecycle = "+lifecycle+ "\n"
		+" dcc = "+dcc+ "\n"
		+" ip = "+ip+ "\n"
		+" mask = "+mask+ "\n"
		+" gateway = "+gateway+ "\n"
		+" pppIp = "+pppIp+ "\n"
		+" pppMask = "+pppMask+ "\n"
		+" reserved = "+Arrays.toString(reserved)+ "\n"
		+" projectType = "+projectType+ "]";
	}
}
