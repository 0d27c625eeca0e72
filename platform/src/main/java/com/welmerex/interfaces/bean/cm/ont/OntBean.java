/*
 * Describes one ONU: its NE, slot, board id, PON, authorisation number and id, its type, names and
 * remark, its physical and logical serial numbers with their passwords, its authorisation mode,
 * vendor, service type, equipment id, a MAC flag and its creation time. toString gives the display
 * label, falling back on the ONU's place when it has no name. clone copies the bean and turns the
 * checked exception into an unchecked one.
 */
package com.welmerex.interfaces.bean.cm.ont;

import com.welmerex.interfaces.bean.AbstractTypeBean;

/** An ONU: its NE, slot, PON, authorisation number, type, names, serial numbers and passwords. */
public class OntBean extends AbstractTypeBean {
    /**
     * The type codes here (type, onuAuthMode, onuServiceType) are ints and start at 0 until set.
     */
    private int type;
    private int neId;
    private int slotNo;
    /**
     * The authorisation number makes the third part of the label from toString.
     */
    private int grantNo;
    /**
     * The PON port is held as ponId and fills the middle part of the toString label.
     */
    private int ponId;
    /**
     * The ONU's own id is kept apart from grantNo and from boardId.
     */
    private int id;
    private String name;
    /**
     * phySN and logicSn are two separate serial numbers, each with its own password field,
     * password and logicSnPassword.
     */
    private String phySN;
    private int boardId;
    private String logicSn;
    private String remark;
    private String friendName;
    private String password;
    private String logicSnPassword;
    private int onuAuthMode;
    private String vendorId;
    private int onuServiceType;
    private String equipmentId;
    /**
     * Its getter is named getMac rather than isMac.
     */
    private boolean mac;
    /**
     * The creation time is stored as text, so nothing here parses or checks its format.
     */
    private String createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getGrantNo() {
        return grantNo;
    }

    public void setGrantNo(int grantNo) {
        this.grantNo = grantNo;
    }

    public int getPonId() {
        return ponId;
    }

    public void setPonId(int ponId) {
        this.ponId = ponId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhySN() {
        return phySN;
    }

    public void setPhySN(String phySN) {
        this.phySN = phySN;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getLogicSn() {
        return logicSn;
    }

    public void setLogicSn(String logicSn) {
        this.logicSn = logicSn;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogicSnPassword() {
        return logicSnPassword;
    }

    public void setLogicSnPassword(String logicSnPassword) {
        this.logicSnPassword = logicSnPassword;
    }

    public int getOnuAuthMode() {
        return onuAuthMode;
    }

    public void setOnuAuthMode(int onuAuthMode) {
        this.onuAuthMode = onuAuthMode;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public int getOnuServiceType() {
        return onuServiceType;
    }

    public void setOnuServiceType(int onuServiceType) {
        this.onuServiceType = onuServiceType;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public boolean getMac() {
        return mac;
    }

    public void setMac(boolean mac) {
        this.mac = mac;
    }

    /** When the ONU was created, as a UTC "yyyy-MM-dd HH:mm:ss" text. */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /** The ONU's name; where it has none, its place "slot-PON-authorisation number". */
    @Override
    public String toString() {
        // Falls back when the name is null or empty. Example: with no name, slot 2, PON 5 and
        // authorisation number 17 give "2-5-17".
        return name != null && !name.isEmpty() ? name : slotNo + "-" + ponId + "-" + grantNo;
    }

    /** A copy of the bean. */
    @Override
    public OntBean clone() {
        try {
            // Catching the checked exception here lets callers clone without a try block, unlike
            // PortBean.clone.
            return (OntBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // The cause is kept in the IllegalStateException, so the original failure still shows.
            throw new IllegalStateException(e);
        }
    }
}
