/*
 * Holds one link-model node taken from a binary stream: three unsigned 32-bit identifiers, a
 * longitude and a latitude as BDouble values, then 64 reserved bytes. write emits the fields in
 * the same order that read consumes them.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OtdrLinkModelNode extends BaseDataBean{

		/**
		 * 链路ID
		 */
		public long linkId = 0;
	
		/**
		 * 节点类型
		 */
		public long linkNodeType = 0;
	
		/**
		 * 前一条链路ID
		 */
		public long lastLinkID = 0;
	
		/**
		 * 经度
		 */
		public BDouble longitude = new BDouble(10, 5, "0");
	
		/**
		 * 纬度
		 */
		public BDouble latitude = new BDouble(10, 5, "0");
	
		/**
		 * 预留
		 */
		public byte[] reserved = new byte[64];
	
		public void read(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			// Each 32-bit ID is masked to an unsigned long; the matching write casts back to int
			// and keeps only the low 32 bits, so 4294967295 goes out again as FF FF FF FF.
			linkId = in.readInt() & 0xffffffffL;

			linkNodeType = in.readInt() & 0xffffffffL;

			lastLinkID = in.readInt() & 0xffffffffL;
	
			longitude.read(payloadParm, in);
	
			latitude.read(payloadParm, in);
	
			// A fresh 64-byte array replaces whatever the field held before, so write sends 64
			// bytes unless a caller assigns an array of another length.
			reserved = new byte[64];
			in.read(reserved);
	
		}

		public void write(PayloadParm payloadParm, DataOutputStream out)
				throws IOException {
	
			out.writeInt((int) linkId);

			out.writeInt((int) linkNodeType);

			out.writeInt((int) lastLinkID);
	
			longitude.write(payloadParm, out);
	
			latitude.write(payloadParm, out);
	
			out.write(reserved);
	
		}

		@Override
		public String toString() {
			return "OtdrLinkModelNode[" + 
				"\n linkId = " + linkId +
				"\n linkNodeType = " + linkNodeType +
				"\n lastLinkID = " + lastLinkID +
				"\n longitude = " + longitude +
				"\n latitude = " + latitude +
				"\n reserved = " + Arrays.toString(reserved) +
				"]";
		}
	
	}
