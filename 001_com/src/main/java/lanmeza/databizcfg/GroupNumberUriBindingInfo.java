/*
 * Serializes one URI binding entry as a 2-byte URI id. In the full form 4 reserved bytes follow;
 * the delete form carries only the id. GroupNumberUriBindingGroupInfo decides which pair to call.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class GroupNumberUriBindingInfo extends BaseDataBean {

	/**
	 * URI ID，模板uri类型有效，当为0表示自动分配；非模板uri类型无效
	 */
	public short uriId = 0;

	/**
	 * 保留
	 */
	public byte[] reserved2 = new byte[4];

	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		uriId = dis.readShort();
		reserved2 = new byte[4];
		dis.read(reserved2);
	}

	/**
	 * reserved2 keeps its earlier contents, since the delete form has no reserved bytes to read.
	 */
	public void readForDelete(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		uriId = dis.readShort();
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(uriId);
		dos.write(reserved2);
	}

	public void writeForDelete(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(uriId);
	}

	@Override
	public String toString() {
		return "GroupNumberUriBindingInfo[\n uriId = " + uriId
				+ "\n reserved2 = " + Arrays.toString(reserved2) + "]";
	}
}
