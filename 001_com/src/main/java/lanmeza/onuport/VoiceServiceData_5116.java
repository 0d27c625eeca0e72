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
 * 5116 VoIP业务配置
 */
public class VoiceServiceData_5116 extends BaseDataBean {
	
	// 槽位编号
	public byte slotNO = 0;
	// ONU 编号
	/** range [1..255] */
	public short onuNO = 0;
	// Voip端口数
	public short numOfVoicePort = 0;
	// Voip端口列表
	public VoicePort_5116[] voicePorts = null;
	
	/*
	 * 查询数据前调用，此处设置有效的查询条件slotNO、onuNO
	 * 
	 * Called before querying data, here set the effective query conditions slotNO, onuNO
	 */
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeByte(slotNO);
		// writeByte sends only the low 8 bits of onuNO, so 200 goes out as 0xC8 and
		// readUnsignedByte turns it back into 200, not -56.
		os.writeByte(onuNO);
	}

	/*
	 * 负载编码,配置数据时需要调用此方法
	 * 
	 * Payload encoding, this method needs to be called when configuring data
	 */
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeByte(slotNO);
		os.writeByte(onuNO);
		os.writeShort(numOfVoicePort);
		
		// The count is written as given but the loop walks voicePorts.length, so the two must be
		// equal. At zero or below, voicePorts is never touched and may be null.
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
		slotNO = is.readByte();
		onuNO = (short)is.readUnsignedByte();
	}
	
	/*
	 * 负载解码,查询数据时需要调用此方法
	 * 
	 * Payload decoding, this method needs to be called when querying data
	 */
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		slotNO = is.readByte();
		onuNO = (short)is.readUnsignedByte();
		numOfVoicePort = is.readShort();
		
		// A count of zero yields an empty array, not null.
		voicePorts = new VoicePort_5116[numOfVoicePort];
		for (int i = 0 ; i < numOfVoicePort ; i++) {
			voicePorts[i] = new VoicePort_5116();
			voicePorts[i].read(parm, is);
		}
	}

	@Override
	public String toString() {
		return "VoiceServiceData_5116[" + "\n slotNO = " + slotNO + "\n onuNO = " + onuNO + "\n numOfVoicePort = "
		+ numOfVoicePort + "\n voicePorts = " + Arrays.toString(voicePorts) + "]";
	}
}
/*
 * TM500_AUTO_CODE_SIGNATURE_END
 */
