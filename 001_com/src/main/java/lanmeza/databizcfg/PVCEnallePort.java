/*
 * Encodes one slot/port entry and its PVC list, or, in the query form, only the 20-byte header of
 * slot, port and 16 reserved bytes. In the full form a 2-byte PVC count follows the header and
 * each PVC goes through PVCEnalleBean. A port with 2 PVCs therefore takes 20 + 2 + 2×35 = 92
 * bytes.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PVCEnallePort extends BaseDataBean {
	
	/** slot编号 */
	public short slotNo = 0;
	/** 端口编号 */
	public short portNo = 0;
	/** --- 保留 --- */
	public byte[] reserved2 = new byte[16];
	/** PVC个数 */
	public short pvcNum = 0;
	/** 端口上的PVC配置 */
	public PVCEnalleBean[] pvcBeans = null;
	
	@Override
    public void read(PayloadParm parm, DataInputStream dis) throws IOException {
		this.slotNo = dis.readShort();
		this.portNo = dis.readShort();
		this.reserved2 = new byte[16];
		dis.read(reserved2);
		this.pvcNum = dis.readShort();
		// pvcNum is a signed short, so a wire count above 32767 arrives negative and is rejected
		// here before any PVC is read.
		if (pvcNum < 0) {
			throw new IOException("Invalid PVC count: " + pvcNum);
		}
		List<PVCEnalleBean> list = new ArrayList<PVCEnalleBean>();
		for (int i=0; i < pvcNum; i++) {
			PVCEnalleBean bean = new PVCEnalleBean();
			bean.read(parm, dis);
			list.add(bean);
		}
		this.pvcBeans = list.toArray(new PVCEnalleBean[list.size()]);
	}
	
	/**
	 * pvcNum and pvcBeans are not read, so they keep whatever values the object held before.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException {
		this.slotNo = dis.readShort();
		this.portNo = dis.readShort();
		this.reserved2 = new byte[16];
		dis.read(reserved2);
	}
	
	@Override
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.writeShort(pvcNum);
		// pvcNum is written as stored while the loop follows pvcBeans.length, so the two must
		// agree for the entry to read back.
		if(0 < pvcNum) {
			for (int i=0; i < pvcBeans.length; i++) {
				pvcBeans[i].write(parm, dos);
			}
		}
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
	}
	
	@Override
    public String toString() {
        return "PVCEnallePort[\n" +
				" slotNo = " + slotNo + "\n" +
				" portNo = " + portNo + "\n" +
				" reserved2 = " + Arrays.toString(reserved2) + "\n" +
				" pvcNum = " + pvcNum + "\n" +
				" pvcBeans = " + Arrays.toString(pvcBeans) + "]";
    }

}
