/*
 * Holds one AN5220 call-out query record addressed by rack, frame, slot and port, and converts it
 * to and from a binary stream in a fixed field order. read and write cover the whole record.
 * readForQuery and writeForQuery stop after reserved2, so the dial state and the 512-byte tail are
 * left out of the query form. Each read/write pair works on the same public fields, so the two
 * methods of a pair must keep the same field order for a written record to read back.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *
 * an5220机架，框，槽，口
 *
 */
public class CallOutQueryItemForAN5220 extends BaseDataBean {
    //4       哑元
    public byte[] reserved1;

    //2       机架号
    public short rackNo;
    public short frameNo;
    public short slotNo;
    public short portNo;
    //24        保留
    public byte[] reserved2;
    //4			拨号状态
    public int state;
    //512  		保留
    public byte[] reserved4;

    /**
     * Pre-sizes every reserved array so that write and toString work on an object that was never
     * read; rackNo starts at 1 and the other address fields start at 0.
     */
    public CallOutQueryItemForAN5220(){
        reserved1 = new byte[4];
        rackNo = 1;
        frameNo = 0;
        slotNo = 0;
        portNo = 0;
        reserved2 = new byte[24];
        state = 0;
        reserved4 = new byte[512];
    }
    @Override
    public void read(PayloadParm payloadParm, DataInputStream dis)
            throws IOException {
        // Each reserved array is reallocated before it is filled, so its length sets how many
        // bytes are requested; readShort and readInt decode big-endian values.
        reserved1 = new byte[4];
        dis.read(reserved1);
        rackNo = dis.readShort();
        frameNo = dis.readShort();
        slotNo = dis.readShort();
        portNo = dis.readShort();
        reserved2 = new byte[24];
        dis.read(reserved2);
        state = dis.readInt();
        reserved4 = new byte[512];
        dis.read(reserved4);

    }
    /**
     * 读成员，用于查询
     *
     * @param payloadParm
     * @param dis
     * @throws IOException
     */
    public void readForQuery(PayloadParm payloadParm, DataInputStream dis)
            throws IOException {
        // Same order as read, but it ends after reserved2, so state and reserved4 keep whatever
        // values they had before.
        reserved1 = new byte[4];
        dis.read(reserved1);
        rackNo = dis.readShort();
        frameNo = dis.readShort();
        slotNo = dis.readShort();
        portNo = dis.readShort();
        reserved2 = new byte[24];
        dis.read(reserved2);

    }
    @Override
    public void write(PayloadParm payloadParm, DataOutputStream dos)
            throws IOException {
        // With the constructor's array sizes this emits 4 + 4*2 + 24 + 4 + 512 = 552 bytes. The
        // reserved arrays are written at whatever length they hold, so resizing one shifts every
        // later field.
        dos.write(reserved1);
        dos.writeShort(rackNo);
        dos.writeShort(frameNo);
        dos.writeShort(slotNo);
        dos.writeShort(portNo);
        dos.write(reserved2);
        dos.writeInt(state);
        dos.write(reserved4);

    }
    /**
     * write，用于查询
     *
     * @param payloadParm
     * @param dos
     * @throws IOException
     */
    public void writeForQuery(PayloadParm payloadParm, DataOutputStream dos)
            throws IOException {
        // Query form with default sizes: 4 + 8 + 24 = 36 bytes, without state or reserved4.
        dos.write(reserved1);
        dos.writeShort(rackNo);
        dos.writeShort(frameNo);
        dos.writeShort(slotNo);
        dos.writeShort(portNo);
        dos.write(reserved2);
    }
    public String toString(){
        // Arrays.toString prints "null" for a null array, so this also works on partly set
        // objects.
        StringBuffer ret = new StringBuffer("CallOutQueryItemForAN5220[\n");
        ret.append(" reserved1 = ").append(Arrays.toString(reserved1)).append("\n");
        ret.append(" rackNo = ").append(rackNo).append("\n");
        ret.append(" frameNo = ").append(frameNo).append("\n");
        ret.append(" slotNo = ").append(slotNo).append("\n");
        ret.append(" portNo = ").append(portNo).append("\n");
        ret.append(" reserved2 = ").append(Arrays.toString(reserved2)).append("\n");
        ret.append(" state = ").append(state).append("\n");
        ret.append(" reserved4 = ").append(Arrays.toString(reserved4)).append("]");
        return ret.toString();
    }
}
