/*
 * Wraps a list of SN whitelist entries behind a 32-byte reserved block and a 2-byte count. There
 * are two wire forms: read and write carry full Onu_Sn_Whitelist_Basic_5516 records, while
 * readForDelete and writeForDelete carry each record's shorter delete form. The outer header is
 * the same in both, so only the chosen method pair decides how long each entry is, and a message
 * must be read with the pair that wrote it.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *  SN白名单(5516)
 * class name:Onu_Sn_Whitelist_5516
 */
public class Onu_Sn_Whitelist_5516 extends BaseDataBean {
    /**
     * 预留字段
     */
    public byte reserved[] = new byte[32];
    /**
     * 条目个数
     */
    public short item = 0;

    public Onu_Sn_Whitelist_Basic_5516[] basics = null;

    /**
     * 构造Onu_Sn_Whitelist_5516对象
     */
    public Onu_Sn_Whitelist_5516() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        // readShort is signed, so the count is at most 32767; a wire count such as 0xFFFF arrives
        // as -1 and is rejected here.
        item = in.readShort();
        if (item < 0) {
            throw new IOException("invalid item count: " + item);
        }
        // The array is sized directly from the count, so with item 0 basics becomes an empty
        // array, not null.
        basics = new Onu_Sn_Whitelist_Basic_5516[item];
        for(int i = 0;i< item;i++) {
            basics[i] = new Onu_Sn_Whitelist_Basic_5516();
            basics[i].read(pp, in);
        }
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void readForDelete(PayloadParm pp, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        item = in.readShort();
        if (item < 0) {
            throw new IOException("invalid item count: " + item);
        }
        basics = new Onu_Sn_Whitelist_Basic_5516[item];
        for(int i = 0;i< item;i++) {
            basics[i] = new Onu_Sn_Whitelist_Basic_5516();
            // Each entry consumes only its delete-form fields; a full-form stream read this way
            // would misalign every entry after the first.
            basics[i].readForDelete(pp, in);
        }
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeShort(item);
        // item, not basics.length, is written as the count, so the two must agree; a null basics
        // is accepted only when item is 0.
        if (0 < item) {
            for(int i = 0;i< basics.length;i++) {
                basics[i].write(pp, out);
            }
        }
    }

    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void writeForDelete(PayloadParm pp, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeShort(item);
        if (0 < item) {
            for(int i = 0;i< basics.length;i++) {
                // Delete-form counterpart of the loop in write; it must be paired with
                // readForDelete.
                basics[i].writeForDelete(pp, out);
            }
        }
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Sn_Whitelist_5516[\n reserved = " + Arrays.toString(reserved)
                 + "\n item = " + item
                 + "\n basics = " + Arrays.toString(basics)
                 + "]";
    }




}
