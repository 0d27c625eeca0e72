/*
 * Carries everything IBuzTableUICreator.createUI reads to build a business-table view. This covers
 * the NE and its type, the object and its board, port and ONU numbers, the command id and action
 * name, the page list and raw payloads. It is a mutable bean with no logic, so the caller must set
 * all the fields the creator needs before handing it over.
 */
package com.welmerex.interfaces.anm.operationtree;

import java.util.List;
import java.util.Map;

/** What a business-table window needs: the object, the pages to show and the selected one. */
public class BuzTableUIParm {
    private int neId;
    private int neType;
    private int objId;
    /**
     * A position in lstPage; with three pages only 0 to 2 refer to a page, and nothing here checks
     * the bound.
     */
    private int selIndex;
    /**
     * Like neType and onuType, an int code with no check; each reads 0 when unset.
     */
    private int sourceObjectType;
    private int boardNo;
    private int portNo;
    private int onuNo;
    private int onuType;
    /**
     * A boxed Long, so it may be null, unlike the int fields. IBuzMenuProvider takes command ids
     * as a primitive long, and unboxing a null value there throws a NullPointerException.
     */
    private Long cmdId;
    private String actionName;
    /**
     * The same CmdPageBean type that CmdLeafParm holds and IBuzMenuProvider's page lookups return.
     */
    private List<CmdPageBean> lstPage;
    /**
     * Byte payloads by Integer key; the map and its arrays are kept by reference, so changes by
     * the caller show in this bean.
     */
    private Map<Integer, byte[]> mapPayLoad;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    public int getSourceObjectType() {
        return sourceObjectType;
    }

    public void setSourceObjectType(int sourceObjectType) {
        this.sourceObjectType = sourceObjectType;
    }

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }

    public int getOnuType() {
        return onuType;
    }

    public void setOnuType(int onuType) {
        this.onuType = onuType;
    }

    public Long getCmdId() {
        return cmdId;
    }

    public void setCmdId(Long cmdId) {
        this.cmdId = cmdId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public List<CmdPageBean> getLstPage() {
        return lstPage;
    }

    public void setLstPage(List<CmdPageBean> lstPage) {
        this.lstPage = lstPage;
    }

    public Map<Integer, byte[]> getMapPayLoad() {
        return mapPayLoad;
    }

    public void setMapPayLoad(Map<Integer, byte[]> mapPayLoad) {
        this.mapPayLoad = mapPayLoad;
    }
}
