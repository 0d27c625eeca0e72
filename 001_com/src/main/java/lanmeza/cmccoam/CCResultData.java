/*
 * Maps one CC result record to and from a binary stream: a 32-byte reserved block, six big-endian
 * ints, then mepItem nested RMEPResult entries. read and write mirror each other, so a record
 * written by write parses back through read field for field. readForQuery and writeForQuery handle
 * a shorter form that stops after mepId and carries no count or entries. The public fields are the
 * only state, and callers set them directly before writing.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CCResultData extends BaseDataBean {

    /**
     * Both write methods emit this array at whatever length it holds, and read expects 32 bytes,
     * so any other length shifts every later field.
     */
    public byte[] reserved;
    public int objectItem;
    public int itemIndex;
    public int mdIndex;
    public int maIndex;
    public int mepId;
    /**
     * Count of entries in rmepResults; write emits this value but loops over the array's length,
     * so the two must be kept equal for read to parse the output back.
     */
    public int mepItem;
    public RMEPResult[] rmepResults;

    public CCResultData() {
        reserved = new byte[32];
        objectItem = 1;
        itemIndex = 0;
        mdIndex = 0;
        maIndex = 0;
        mepId = 0;
        mepItem = 0;
        rmepResults = null;
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        itemIndex = dais.readInt();
        mdIndex = dais.readInt();
        maIndex = dais.readInt();
        mepId = dais.readInt();
        mepItem = dais.readInt();
        // A negative count from the stream is rejected before any entry is read; zero gives an
        // empty array rather than null.
        if (mepItem < 0) {
            throw new java.io.IOException("invalid mepItem: " + mepItem);
        }
        java.util.List<RMEPResult> results = new java.util.ArrayList<RMEPResult>();
        for (int i = 0; i < mepItem; i++) {
            RMEPResult result = new RMEPResult();
            result.read(pp, dais);
            results.add(result);
        }
        rmepResults = results.toArray(new RMEPResult[results.size()]);
    }

    /**
     * The short form is 32 + 5*4 = 52 bytes and leaves mepItem and rmepResults as they were.
     */
    public void readForQuery(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        itemIndex = dais.readInt();
        mdIndex = dais.readInt();
        maIndex = dais.readInt();
        mepId = dais.readInt();
    }

    public void write(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(itemIndex);
        daos.writeInt(mdIndex);
        daos.writeInt(maIndex);
        daos.writeInt(mepId);
        daos.writeInt(mepItem);
        // When mepItem is zero or negative no entries are written; when it is positive,
        // rmepResults must be non-null or this throws NullPointerException.
        if (0 < mepItem) {
            for (int i = 0; i < rmepResults.length; i++) {
                rmepResults[i].write(pp, daos);
            }
        }
    }

    public void writeForQuery(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(itemIndex);
        daos.writeInt(mdIndex);
        daos.writeInt(maIndex);
        daos.writeInt(mepId);
    }

    @Override
    public java.lang.String toString() {
        return "CCResultData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n itemIndex = " + itemIndex + "\n mdIndex = " + mdIndex + "\n maIndex = " + maIndex + "\n mepId = " + mepId + "\n mepItem = " + mepItem + "\n rmepResults = " + java.util.Arrays.toString(rmepResults) + "]";
    }
}
