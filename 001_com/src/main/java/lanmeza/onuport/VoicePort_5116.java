/*
 * Holds one port's VoIP settings for the 5116 and converts them to and from a byte stream: write
 * emits the shared basicInfo block, then five single-byte fields and two reserved bytes, and read
 * consumes the same bytes in the same order. The two methods must stay in step, because a field
 * moved in one and not the other shifts every later byte of the record and of any port record that
 * follows it.
 */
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
 * 5116 VoIP端口配置数据
 */
public class VoicePort_5116 extends BaseDataBean {

	// 语音端口的公共配置属性
	public VoicePortCommon basicInfo = new VoicePortCommon();
	// 与VoipProfile绑定的Profile ID
	/** range [0..127] */
	public byte portProfileBindingInfo = 0;
	// 是否使用高级配置,引入VoIP2.0协议
	public byte advancedConfigureProfile = 0;
	// svlan CoS优先级,这个字段在create时有效,比如ViOIP端口创建时MAC，可以由该字段设置VoIP端口对应VLAN的CoS优先级
	/** range [0..7] */
	public byte svlancos = 7;
	// cvlan CoS优先级,这个字段在create时有效,比如ViP端口创建时MAC，可以由该字段设置VoIP端口对应VLAN的CoS优先级,目前只用于5116,5516的语音端口
	/** range [0..7] */
	public byte cvlancos = 7;
	// 传真控制模式;0：关闭（本地模式）;1：启动
	/** range [0..1] */
	public byte faxControlMode = 0;
	
	/**
	 * Two bytes written as they are after faxControlMode; read replaces the array with a fresh
	 * two-byte one before filling it.
	 */
	public byte[] reserved = new byte[2];
	
	/*
	 * 负载编码,配置数据时需要调用此方法
	 * 
	 * Payload encoding, this method needs to be called when configuring data
	 */
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		// The shared block goes first, so its encoded length fixes where the five byte fields
		// begin.
		basicInfo.write(parm, os);
		os.writeByte(portProfileBindingInfo);
		os.writeByte(advancedConfigureProfile);
		os.writeByte(svlancos);
		os.writeByte(cvlancos);
		os.writeByte(faxControlMode);
		os.write(reserved);
	}
	
	/*
	 * 负载解码,查询数据时需要调用此方法
	 * 
	 * Payload decoding, this method needs to be called when querying data
	 */
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		basicInfo.read(parm, is);
		portProfileBindingInfo = is.readByte();
		advancedConfigureProfile = is.readByte();
		svlancos = is.readByte();
		cvlancos = is.readByte();
		faxControlMode = is.readByte();
		
		// Allocating here replaces whatever array the field held before, including one of a
		// different length.
		reserved = new byte[2];
		is.read(reserved);
	}
	
	@Override
	public String toString() {
		return "VoicePort_5116[" + "\n basicInfo = " + basicInfo + "\n portProfileBindingInfo = "
				+ portProfileBindingInfo + "\n advancedConfigureProfile = " + advancedConfigureProfile
				+ "\n svlancos = " + svlancos + "\n cvlancos = " + cvlancos + "\n faxControlMode = " + faxControlMode
				+ "\n reserved = " + Arrays.toString(reserved) + "]";
	}
	
}
/*
 * TM500_AUTO_CODE_SIGNATURE_END
 */
