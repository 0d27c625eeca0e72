/*
 * Holds one row of a call-out port query: an item count, a nullable state code and an optional
 * port display name, with fixed-size reserved byte arrays of 32, 12, 64 and 512 bytes around them.
 * slot, pon, onuNo and portNo come from SitimulateBean, and their accessors here read and write
 * those inherited fields. Both constructors allocate the reserved arrays. The no-argument one also
 * sets item, the address fields and state to 0, while the addressed one leaves state null.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import java.util.Arrays;

public class CallOutQueryBean extends SitimulateBean{

    public byte[] reserved1;
    public int item;
    
    public byte[] reserved2;
    public byte[] reserved3;
    /**
     * This is an Integer so it can be null. CallOutQueryTableModel shows a null state as null and
     * an unknown code such as 0 as an empty string.
     */
    public Integer state;
    public byte[] reserved4;
    
    /**
     * When non-null, the table model shows this in the port column instead of the numeric portNo.
     */
    public String portNoOrName;

    /**
     * item keeps its default of 0 and state stays null here, unlike the no-argument constructor,
     * which sets state to 0.
     */
    public CallOutQueryBean(final short slot, final short pon, final short onuNo, final short portNo) { 
        this.slot = slot;
        this.pon = pon;
        this.onuNo = onuNo;
        this.portNo = portNo;
        this.reserved1 = new byte[32] ;
        this.reserved2 = new byte[12] ;
        this.reserved3 = new byte[64] ;
        this.reserved4 = new byte[512] ;
    } 
    
    public CallOutQueryBean(){
        this.reserved1 = new byte[32] ;
        this.item = 0;
        this.slot = 0;
        this.pon = 0;
        this.onuNo = 0;
        this.portNo = 0;
        this.reserved2 = new byte[12] ;
        this.reserved3 = new byte[64] ;
        this.state = 0;
        this.reserved4 = new byte[512] ;
    }
    
    @Override
    public String toString() {
        // portNoOrName is left out of this dump. The arrays are printed element by element, so
        // reserved4 alone prints 512 values.
        return "CallOutQuery[\n" +
     ' ' + "reserved1" + " = " + Arrays.toString(reserved1) + '\n' +
     ' ' + "item" + " = " + item + '\n' +
     ' ' + "slot" + " = " + slot + '\n' +
     ' ' + "pon" + " = " + pon + '\n' +
     ' ' + "onuNo" + " = " + onuNo + '\n' +
     ' ' + "portNo" + " = " + portNo + '\n' +
     ' ' + "reserved2" + " = " + Arrays.toString(reserved2) + '\n' +
     ' ' + "reserved3" + " = " + Arrays.toString(reserved3) + '\n' +
     ' ' + "state" + " = " + state + '\n' +
     ' ' + "reserved4" + " = " + Arrays.toString(reserved4) +
                ']';
    }
    
    public int getItem() {
        return item;
    }
    
    public void setItem(final int item) {
        this.item = item;
    }
    
    public short getOnuNo() {
        return onuNo;
    }
    
    public void setOnuNo(final short onuNo) {
        this.onuNo = onuNo;
    }
    
    public short getPon() {
        return pon;
    }
    
    public void setPon(final short pon) {
        this.pon = pon;
    }
    
    public short getPortNo() {
        return portNo;
    }
    
    public void setPortNo(final short portNo) {
        this.portNo = portNo;
    }
    
    public byte[] getReserved1() {
        return reserved1;
    }
    
    /**
     * The setters for the reserved arrays store the given reference without copying it, and the
     * getters return the same array.
     */
    public void setReserved1(final byte[] reserved1) {
        this.reserved1 = reserved1;
    }
    
    public byte[] getReserved2() {
        return reserved2;
    }
    
    public void setReserved2(final byte[] reserved2) {
        this.reserved2 = reserved2;
    }
    
    public byte[] getReserved3() {
        return reserved3;
    }
    
    public void setReserved3(final byte[] reserved3) {
        this.reserved3 = reserved3;
    }
    
    public byte[] getReserved4() {
        return reserved4;
    }
     
    public void setReserved4(final byte[] reserved4) {
        this.reserved4 = reserved4;
    }
    
    public void setSlot(short slot) {
        this.slot = slot;
    }
    
    public short getSlot() {
        return slot;
    }
    
    public void setState(Integer state) {
        this.state = state;
    }
    
    public Integer getState() {
        return state;
    }
    
    
    public void setPortNoOrName(String portNoOrName)
    {
        this.portNoOrName = portNoOrName;
    }
    
    
    public String getPortNoOrName()
    {
        return portNoOrName;
    }
    
    
}
