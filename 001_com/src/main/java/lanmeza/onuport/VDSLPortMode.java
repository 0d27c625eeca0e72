/*
 * Carries a set of VDSL port mode entries behind a 32-byte reserved block and a four-byte count,
 * in a full form and a shorter query form. read and readForQuery read the same header and hand the
 * item loop to readItems, which calls VDSLPortModeItem.read or readForQuery for each item. write
 * and writeForQuery mirror them. In the query form each item carries slot, port and the first
 * reserved block but no mode.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VDSLPortMode extends BaseDataBean {

	public static int cmdCode = 1024;

	public byte[] reserved = new byte[32];	/** 保留采用下双0对齐 */
	public int objectItme = 0;	/** 对象的总个数 */
	public VDSLPortModeItem[] items = null;	/** 各VDSL Port Mode的对象内容 */

    public VDSLPortMode() {
        super();
    }

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        this.reserved = new byte[32];
        is.read(this.reserved);
        // objectItme is set before readItems checks it, so a failed read still leaves the new
        // count in place.
        this.objectItme = is.readInt();
        readItems(parm, is, false);
    }

    /**
     * Reads the header as read does, then the items through VDSLPortModeItem.readForQuery.
     */
    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        this.reserved = new byte[32];
        is.read(this.reserved);
        this.objectItme = is.readInt();
        readItems(parm, is, true);
    }

    private void readItems(PayloadParm parm, DataInputStream is, boolean forQuery) throws IOException {
        // A negative count is rejected with an IOException before any item is read.
        if (this.objectItme < 0) {
            throw new IOException("Invalid item count: " + this.objectItme);
        }
        // Items go into a growing list and are copied into the array only after the loop
        // completes. No array is sized by the count up front, and items keeps its old value if a
        // read fails midway.
        List<VDSLPortModeItem> list = new ArrayList<VDSLPortModeItem>();
        for (int items_count = 0; items_count < this.objectItme; items_count++) {
            VDSLPortModeItem item = new VDSLPortModeItem();
            if (forQuery) {
                item.readForQuery(parm, is);
            } else {
                item.read(parm, is);
            }
            list.add(item);
        }
        this.items = list.toArray(new VDSLPortModeItem[list.size()]);
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(this.reserved);
        os.writeInt(this.objectItme);
        if (0 < this.objectItme) {
            for (int items_count = 0; items_count < this.items.length; items_count++) {
                this.items[items_count].write(parm, os);
            }
        }
    }

    /**
     * The count is written unchanged while the items use their short form, so the receiving side
     * must parse with readForQuery to stay aligned.
     */
    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(this.reserved);
        os.writeInt(this.objectItme);
        if (0 < this.objectItme) {
            for (int items_count = 0; items_count < this.items.length; items_count++) {
                this.items[items_count].writeForQuery(parm, os);
            }
        }
    }

    @Override
    public String toString() {
        return "VDSLPortMode[" + "\n reserved = " + Arrays.toString(this.reserved) + "\n objectItme = " + this.objectItme +
                "\n items = " + Arrays.toString(this.items) + "]";
    }

}
