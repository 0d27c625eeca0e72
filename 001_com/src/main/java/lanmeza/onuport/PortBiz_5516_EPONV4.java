/*
 * Serializes a V4 EPON service record made up only of the V4 basic parameter block; read and write
 * hand the same parm and stream straight to it.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * V4版本的EPON业务
 *
 */
public class PortBiz_5516_EPONV4 extends BaseDataBean {
	public PortBizBasic_5516_V4 biascData= new PortBizBasic_5516_V4( );

	public PortBiz_5516_EPONV4( ) {
	}

	/**
	 * Nothing is read past the basic block, so any following bytes are left on the stream for the
	 * caller.
	 */
	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		biascData.read(parm, is);
	}

	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		biascData.write(parm, os);
	}

	@Override
	public String toString() {
		return "PortBiz_5516_EPONV4["
				 +"\n biascData = " + biascData
				+"]";
	}
}
