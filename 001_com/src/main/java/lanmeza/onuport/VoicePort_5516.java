/*
 * Holds one port's VoIP settings for the 5516 and converts them to and from bytes: after the
 * shared basicInfo block come svlancos, cvlancos, the profile binding, the advanced flag,
 * faxControlMode, billingType and one reserved byte. The tail is seven bytes, as in the 5116 port,
 * but its order differs, with the two CoS bytes first, so records of the two classes are not
 * interchangeable. read must mirror write field for field.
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
 * 5516 VoIP端口配置数据
 */
public class VoicePort_5516 extends BaseDataBean {
	
	// 语音端口的公共配置属性
	public VoicePortCommon basicInfo = new VoicePortCommon();
	// svlan CoS优先级,这个字段在create时有效,比如ViOIP端口创建时MAC，可以由该字段设置VoIP端口对应VLAN的CoS优先级
	/** range [0..7] */
	public byte svlancos = 0;
	// cvlan CoS优先级,这个字段在create时有效,比如ViP端口创建时MAC，可以由该字段设置VoIP端口对应VLAN的CoS优先级,目前只用于5116,5516的语音端口
	/** range [0..7] */
	public byte cvlancos = 0;
	// 与VoipProfile绑定的Profile ID
	/** range [0..127] */
	public byte portProfileBindingInfo = 0;
	// 是否使用高级配置,引入VoIP2.0协议
	public byte advancedConfigureProfile = 0;
	// 传真控制模式;0:本地模式;1:global voice softswitch mode;for PortControlModeMax
	/** range [0..1] */
	public byte faxControlMode = 0;
	// 计费类型;0:固定费
	/** range [0..1] */
	public byte billingType = 0;
	
	/**
	 * One padding byte ends each port record; read swaps in a fresh one-byte array before filling
	 * it.
	 */
	public byte[] reserved = new byte[1];
	
	/*
	 * 负载编码,配置数据时需要调用此方法
	 * 
	 * Payload encoding, this method needs to be called when configuring data
	 */
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		basicInfo.write(parm, os);
		os.writeByte(svlancos);
		os.writeByte(cvlancos);
		os.writeByte(portProfileBindingInfo);
		os.writeByte(advancedConfigureProfile);
		os.writeByte(faxControlMode);
		os.writeByte(billingType);
		os.write(reserved);
	}
	
	/*
	 * 负载解码,查询数据时需要调用此方法
	 * 
	 * Payload decoding, this method needs to be called when querying data
	 */
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		basicInfo.read(parm, is);
		svlancos = is.readByte();
		cvlancos = is.readByte();
		portProfileBindingInfo = is.readByte();
		advancedConfigureProfile = is.readByte();
		faxControlMode = is.readByte();
		billingType = is.readByte();
		
		reserved = new byte[1];
		is.read(reserved);
	}
	
	@Override
	public String toString() {
		return "VoicePort_5516[" + "\n basicInfo = " + basicInfo + "\n svlancos = " + svlancos + "\n cvlancos = "
		+ cvlancos + "\n portProfileBindingInfo = " + portProfileBindingInfo + "\n advancedConfigureProfile = "
		+ advancedConfigureProfile + "\n faxControlMode = " + faxControlMode + "\n billingType = " + billingType
		+ "\n reserved = " + Arrays.toString(reserved) + "]";
	}
	
	/**
	 * Any nonzero billingType counts as true, so a stored 2 reads back as true.
	 */
	public boolean isillingType() {
		return billingType != 0 ;
	}
	
	/**
	 * Collapses the flag to exactly 1 or 0, so a prior value such as 2 is not kept.
	 */
	public void setillingType(boolean bVal) {
		billingType = (byte)(bVal ? 1 : 0 ) ;
	}
}
/*
 * TM500_AUTO_CODE_SIGNATURE_END
 */
