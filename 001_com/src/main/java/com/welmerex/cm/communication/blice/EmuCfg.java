/*
 * Describes one segment management unit configuration as a flat sequence of nested records and
 * single bytes. The order is: switch pair, type, element count, one address, an MCF block, segment
 * number, board type, WDM type and one reserved byte. read and write walk the fields in the same
 * order.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class EmuCfg extends BaseDataBean { 
		
	public EmuSwitch emuSwitch = new EmuSwitch(); //网络部件开关
	public byte emuType = 0; //采集类型
	public byte neCount = 0; //网元的数量
	public NeAddr nes = new NeAddr(); //网元的地址
	public MCF mcf = new MCF(); //mcf
	public byte segmentNo = 0; //EMU所通信的网段号
	public short boardType = 0; //EMU-E的处理板卡类型(可以为电板，也可为光板)   0x10为电板卡 0x20为光板卡
	public short wdmType = 0; //EMU-O的采集类型：0-采集WDM网; 1-采集传输网
	public byte[] reserved = new byte[1];

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
					emuSwitch.read(payloadParm, ds);
			emuType = ds.readByte();
			// neCount is only stored; read always takes exactly one NeAddr whatever its value.
			neCount = ds.readByte();
					nes.read(payloadParm, ds);
					mcf.read(payloadParm, ds);
		
			segmentNo = ds.readByte();
				
				// Read as unsigned so 0x20 stays 32 instead of going negative. write's writeByte
				// keeps only the low eight bits, so values 0 to 255 round-trip.
				boardType = (short) ds.readUnsignedByte();
			
				wdmType = (short) ds.readUnsignedByte();
				// reserved is replaced on each read. On write, its length is whatever the field
				// holds at that time, so an array of a different length set from outside changes
				// the record size.
				reserved = new byte[1];
	    ds.readFully(reserved);
		
}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
			emuSwitch.write(payloadParm, ds);
			ds.writeByte(emuType);
			ds.writeByte(neCount);
			nes.write(payloadParm, ds);
			mcf.write(payloadParm, ds);
			ds.writeByte(segmentNo);
			ds.writeByte(boardType);
			ds.writeByte(wdmType);
	    ds.write(reserved);
	}

	@Override
	public String toString() {
		return "EmuCfg[\n"
		+" emuSwitch = "+emuSwitch+ "\n"
		+" emuType = "+emuType+ "\n"
		+" neCount = "+neCount+ "\n"
		+" nes = "+nes+ "\n"
		+" mcf = "+mcf+ "\n"
		+" segmentNo = "+segmentNo+ "\n"
		+" boardType = "+boardType+ "\n"
		+" wdmType = "+wdmType+ "\n"
		+" reserved = "+Arrays.toString(reserved)+ "]";
	}
}
