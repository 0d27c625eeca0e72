/*
 * A row bean for starting a call-out test, extending SitimulateBean and setting its slot, pon,
 * onuNo and portNo fields. Besides the address fields it holds fixed-size reserved byte buffers
 * and a 32-char phone array. It also keeps the readable telStr and portNoOrName strings that
 * CallOutStartTableModel shows in place of the raw values.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

public class CallOutStartBean extends SitimulateBean
{
    
    /**
     * This constructor runs the no-argument constructor first, so the buffers and defaults exist
     * before the four address fields are overwritten.
     */
    public CallOutStartBean(short slot, short pon, short onuNo, short portNo)
    {
        this();
        this.slot = slot;
        this.pon = pon;
        this.onuNo = onuNo;
        this.portNo = portNo;
    }
    
    /**
     * The defaults are a timeout of 120, which lies inside the 60 to 300 range
     * CallOutStartTableModel.validate accepts, and a state of 1, which the table shows through the
     * testNotStart text.
     */
    public CallOutStartBean()
    {
        this.slot = 0;
        this.pon = 0;
        this.onuNo = 0;
        this.portNo = 0;
        this.reserved2 = new byte[12];
        this.tel = new char[32];
        this.timeout = 120;
        this.reserved3 = new byte[64];
        this.state = (short) 1;
        this.reserved4 = new byte[512];
    }
    
    /**
     * Item count, starting at 0.
     */
    public int item = 0;
    
    /**
     * Unlike the other buffers, this one is set at its declaration. Because every constructor runs
     * the no-argument one, all the buffers are non-null after construction.
     */
    public byte[] reserved1 = new byte[32];
    
    public byte[] reserved2;
    
    /**
     * tel and telStr are not synchronised by their setters; CallOutStartTableModel.setValueAt
     * writes both.
     */
    public char tel[];
    
    /**
     * Boxed, so it can hold null, which the table's validate rejects.
     */
    public Integer timeout;
    
    public byte[] reserved3;
    
    public Short state;
    
    public byte[] reserved4;
    
    private String telStr;
    
    /**
     * When this is non-null, the table shows it in the port column instead of portNo.
     */
    public String portNoOrName;
    
    public int getItem()
    {
        return item;
    }
    
    public void setItem(int item)
    {
        this.item = item;
    }
    
    public short getOnuNo()
    {
        return onuNo;
    }
    
    public void setOnuNo(short onuNo)
    {
        this.onuNo = onuNo;
    }
    
    public short getPon()
    {
        return pon;
    }
    
    public void setPon(short pon)
    {
        this.pon = pon;
    }
    
    public short getPortNo()
    {
        return portNo;
    }
    
    public void setPortNo(short portNo)
    {
        this.portNo = portNo;
    }
    
    public byte[] getReserved1()
    {
        return reserved1;
    }
    
    public void setReserved1(byte[] reserved1)
    {
        this.reserved1 = reserved1;
    }
    
    public byte[] getReserved2()
    {
        return reserved2;
    }
    
    public void setReserved2(byte[] reserved2)
    {
        this.reserved2 = reserved2;
    }
    
    public byte[] getReserved3()
    {
        return reserved3;
    }
    
    public void setReserved3(byte[] reserved3)
    {
        this.reserved3 = reserved3;
    }
    
    public byte[] getReserved4()
    {
        return reserved4;
    }
    
    public void setReserved4(byte[] reserved4)
    {
        this.reserved4 = reserved4;
    }
    
    public short getSlot()
    {
        return slot;
    }
    
    public void setSlot(short slot)
    {
        this.slot = slot;
    }
    
    public Short getState()
    {
        return state;
    }
    
    public void setState(Short state)
    {
        this.state = state;
    }
    
    /**
     * The array itself is returned, so changes to it by the caller reach this bean.
     */
    public char[] getTel()
    {
        return tel;
    }
    
    public void setTel(char[] tel)
    {
        this.tel = tel;
    }

    public String getTelStr()
    {
        return telStr;
    }

    public void setTelStr(String telStr)
    {
        this.telStr = telStr;
    }

    public Integer getTimeout()
    {
        return timeout;
    }

    public void setTimeout(Integer timeout)
    {
        this.timeout = timeout;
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
