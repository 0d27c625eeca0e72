/*
 * Reads and writes a list record in binary form: a 32-byte reserved block, a big-endian int count,
 * and then that many Unauth_Basic_5516 entries, each parsed by its own read. The query forms carry
 * only the reserved block and the count, with no entries. For a round trip, read must run before
 * write, because write relies on basics being filled to match objectItem.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Unauth_List_5516 extends BaseDataBean {

    public byte[] reserved = new byte[32];
    public int objectItem = 0;
    public Unauth_Basic_5516[] basics = null;

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        objectItem = in.readInt();
        /**（对象属性成员）
         * Unauth_Basic: 未授权，基本信息
         */
        if (objectItem < 0) {
            // A negative count is rejected here. Without this check the loop would run zero times
            // and the record would look valid while holding a negative count.
            throw new IOException("Invalid item count: " + objectItem);
        }
        List<Unauth_Basic_5516> basicList = new ArrayList<Unauth_Basic_5516>();
        for (int i = 0; i < objectItem; i++) {
            Unauth_Basic_5516 basic = new Unauth_Basic_5516();
            basic.read(parm, in);
            basicList.add(basic);
        }
        // The array is built only after every entry has parsed, so an IOException partway through
        // the loop leaves the previous basics in place.
        basics = basicList.toArray(new Unauth_Basic_5516[0]);
    }

    public void readForQuery(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        objectItem = in.readInt();
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(objectItem);
        /**（对象属性成员）
         * Unauth_Basic: 未授权，基本信息
         */
        if (0 < objectItem) {
            // The loop runs over basics.length, not objectItem, so the count written above matches
            // the entries only while the two are kept equal.
            for (int i = 0; i < basics.length; i++) {
                basics[i].write(parm, out);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(objectItem);
    }

    @Override
    public String toString() {
        return "Unauth_List_5516[" +
                "\n reserved = " + Arrays.toString(reserved) +
                "\n objectItem = " + objectItem +
                "\n basics = " + Arrays.toString(basics) +
                "]";
    }
}
