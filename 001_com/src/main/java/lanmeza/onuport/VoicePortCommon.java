/*
 * Serialises a voice port's shared settings as a fixed 17-byte big-endian record. The record holds
 * a port number, a four-byte unsigned user index, the signalling VLAN, seven one-byte codec, fax,
 * silence, echo, gain and DTMF settings, the S-VLAN ID and its state byte. read and write use the
 * same order, and three of the flag bytes get boolean accessors.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 语音公共模块
 **/
public class VoicePortCommon extends BaseDataBean {

		public byte portNO=0;	/** 端口号 */
		/**
		 * userIndex is a long so the four-byte value can be held unsigned.
		 */
		public long  userIndex=0;	/** 用户索引 */
		public short signalVLANID=0;	/** 语音信令VLAN ID */
		/**
		 * voiceCodeMode and bEchoCancel default to 1; every other field starts at 0 until read
		 * fills it.
		 */
		public byte voiceCodeMode=1;	/** 语音编解码方式 */
		public byte faxMode=0;	/** 传真模式 */
		public byte bSlienceSwitch=0;	/** 静音压缩 */
		public byte bEchoCancel=1;	/** 回声抑制开关 */
		public byte inputGain=0;	/** 发送增益 */
		public byte outputGain=0;	/** 接受增益 */
		public byte dtmfMode=0;	/** DTMF模式 */
		public short sVLANID=0;	/** S-VLAN ID */
		public byte bSvlanState=0;	/** 语音业务服务所关联的S-VLAN是否可用 */

	public VoicePortCommon() {
		super();
	}

	public void read(PayloadParm parm, DataInputStream  is) throws IOException {
        this.portNO = is.readByte();
        // The mask keeps the int unsigned, so bytes 80 00 00 00 give 2147483648 rather than
        // -2147483648.
        this.userIndex = is.readInt() & 0xFFFFFFFFL;
        this.signalVLANID = is.readShort();
        this.voiceCodeMode = is.readByte();
        this.faxMode = is.readByte();
        this.bSlienceSwitch = is.readByte();
        this.bEchoCancel = is.readByte();
        this.inputGain = is.readByte();
        this.outputGain = is.readByte();
        this.dtmfMode = is.readByte();
        this.sVLANID = is.readShort();
        this.bSvlanState = is.readByte();
    }

	public void write(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.writeByte(this.portNO);
        // Only the low 32 bits are written, so indexes from 0 to 4294967295 round-trip and larger
        // ones are truncated.
        os.writeInt((int)this.userIndex);
        os.writeShort(this.signalVLANID);
        os.writeByte(this.voiceCodeMode);
        os.writeByte(this.faxMode);
        os.writeByte(this.bSlienceSwitch);
        os.writeByte(this.bEchoCancel);
        os.writeByte(this.inputGain);
        os.writeByte(this.outputGain);
        os.writeByte(this.dtmfMode);
        // sVLANID and the state byte close the record at bytes 14 to 16, after the one-byte
        // settings at 7 to 13.
        os.writeShort(this.sVLANID);
        os.writeByte(this.bSvlanState);
    }

    @Override
    public String toString() {
        return "VoicePortCommon["
            + "\n portNO = " + this.portNO
            + "\n userIndex = " + this.userIndex
            + "\n signalVLANID = " + this.signalVLANID
            + "\n voiceCodeMode = " + this.voiceCodeMode
            + "\n faxMode = " + this.faxMode
            + "\n bSlienceSwitch = " + this.bSlienceSwitch
            + "\n bEchoCancel = " + this.bEchoCancel
            + "\n inputGain = " + this.inputGain
            + "\n outputGain = " + this.outputGain
            + "\n dtmfMode = " + this.dtmfMode
            + "\n sVLANID = " + this.sVLANID
            + "\n bSvlanState = " + this.bSvlanState
            + "]";
    }

	/**
	 * Each flag reads as true for any nonzero byte, and each setter stores exactly 1 or 0.
	 */
	public boolean isSlienceSwitch() {
		return this.bSlienceSwitch!=0;
	}
	public void setSlienceSwitch(boolean bVal) {
		this.bSlienceSwitch = (byte)(bVal?1:0);
	}

	public boolean isEchoCancel() {
		return this.bEchoCancel!=0;
	}
	public void setEchoCancel(boolean bVal) {
		this.bEchoCancel = (byte)(bVal?1:0);
	}

	public boolean isSvlanState() {
		return this.bSvlanState!=0;
	}
	public void setSvlanState(boolean bVal) {
		this.bSvlanState = (byte)(bVal?1:0);
	}
}
