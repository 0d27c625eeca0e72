/*
 * Describes one shelf: its id, its number, its type and the list of slots it holds. Each slot can
 * carry the board that sits in it, which links the shelf to its boards.
 */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractTypeBean;

import java.util.List;

/** A shelf: id, number, type and slots. */
public class ShelfBean extends AbstractTypeBean {
    private int shelfId;
    private Integer shelfType;
    /**
     * The list is stored and returned as it is, so a change made to it through the getter shows in
     * the bean.
     */
    private List<SlotBean> slotBeans;
    /**
     * The shelf number is kept apart from shelfId, and the accessors keep the spelling getSheflNo
     * and setSheflNo.
     */
    private int sheflNo;

    public int getShelfId() {
        return shelfId;
    }

    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }

    public Integer getShelfType() {
        return shelfType;
    }

    public void setShelfType(Integer shelfType) {
        this.shelfType = shelfType;
    }

    public List<SlotBean> getSlotBeans() {
        return slotBeans;
    }

    public void setSlotBeans(List<SlotBean> slotBeans) {
        this.slotBeans = slotBeans;
    }

    public int getSheflNo() {
        return sheflNo;
    }

    public void setSheflNo(int sheflNo) {
        this.sheflNo = sheflNo;
    }
}
