/*
 * Carries a list of VoipCfgData records behind a 32-byte reserved block and a four-byte count, in
 * a full form and a query form. read and readForQuery read the same header and pass a flag to
 * readVoipCfgDataList, which calls each record's read or readForQuery. write and writeForQuery
 * write the header and then each record in the matching form. A payload must therefore be read in
 * the form it was written in.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VOIPVlanCfg_5516 extends BaseDataBean {

		public byte[] reserved = new byte[32];	/** 保留采用下双0对齐 */
		public int Number=0;	/** Number */
		public VoipCfgData[]  VoipCfgDataList=null;	/** VoipCfgDataList */

	public VOIPVlanCfg_5516() {
		super();
	}

	public void read(PayloadParm parm, DataInputStream  is) throws IOException {
        this.reserved = new byte[32];
        is.read(this.reserved);
        // Number is stored before it is checked, so after a negative count fails it still holds
        // the rejected value.
        this.Number = is.readInt();
        readVoipCfgDataList(parm, is, false);
    }

	/**
	 * Reads the header as read does, with the records taken in their query form through
	 * VoipCfgData.readForQuery.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream  is) throws IOException {
        this.reserved = new byte[32];
        is.read(this.reserved);
        this.Number = is.readInt();
        readVoipCfgDataList(parm, is, true);
    }

	private void readVoipCfgDataList(PayloadParm parm, DataInputStream  is, boolean forQuery) throws IOException {
        // A negative count raises an IOException before any record is consumed.
        if(this.Number<0){
            throw new IOException("Invalid item count: " + this.Number);
        }
        // Records are collected in a list and turned into an array only once all have been read.
        // The count never sizes an allocation by itself, and VoipCfgDataList stays unchanged if a
        // record read fails.
        List<VoipCfgData> list=new ArrayList<VoipCfgData>();
        for(int VoipCfgDataList_count=0;VoipCfgDataList_count<this.Number; VoipCfgDataList_count++) {
            VoipCfgData data = new VoipCfgData();
            if(forQuery){
                data.readForQuery(parm, is);
            }else{
                data.read(parm, is);
            }
            list.add(data);
        }
        this.VoipCfgDataList=list.toArray(new VoipCfgData[list.size()]);
    }

	public void write(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.write(this.reserved);
        os.writeInt(this.Number);
        // With a positive Number the loop runs over the array length, so VoipCfgDataList must be
        // present and as long as Number for the count to describe what follows.
        if(0<this.Number){
            for(int VoipCfgDataList_count=0;VoipCfgDataList_count<this.VoipCfgDataList.length; VoipCfgDataList_count++) {
                this.VoipCfgDataList[VoipCfgDataList_count].write(parm, os);
            }
        }
    }

	public void writeForQuery(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.write(this.reserved);
        os.writeInt(this.Number);
        if(0<this.Number){
            for(int VoipCfgDataList_count=0;VoipCfgDataList_count<this.VoipCfgDataList.length; VoipCfgDataList_count++) {
                this.VoipCfgDataList[VoipCfgDataList_count].writeForQuery(parm, os);
            }
        }
    }

    @Override
    public String toString() {
        return "VOIPVlanCfg_5516["
            + "\n reserved = " + java.util.Arrays.toString(this.reserved)
            + "\n Number = " + this.Number
            + "\n VoipCfgDataList = " + java.util.Arrays.toString(this.VoipCfgDataList)
            + "]";
    }

}
