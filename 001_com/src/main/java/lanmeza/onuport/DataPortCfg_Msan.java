/*
 * Lets a caller send or receive a variable-length list of MSAN port configuration records in one
 * message. Both read variants share readPortCfgList and differ only in which per-record parser
 * runs, and the two write variants mirror them. A reader relies on the count field rather than the
 * array, so Number and the array length must agree.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Layout is 32 reserved bytes, an int count, then that many MsanPortCfgData records. The read
 * path parses the records with item.read, the query path with item.readForQuery.
 */
public class DataPortCfg_Msan extends BaseDataBean {
    public byte[] reserved = new byte[32]; // 预留
    /**
     * Stored as a signed int. read rejects values below zero, and zero yields an empty array
     * rather than null.
     */
    public int Number = 0;                 // 实际数量
    /**
     * Stays null until a read runs; write touches it only when Number is positive.
     */
    public MsanPortCfgData[] MsanPortCfgDataList = null; // MSAN端口配置

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.readFully(reserved);
        Number = is.readInt();
        MsanPortCfgDataList = readPortCfgList(parm, is, Number, false);
    }

    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.readFully(reserved);
        Number = is.readInt();
        MsanPortCfgDataList = readPortCfgList(parm, is, Number, true);
    }

    /**
     * Parses count records in stream order, each into a new MsanPortCfgData, then copies the list
     * into an array of that size. For count 3, the first, second and third records land at indices
     * 0 to 2. A negative count stops with an IOException before any record bytes are consumed.
     */
    private MsanPortCfgData[] readPortCfgList(PayloadParm parm, DataInputStream is, int count, boolean forQuery) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid MSAN port count: " + count);
        }
        List<MsanPortCfgData> list = new ArrayList<MsanPortCfgData>();
        for (int i = 0; i < count; i++) {
            MsanPortCfgData item = new MsanPortCfgData();
            if (forQuery) {
                item.readForQuery(parm, is);
            } else {
                item.read(parm, is);
            }
            list.add(item);
        }
        return list.toArray(new MsanPortCfgData[list.size()]);
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeInt(Number);
        if (0 < Number) {
            for (int i = 0; i < MsanPortCfgDataList.length; i++) {
                MsanPortCfgDataList[i].write(parm, os);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeInt(Number);
        if (0 < Number) {
            for (int i = 0; i < MsanPortCfgDataList.length; i++) {
                MsanPortCfgDataList[i].writeForQuery(parm, os);
            }
        }
    }

    @Override
    public String toString() {
        return "DataPortCfg_Msan[" + "\n "
                + "reserved = " + Arrays.toString(reserved)
                + "\n " + "Number = " + Number
                + "\n " + "MsanPortCfgDataList = " + Arrays.toString(MsanPortCfgDataList)
                + ']';
    }
}
