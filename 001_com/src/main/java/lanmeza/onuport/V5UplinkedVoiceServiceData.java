/*
 * Wraps a list of V5UplinkedVoiceItem entries as a two-byte count followed by that many item
 * records, each handled by the item's own read and write.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class V5UplinkedVoiceServiceData extends BaseDataBean {
	public short item = 0;	/** item */
	public V5UplinkedVoiceItem[] items = null;	/** items */

    public V5UplinkedVoiceServiceData() {
        super();
    }

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        this.item = is.readShort();
        // item is a signed short, so a count of 0x8000 or above comes out negative and the
        // allocation throws NegativeArraySizeException.
        this.items = new V5UplinkedVoiceItem[this.item];
        for (int items_count = 0; items_count < this.item; items_count++) {
            this.items[items_count] = new V5UplinkedVoiceItem();
            this.items[items_count].read(parm, is);
        }
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeShort(this.item);
        // The loop uses the array length, not item, so items must be non-null and match the count
        // whenever the count is positive.
        if (0 < this.item) {
            for (int items_count = 0; items_count < this.items.length; items_count++) {
                this.items[items_count].write(parm, os);
            }
        }
    }

    @Override
    public String toString() {
        return "V5UplinkedVoiceServiceData[" + "\n item = " + this.item + "\n items = " + Arrays.toString(this.items) +
                "]";
    }

}
