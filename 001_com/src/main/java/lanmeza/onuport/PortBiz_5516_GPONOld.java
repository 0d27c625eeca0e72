package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * GPON另存业务
 *
 */
public class PortBiz_5516_GPONOld extends BaseDataBean {
	public short byteSize = 0; /* Size of this packet */
	public short serverceNo= 1; /* Server No. */
	public byte tagMode= 0; /* Vlan mode */
	public short ethernetCOS= -1; /* CVlan COS */
	public short vlanID= 1; /* VLAN ID */
	public byte bDsEncryptState= 0; /* BOOLEAN(下行加密 ONU3.0定义成0时不能设置，不同的模块值不一样) */
	/**
	 * Two bytes on the wire here, unlike the one-byte cvlanMode of the V4 block.
	 */
	public short cvlanMode = 3; /* CVlan mode */
	public short cvlanID = -1; /* CVlan ID */
	public short ponCOS = -1; /* SVlan COS */
	public byte bQinQState= 0; /* QinQ 0-false 1-true*/
	public byte[] reserved = new byte[16]; /* RESERVE */
	public char[] servicename = new char[30]; /** Service Name */
	public short svlanID= 0; /* SVlan ID */
	/**
	 * ponCOS and ponCOS2 are separate fields on the wire; both are always sent.
	 */
	public short ponCOS2 = -1; /* SVlan COS */
	public byte servicetype= 0; /* service type 0-TR069,1-SIP,2-H248,3-IAD_DATA,4-Multicast,5-IAD_VOICE*/
	public byte dataServiceType= 0; /* Service type */
	public byte priorityQueue= 0; /* Priority queue */
	public byte[] reserved2 = new byte[13]; /* RESERVE */

	public PortBiz_5516_GPONOld( ) {
	}

	/**
	 * Fixed order: 33 bytes up to and including reserved, then the 30-char name, then 20 more
	 * bytes ending with reserved2.
	 */
	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		// Taken as sent; it is not checked against what is actually read.
		byteSize = is.readShort();
		/* Size of this packet */
		serverceNo = is.readShort();
		/* Server No. */
		tagMode = is.readByte();
		/* Vlan mode */
		ethernetCOS = is.readShort();
		/* CVlan COS */
		vlanID = is.readShort();
		/* VLAN ID */
		bDsEncryptState = is.readByte();
		/* BOOLEAN(下行加密 ONU3.0定义成0时不能设置，不同的模块值不一样)  */
		cvlanMode = is.readShort();
		/* CVlan mode */
		cvlanID = is.readShort();
		/* CVlan ID */
		ponCOS = is.readShort();
		/* SVlan COS */
		bQinQState = is.readByte();
		/* QinQ */
		reserved = new byte[16];
		is.read(reserved); // 原型为unsigned char[]
		// Always asks for 30 chars, whatever servicename held before.
		servicename = readCharArray(is, 30);
		/* Service Name */
		svlanID = is.readShort();
		/* SVlan ID */
		ponCOS2 = is.readShort();
		/* SVlan COS */
		servicetype = is.readByte();
		/* service type 0-TR069,1-SIP,2-H248,3-IAD_DATA,4-Multicast,5-IAD_VOICE*/
		dataServiceType = is.readByte();
		/* Service type */
		priorityQueue = is.readByte();
		/* Priority queue */
		reserved2 = new byte[13];
		is.read(reserved2); // 原型为unsigned char[]
	}

	/**
	 * Mirror of read. reserved must stay 16 bytes and reserved2 13 bytes, since both are written
	 * whole.
	 */
	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		// Sent as stored and not recomputed from the fields.
		os.writeShort(byteSize);
		/* Size of this packet */
		os.writeShort(serverceNo);
		/* Server No. */
		os.writeByte(tagMode);
		/* Vlan mode */
		os.writeShort(ethernetCOS);
		/* CVlan COS */
		os.writeShort(vlanID);
		/* VLAN ID */
		os.writeByte(bDsEncryptState);
		/* BOOLEAN */
		os.writeShort(cvlanMode);
		/* CVlan mode */
		os.writeShort(cvlanID);
		/* CVlan ID */
		os.writeShort(ponCOS);
		/* SVlan COS */
		os.writeByte(bQinQState);
		/* QinQ */
		os.write(reserved);

		writeCharArray(os, servicename);
		/* Service Name */
		os.writeShort(svlanID);
		/* SVlan ID */
		os.writeShort(ponCOS2);
		/* SVlan COS */
		os.writeByte(servicetype);
		/* service type */
		os.writeByte(dataServiceType);
		/* Service type */
		os.writeByte(priorityQueue);
		/* Priority queue */
		os.write(reserved2);

	}

	@Override
	public String toString() {
		return "PortBiz_5516_GPONOld["
				 +"\n byteSize = " + byteSize
				 +"\n serverceNo = " + serverceNo
				 +"\n tagMode = " + tagMode
				 +"\n ethernetCOS = " + ethernetCOS
				 +"\n vlanID = " + vlanID
				 +"\n bDsEncryptState = " + bDsEncryptState
				 +"\n cvlanMode = " + cvlanMode
				 +"\n cvlanID = " + cvlanID
				 +"\n ponCOS = " + ponCOS
				 +"\n bQinQState = " + bQinQState
				 +"\n reserved = " + Arrays.toString(reserved)
				 +"\n servicename = " + (getservicename())
				 +"\n svlanID = " + svlanID
				 +"\n ponCOS2 = " + ponCOS2
				 +"\n servicetype = " + servicetype
				 +"\n dataServiceType = " + dataServiceType
				 +"\n priorityQueue = " + priorityQueue
				 +"\n reserved2 = " + Arrays.toString(reserved2)
				+"]";
	}


	/**
	 * Any nonzero byte counts as true; the setters store only 1 or 0.
	 */
	public boolean isDsEncryptState() {
		return bDsEncryptState != 0;
	} 


	public void setDsEncryptState(boolean bVal) {
		this.bDsEncryptState = (byte)(bVal ? 1 : 0);
	} 


	public boolean isQinQState() {
		return bQinQState != 0;
	} 


	public void setQinQState(boolean bVal) {
		this.bQinQState = (byte)(bVal ? 1 : 0);
	}


	/**
	 * Service Name
	 */
	public String getservicename( ) {
		return charToString(servicename);
	}

	/**
	 * Service Name
	 */
	public void setservicename(String str) {
		// Fills the fixed 30-char field.
		setCharFromStr(str, servicename, 30);
	}
}
