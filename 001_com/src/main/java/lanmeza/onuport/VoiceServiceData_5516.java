package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/*
 * TM500_AUTO_CODE_SIGNATURE_BEGIN
 */

/**
 * 5516 VoIP业务配置
 */
public class VoiceServiceData_5516 extends BaseDataBean {
	
	public byte[] reserved = new byte[32];
	// 槽位编号
	public byte slotNO = 0;
	// PON口编号
	/** range [1..65535] */
	public short ponNo = 0;
	// ONU 编号
	/** range [1..255] */
	public short onuNO = 0;
	// Voip端口数
	public short numOfVoicePort = 0;
	// Voip端口列表
	public VoicePort_5516[] voicePorts = null;
	
	/*
	 * 查询数据前调用，此处设置有效的查询条件slotNO、ponNo、onuNO
	 * 
	 * Called before querying data, here set the effective query conditions slotNO, ponNo, onuNO
	 */
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		// The query key is 37 bytes: 32 reserved, slot 1, PON 2 and ONU 2. write adds the 2-byte
		// count, so the ports start at byte 39.
		os.write(reserved);
		os.writeByte(slotNO);
		// writeShort keeps the low 16 bits, so a ponNo of 65535 goes out as 0xFFFF and readShort
		// returns -1. Values above 32767 read back negative.
		os.writeShort(ponNo);
		os.writeShort(onuNO);
	}

	/*
	 * 负载编码,配置数据时需要调用此方法
	 * 
	 * Payload encoding, this method needs to be called when configuring data
	 */
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeByte(slotNO);
		os.writeShort(ponNo);
		os.writeShort(onuNO);
		os.writeShort(numOfVoicePort);
		
		// The loop walks voicePorts.length, so numOfVoicePort must match it. At zero or below,
		// voicePorts may be null.
		if (0 < numOfVoicePort) {
			for (int i = 0 ; i < voicePorts.length ; i++) {
				voicePorts[i].write(parm, os);
			}
			
		}
	}
	
	/*
	 * 查询响应负载的解码
	 * 
	 * Query response payload decoding
	 */
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException{
		reserved = new byte[32];
		is.read(reserved);
		slotNO = is.readByte();
		ponNo = is.readShort();
		onuNO = is.readShort();
	}
	
	/*
	 * 负载解码,查询数据时需要调用此方法
	 * 
	 * Payload decoding, this method needs to be called when querying data
	 */
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		reserved = new byte[32];
		is.read(reserved);
		slotNO = is.readByte();
		ponNo = is.readShort();
		onuNO = is.readShort();
		numOfVoicePort = is.readShort();
		
		voicePorts = new VoicePort_5516[numOfVoicePort];
		for (int i = 0 ; i < numOfVoicePort ; i++) {
			voicePorts[i] = new VoicePort_5516();
			voicePorts[i].read(parm, is);
		}
	}

	@Override
	public String toString() {
		return "VoiceServiceData_5516[" + "\n reserved = " + Arrays.toString(reserved) + "\n slotNO = " + slotNO
		+ "\n ponNo = " + ponNo + "\n onuNO = " + onuNO + "\n numOfVoicePort = " + numOfVoicePort + "\n voicePorts = "
		+ Arrays.toString(voicePorts) + "]";
	}
}
/*
 * TM500_AUTO_CODE_SIGNATURE_END
 */
