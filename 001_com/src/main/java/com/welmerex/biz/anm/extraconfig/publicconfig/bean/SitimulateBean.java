package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.interfaces.DefaultBean;

/**
 * Bean whose id is packed from its frame, slot, PON, ONU and port numbers.
 */
public class SitimulateBean extends DefaultBean<Long>
{
    private short frameNo;
    
    public short slot;
    public short pon;
    public short onuNo;
    public short portNo;

    @Override
    public Long getId()
    {
        // Two beans with the same five location values get the same id.
        return calculateID( frameNo, slot, pon, onuNo, portNo);
    }
    
    public short getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(short frameNo) {
		this.frameNo = frameNo;
	}
    /**
     * 计算ID通过设备ID.
     * 
     * @param slot
     *            槽位编号
     * @param pon
     *            pon号编号
     * @param onu
     *            ONU编号
     * @param port
     *            端口编号
     * @return ID
     */
    public static long calculateID(long slot, long pon, long onu, long port)
    {
        // Same packing with frame 0.
        return calculateID( 0L,slot, pon, onu, port);
    }

    /**
     * 计算ID通过设备ID.
     * 
     * @param frame
     *            框号
     * @param slot
     *            槽号
     * @param pon
     *            pon号
     * @param onu
     *            ONU号
     * @param port
     *            端口号
    * @return ID
     */
    public static long calculateID(long frame,long slot, long pon, long onu, long port)
    {
        // Each field takes 12 bits, with frame starting at bit 48. For example slot 1, pon 2, onu
        // 3 and port 4 give 0x1002003004. A value above 4095 spills into the next field, and a
        // negative value sets all higher bits.
        return frame <<48 | slot <<36 | pon<<24 | onu<<12 | port;
    }

}
