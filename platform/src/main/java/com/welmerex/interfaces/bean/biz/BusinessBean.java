/*
 * Carries everything a config page is opened with, as serializable properties. These are the
 * device and object numbers, config identity and kind, command privilege, raw payload, chosen
 * objects and page switches. Setters store values as given. Int fields start at 0, booleans false
 * and references null, except configType and incrementalType, which have defaults. clone copies
 * the two collections that a batch may change, the ONU list and the board map, and shares every
 * other object with the original.
 */
package com.welmerex.interfaces.bean.biz;

import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * What a config page is opened on: NE, object (board, port, ONU) and their numbers, the config id
 * and type, the user's command privilege, and the objects chosen for a batch.
 */
public class BusinessBean implements Serializable, Cloneable {
    private int configID;
    private int neType;
    private int neID;
    private int boardType;
    private int objectID;
    private int boardNo;
    private int portNO;
    private CmdPrivOperId cmdPrivOperId;
    private int onuNo;
    private int operType;
    private String configName;
    /**
     * The byte array is stored and returned as is, and clone shares it, so changing its bytes
     * changes every copy.
     */
    private byte[] payLoad;
    private boolean isObjectMutiSelect;
    /**
     * With this default a new bean counts as a general config. Setting null makes isGeneralConfig
     * false.
     */
    private ConfigType configType = ConfigType.GENERAL_CONFIG;
    /** The objects chosen for a page of chosen objects; null on a page of the object it is opened on. */
    private List<Integer[]> onuList;
    private String objectName;
    /**
     * Each map is given its own HashMap on clone. The Integer keys and values are immutable, so
     * the copy is fully separate.
     */
    private Map<Integer, Integer> boardMap;
    private Object userObject;
    private String selLimit;
    private int sourceObjectType;
    /**
     * Defaults to UNAVAILABLE rather than null, so readers get a value without calling the setter
     * first.
     */
    private IncrementalType incrementalType = IncrementalType.UNAVAILABLE;
    /**
     * The tree node is shared by clone, not copied.
     */
    private DefaultMutableTreeNode root;
    /**
     * Unlike the ONU list, clone does not copy this list, so a copy and its original hold the same
     * list object.
     */
    private List<Integer> globalSupportObjectList;
    private int onuType;
    private boolean needCreate;
    private boolean supSameTypeDevice;
    private boolean isSubTableAutoInit;
    private int timeOutSeconds;
    private boolean supportExcelImport;
    private boolean fakeCommand;

    public int getConfigID() {
        return configID;
    }

    public void setConfigID(int configID) {
        this.configID = configID;
    }

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public int getNeID() {
        return neID;
    }

    public void setNeID(int neID) {
        this.neID = neID;
    }

    public int getBoardType() {
        return boardType;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public int getObjectID() {
        return objectID;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }

    public int getPortNO() {
        return portNO;
    }

    public void setPortNO(int portNO) {
        this.portNO = portNO;
    }

    public CmdPrivOperId getCmdPrivOperId() {
        return cmdPrivOperId;
    }

    public void setCmdPrivOperId(CmdPrivOperId cmdPrivOperId) {
        this.cmdPrivOperId = cmdPrivOperId;
    }

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public byte[] getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(byte[] payLoad) {
        this.payLoad = payLoad;
    }

    public boolean isIsObjectMutiSelect() {
        return isObjectMutiSelect;
    }

    public void setIsObjectMutiSelect(boolean isObjectMutiSelect) {
        this.isObjectMutiSelect = isObjectMutiSelect;
    }

    public ConfigType getConfigType() {
        return configType;
    }

    public void setConfigType(ConfigType configType) {
        this.configType = configType;
    }

    public List<Integer[]> getOnuList() {
        return onuList;
    }

    /**
     * The raw parameter lets any List in with no check on its elements. A wrong element shows up
     * only when it is read as an Integer[].
     */
    @SuppressWarnings("unchecked")
    public void setOnuList(List onuList) {
        this.onuList = onuList;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public Map<Integer, Integer> getBoardMap() {
        return boardMap;
    }

    public void setBoardMap(Map<Integer, Integer> boardMap) {
        this.boardMap = boardMap;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public String getSelLimit() {
        return selLimit;
    }

    public void setSelLimit(String selLimit) {
        this.selLimit = selLimit;
    }

    public int getSourceObjectType() {
        return sourceObjectType;
    }

    public void setSourceObjectType(int sourceObjectType) {
        this.sourceObjectType = sourceObjectType;
    }

    public IncrementalType getIncrementalType() {
        return incrementalType;
    }

    public void setIncrementalType(IncrementalType incrementalType) {
        this.incrementalType = incrementalType;
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }

    public void setRoot(DefaultMutableTreeNode root) {
        this.root = root;
    }

    public List<Integer> getGlobalSupportObjectList() {
        return globalSupportObjectList;
    }

    public void setGlobalSupportObjectList(List<Integer> globalSupportObjectList) {
        this.globalSupportObjectList = globalSupportObjectList;
    }

    public int getOnuType() {
        return onuType;
    }

    public void setOnuType(int onuType) {
        this.onuType = onuType;
    }

    public boolean isNeedCreate() {
        return needCreate;
    }

    public void setNeedCreate(boolean needCreate) {
        this.needCreate = needCreate;
    }

    public boolean isSupSameTypeDevice() {
        return supSameTypeDevice;
    }

    public void setSupSameTypeDevice(boolean supSameTypeDevice) {
        this.supSameTypeDevice = supSameTypeDevice;
    }

    public boolean isIsSubTableAutoInit() {
        return isSubTableAutoInit;
    }

    public void setIsSubTableAutoInit(boolean isSubTableAutoInit) {
        this.isSubTableAutoInit = isSubTableAutoInit;
    }

    public int getTimeOutSeconds() {
        return timeOutSeconds;
    }

    public void setTimeOutSeconds(int timeOutSeconds) {
        this.timeOutSeconds = timeOutSeconds;
    }

    public boolean isSupportExcelImport() {
        return supportExcelImport;
    }

    public void setSupportExcelImport(boolean supportExcelImport) {
        this.supportExcelImport = supportExcelImport;
    }

    public boolean isFakeCommand() {
        return fakeCommand;
    }

    public void setFakeCommand(boolean fakeCommand) {
        this.fakeCommand = fakeCommand;
    }

    public boolean isGeneralConfig() {
        // Compares by identity with the enum constant, which is exact for enums; a null configType
        // gives false.
        return configType == ConfigType.GENERAL_CONFIG;
    }

    /** A copy whose ONU list and board map are its own. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // This works only because the class implements Cloneable. It copies every field shallowly,
        // so the lines after it give the collections their own containers.
        BusinessBean copy = (BusinessBean) super.clone();
        // Only the list is new; the Integer[] arrays in it are shared. Adding to the copy's list
        // leaves the original alone, but setting copy.getOnuList().get(0)[0] = 5 changes the
        // original's first entry too.
        copy.onuList = onuList == null ? null : new ArrayList<Integer[]>(onuList);
        copy.boardMap = boardMap == null ? null : new HashMap<Integer, Integer>(boardMap);
        return copy;
    }
}
