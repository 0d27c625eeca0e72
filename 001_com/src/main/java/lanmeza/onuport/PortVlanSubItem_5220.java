/*
 * Holds one port's VLAN settings as a fixed 35-byte big-endian record and moves it between the
 * object and a data stream. read and write handle the fields in the same order, so the declaration
 * order is the wire layout. That layout is C-VLAN fields, translation fields, a one-byte QinQ
 * enable and QinQ fields, with reserved gaps of 2, 2, 2 and 8 bytes between them. The parm
 * argument is accepted but neither method uses it.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PortVlanSubItem_5220 extends BaseDataBean {
		public short serviceType=0;	/** 端口数据类型 */
		public short cvlanMode=3;	/** C_VLAN模式 */
		public short cvlanRuleID=0;	/** client规则组RuleGrpID */
		public byte[] reserved1 = new byte[2];	/** 保留 */
		/**
		 * The -1 defaults go out as 0xFFFF when an object is written without being read first;
		 * read replaces every default.
		 */
		public short cvlanID=-1;	/** 端口默认VLAN */
		public short cvlanCOS=-1;	/** 端口默认COS */
		public byte[] reserved2 = new byte[2];	/** 保留 */
		public short translationVID=-1;	/** 透传VID */
		public short translationCOS=-1;	/** 透传COS */
		/**
		 * qinQEnable is the only one-byte field, which puts qinQRuleID at an odd offset, byte 19
		 * of the record, right after this byte at offset 18.
		 */
		public byte qinQEnable=0;	/** 使能 */
		public short qinQRuleID=0;	/** qinQ rule id */
		public byte[] reserved3 = new byte[2];	/** 保留 */
		public short qinQVlanID=-1;	/** qinQ默认VLAN */
		public short qinQCOS=-1;	/** qinQ默认优先级 */
		public byte[] reserved4 = new byte[8];	/** 保留 */

	public PortVlanSubItem_5220() {
		super();
	}

	public void read(PayloadParm parm, DataInputStream  is) throws IOException {
        this.serviceType = is.readShort();
        this.cvlanMode = is.readShort();
        this.cvlanRuleID = is.readShort();
        // Each reserved array is reallocated at its fixed size before readFully, which waits for
        // all of its bytes or throws EOFException at stream end.
        this.reserved1 = new byte[2];
        is.readFully(this.reserved1);
        this.cvlanID = is.readShort();
        this.cvlanCOS = is.readShort();
        this.reserved2 = new byte[2];
        is.readFully(this.reserved2);
        this.translationVID = is.readShort();
        this.translationCOS = is.readShort();
        this.qinQEnable = is.readByte();
        this.qinQRuleID = is.readShort();
        this.reserved3 = new byte[2];
        is.readFully(this.reserved3);
        this.qinQVlanID = is.readShort();
        this.qinQCOS = is.readShort();
        this.reserved4 = new byte[8];
        is.readFully(this.reserved4);
    }

	public void write(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.writeShort(this.serviceType);
        os.writeShort(this.cvlanMode);
        os.writeShort(this.cvlanRuleID);
        // The reserved arrays are written at whatever length they hold at the time, so replacing
        // one with an array of another size shifts every later field and the record no longer
        // matches what read expects.
        os.write(reserved1);
        os.writeShort(this.cvlanID);
        os.writeShort(this.cvlanCOS);
        os.write(reserved2);
        os.writeShort(this.translationVID);
        os.writeShort(this.translationCOS);
        os.writeByte(this.qinQEnable);
        os.writeShort(this.qinQRuleID);
        os.write(reserved3);
        os.writeShort(this.qinQVlanID);
        os.writeShort(this.qinQCOS);
        os.write(reserved4);
    }

    @Override
    public String toString() {
        return "PortVlanSubItem_5220["
            + "\n serviceType = " + this.serviceType
            + "\n cvlanMode = " + this.cvlanMode
            + "\n cvlanRuleID = " + this.cvlanRuleID
            + "\n reserved1 = " + java.util.Arrays.toString(this.reserved1)
            + "\n cvlanID = " + this.cvlanID
            + "\n cvlanCOS = " + this.cvlanCOS
            + "\n reserved2 = " + java.util.Arrays.toString(this.reserved2)
            + "\n translationVID = " + this.translationVID
            + "\n translationCOS = " + this.translationCOS
            + "\n qinQEnable = " + this.qinQEnable
            + "\n qinQRuleID = " + this.qinQRuleID
            + "\n reserved3 = " + java.util.Arrays.toString(this.reserved3)
            + "\n qinQVlanID = " + this.qinQVlanID
            + "\n qinQCOS = " + this.qinQCOS
            + "\n reserved4 = " + java.util.Arrays.toString(this.reserved4)
            + "]";
    }

}
