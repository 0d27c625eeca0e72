/*
 * Mutable holder for one PVC VLAN member, identified by its slot, port and PVC numbers. It is the
 * element type of the list that PVCVlanInforExtraHandle decodes from cell bytes and loads into the
 * dialog.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

/**
 * AN50061516 PVC VLAN member POJO bean.
 */
public class PVCVlanMemberBean {
    
    private int slotNo;
    
    private int portNo;
    
    private int pvcNo;
    
    public PVCVlanMemberBean(int slotNo, int portNo, int pvcNo) {
        this.slotNo = slotNo;
        this.portNo = portNo;
        this.pvcNo = pvcNo;
    }
    
    /**
     * Leaves slot, port and PVC at 0 until the setters are called.
     */
    public PVCVlanMemberBean() {
    
    }
    public int getPvcNo() {
    
        return pvcNo;
    }

    public void setPvcNo(int pvcNo) {
    
        this.pvcNo = pvcNo;
    }

    public int getPortNo() {
    
        return portNo;
    }

    public void setPortNo(int portNo) {
    
        this.portNo = portNo;
    }

    public int getSlotNo() {
    
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
    
        this.slotNo = slotNo;
    }
    
    public Object[] getPropertyObjectArray() {
		// Values are in slot, port, PVC order and are boxed as Integer.
		return new Object[] { slotNo, portNo, pvcNo };
	}
}
