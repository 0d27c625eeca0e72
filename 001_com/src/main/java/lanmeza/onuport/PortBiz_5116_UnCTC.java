/*
 * Serializes one UnCTC service record as the basic service parameters followed by the three-level
 * bandwidth block; it differs from the CTC record only in using that smaller bandwidth type.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * UNCTC业务
 *
 */
public class PortBiz_5116_UnCTC extends BaseDataBean {
	/* BASIC */
	/* 业务参数（公共数据） */
	public PortBizBasic_5116 baicParm = new PortBizBasic_5116( );

	/* Bandwidth */
	/* 带宽参数(第二到四级） */
	public BandwidthThree bindWidth = new BandwidthThree( );

	public PortBiz_5116_UnCTC( ) {
	}

	/**
	 * Both parts share the caller's parm and stream, and read keeps the basic-then-bandwidth order
	 * of write so the two stay symmetric.
	 */
	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		baicParm.read(parm, is);
		bindWidth.read(parm, is);
	}

	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		baicParm.write(parm, os);
		bindWidth.write(parm, os);
	}

	@Override
	public String toString() {
		return "PortBiz_5116_UnCTC["
				 +"\n baicParm = " + baicParm
				 +"\n bindWidth = " + bindWidth
				+"]";
	}
}
