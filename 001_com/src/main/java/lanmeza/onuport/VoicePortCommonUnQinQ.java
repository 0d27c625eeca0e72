package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * TM500_AUTO_CODE_SIGNATURE_BEGIN
 */

/**
 * 语音端口共有属性（UNQINQ模式专用）
 */
public class VoicePortCommonUnQinQ extends BaseDataBean {
	
	// 端口号
	public byte portNO = 0;
	// 端口上挂接的用户id
	/** range [0..25] */
	public long userIndex = 0L;
	// 端口所在信令vlan ID
	/** range [1..4094] */
	public short signalVLANID = 0;
	// 语音编码方式	;0:g711a;1:g711u
	/** range [0..1] */
	public byte voiceCodeMode = 1;
	// 传真模式	;0:g.711终断;1:t.38 Fax
	/** range [0..1] */
	public byte faxMode = 0;
	// 静音检测使能(仅在vlan模式时起作用)	;0:disable;1:enable
	/** range [0..1] */
	public byte bSlienceSwitch = 0;
	// 回声消除使能	;0:disable;1:enable
	/** range [0..1] */
	public byte bEchoCancel = 1;
	// 输入增益,单位db	;其范围：-12~12
	/** range [-12..12] */
	public byte inputGain = 0;
	// 输出增益,单位db	;其范围：-12~12
	/** range [-12..12] */
	public byte outputGain = 0;
	// 带内dtmf传送及验证方式	对应lg_l3_interfaceDTMFProtocol;0:kpml;1:rfc2833;2:disable;3:info
	/** range [0..3] */
	public byte dtmfMode = 0;
	
	public byte reserved = 0;
	
	/*
	 * 负载编码,配置数据时需要调用此方法
	 * 
	 * Payload encoding, this method needs to be called when configuring data
	 */
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		// Each record is 15 bytes: port 1, user index 4, signal VLAN 2, then eight single bytes.
		// read must consume the fields in exactly this order.
		os.writeByte(portNO);
		// Only the low 32 bits of userIndex go on the wire.
		os.writeInt((int)userIndex);
		os.writeShort(signalVLANID);
		os.writeByte(voiceCodeMode);
		os.writeByte(faxMode);
		os.writeByte(bSlienceSwitch);
		os.writeByte(bEchoCancel);
		// Gains are signed bytes, so -12 goes out as 0xF4 and readByte restores -12.
		os.writeByte(inputGain);
		os.writeByte(outputGain);
		os.writeByte(dtmfMode);
		os.writeByte(reserved);
	}
	
	/*
	 * 负载解码,查询数据时需要调用此方法
	 * 
	 * Payload decoding, this method needs to be called when querying data
	 */
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		portNO = is.readByte();
		// The mask keeps the value unsigned, so 0xFFFFFFFF comes back as 4294967295 rather than
		// -1.
		userIndex = is.readInt() & 0xFFFFFFFFL;
		signalVLANID = is.readShort();
		voiceCodeMode = is.readByte();
		faxMode = is.readByte();
		bSlienceSwitch = is.readByte();
		bEchoCancel = is.readByte();
		inputGain = is.readByte();
		outputGain = is.readByte();
		dtmfMode = is.readByte();
		reserved = is.readByte();
	}
	
	@Override
	public String toString() {
		return "VoicePortCommonUnQinQ[" + "\n portNO = " + portNO + "\n userIndex = " + userIndex + "\n signalVLANID = "
		+ signalVLANID + "\n voiceCodeMode = " + voiceCodeMode + "\n faxMode = " + faxMode + "\n bSlienceSwitch = "
		+ bSlienceSwitch + "\n bEchoCancel = " + bEchoCancel + "\n inputGain = " + inputGain + "\n outputGain = "
		+ outputGain + "\n dtmfMode = " + dtmfMode + "\n reserved = " + reserved + "]";
	}
	
	/**
	 * Any nonzero byte counts as enabled, while the setter below only ever stores 0 or 1.
	 */
	public boolean isSlienceSwitch() {
		return bSlienceSwitch != 0 ;
	}
	
	public void setSlienceSwitch(boolean bVal) {
		bSlienceSwitch = (byte)(bVal ? 1 : 0 ) ;
	}
	
	public boolean isEchoCancel() {
		return bEchoCancel != 0 ;
	}
	
	public void setEchoCancel(boolean bVal) {
		bEchoCancel = (byte)(bVal ? 1 : 0 ) ;
	}
}
/*
 * TM500_AUTO_CODE_SIGNATURE_END
 */
