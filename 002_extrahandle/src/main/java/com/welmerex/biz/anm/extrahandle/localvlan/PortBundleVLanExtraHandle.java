/*
 * Binds slot/port pairs to VLAN ranges for configuration 3741 using two tables. Table 0 picks the
 * slot and port; table 1 holds the start/end VLAN rows that belong to each table-0 row. preHandle
 * loads the NE's slots and ports into the slot drop-down, and dealRelatedData caches the VLAN
 * ranges already set up under configuration 1251. afterEdit refreshes the port drop-down whenever
 * a slot changes. beforeSend checks that slot/port pairs are unique and that each VLAN range is
 * ordered and lies inside one cached range, then reports all messages through handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class PortBundleVLanExtraHandle extends AbstractExtraHandle {
    private Logger logger = Logger.getLogger(PortBundleVLanExtraHandle.class);
    /**
     * 选择槽位和端口的表格控件索引
     */
    private int tableIndex1 = 0;
    /**
     * 图象框部分的表格控件索引
     */
    private int tableIndex2 = 1;
    /**
     * 选择槽位所在那一列。 在选择槽位和端口控件中
     */
    private int slotNoCol = 0;
    /**
     * 选择端口所在那一列。 在选择槽位和端口控件中
     */
    private int portNoCol = 1;
    /**
     * 起始VLAN ID那一列。 在图象框控件中
     */
    private int startVLanCol = 0;
    /**
     * 终止VLAN ID那一列。 在图象框控件中
     */
    private int endVLanCol = 1;
    /**
     * 某个设备的槽位信息
     */
    private Map<Integer, List<Integer>> slotInfoMap = null;

    /**
     * Cached rows of existing VLANs; checkVLanHasConfigured reads index 2 as the start and index 3
     * as the end, both as Long.
     */
    private List<Object[]> vlanArray;

    /**
     * 得到已有的VLAN值
     */
    private List<Object[]> getVlanArray() {
        List<Object[]> existVlanArray = new ArrayList<Object[]>();
        try {
            int neId = business.getNeID();
            // A failure is only logged and an empty list is returned, so every later VLAN check
            // then fails.
            List<Object[]> dataList = AnmObjectAccess.getVLanServiceByNeId(neId, 1251);
            existVlanArray.addAll(dataList);
        } catch (Exception e) {
            logger.error(e, e);
        }
        return existVlanArray;
    }

    public int getConfigId() {
        return 3741;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // A failed slot query makes preHandle return false; the result of dealRelatedData is
        // ignored.
        rtnValue &= initSlotData(errorList);
        dealRelatedData();
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 针对关联表
     * 
     * @return boolean
     */
    public boolean dealRelatedData() {
        vlanArray = getVlanArray();

        return super.dealRelatedData();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        int neId = business.getNeID();
        // 1,校验槽位和端口的组合不能重复
        rtnValue &= checkSoltPortUnique(errorList);
        // 2,校验起始VLAN ID应小于等于终止VLAN ID
        // 3,VLAN ID必须已在VLAN配置里存在，否则不允许绑定
        rtnValue &= checkVLan(errorList, neId);
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        if (tableIndex1 == tableIndex) {
            // 当槽位值改变时，端口值的下拉列表也随之改变
            if (curCol == slotNoCol) {
                NodeDataBean slotDataBean = getNodeDataBean(tableIndex, curRow, slotNoCol);
                if (slotDataBean != null && slotDataBean.getValue() != null) {
                    // The slot value is parsed from its string form. The port list is replaced
                    // with that slot's ports, or with an empty list for a slot that is not in the
                    // map.
                    Integer soltNo = Integer.valueOf(slotDataBean.getValue().toString());
                    if (slotInfoMap != null) {
                        List<Integer> portNos = slotInfoMap.get(soltNo);
                        if (portNos == null) {
                            portNos = new ArrayList<Integer>();
                        }
                        FieldElement fieldElement = getFieldElement(tableIndex, portNoCol);
                        AbstractCellModel cellModel = fieldElement.getCellModel();
                        if (cellModel instanceof SelectCellModel) {
                            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                            selectCellModel.setItems(portNos);
                        }
                    }
                }
            }
        }
        return rtnValue;
    }

    private boolean initSlotData(List<String> errorList) {
        boolean rtnValue = true;
        int neId = business.getNeID();
        try {
            slotInfoMap = AnmObjectAccess.getSlotDataByNeId(neId);
        } catch (Exception ex) {
            // On an exception, slotInfoMap keeps its previous value (null the first time) and the
            // slot drop-down is not filled.
            rtnValue &= false;
            errorList.add(ResourceManager.getMessage(getClass(), "tip.querySlotData"));
        }
        if (slotInfoMap == null || slotInfoMap.isEmpty()) {
            return rtnValue;
        }
        List<Integer> slotList = new ArrayList<Integer>();
        // Slot order follows the iteration order of the map's key set.
        slotList.addAll(slotInfoMap.keySet());
        // 槽位下拉选项框赋值
        FieldElement fieldElement = getFieldElement(tableIndex1, slotNoCol);
        // 获取列对应的模型
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(slotList);
        }
        return rtnValue;
    }

    private boolean checkSoltPortUnique(List<String> errorList) {
        boolean rtnValue = true;
        int tableRowCount = getTableRowCount(tableIndex1);
        // 创建缓存，将获取的槽位、端口数据放到map中
        Map<Integer, Set<Integer>> map = new HashMap<Integer, Set<Integer>>();
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean slotDataBean = getNodeDataBean(tableIndex1, row, slotNoCol);
            NodeDataBean portDataBean = getNodeDataBean(tableIndex1, row, portNoCol);
                                   
            // Messages use a 1-based row number: row index 2 puts "3" into {param1}.
            if(slotDataBean.getValue()==null){
                String tipMsg = ResourceManager.getMessage(this.getClass(), "slotIsNullMsg");
                errorList.add(tipMsg.replace("{param1}", String.valueOf(row + 1)));
                rtnValue = false;
            }
            if (portDataBean.getValue()==null){
                String tipMsg = ResourceManager.getMessage(this.getClass(), "portIsNullMsg");
                errorList.add(tipMsg.replace("{param1}", String.valueOf(row + 1)));
                rtnValue = false;
            }
            // rtnValue is shared across rows, so pairs are recorded and compared only while no
            // earlier row has failed a check.
            if (rtnValue) {
                int slotId = Integer.valueOf(slotDataBean.getValue().toString()).intValue();
                int portId = Integer.valueOf(portDataBean.getValue().toString()).intValue();

                Set<Integer> slotSet = map.get(slotId);
                if (slotSet == null) {
                    slotSet = new HashSet<Integer>();
                    slotSet.add(portId);
                    map.put(slotId, slotSet);
                } else {
                    // The first duplicate ends the scan: with rows (1,3), (2,3), (1,3), the
                    // message names row 3.
                    if (slotSet.contains(portId)) {
                        String tipMsg = ResourceManager.getMessage(this.getClass(), "slotAndPortNeedUniqueMsg");
                        errorList.add(tipMsg.replace("{param1}", String.valueOf(row + 1)));
                        return rtnValue &= false;
                    } else {
                        slotSet.add(portId);
                    }
                }
            }
        }
        return rtnValue;
    }

    private boolean checkVLan(List<String> errorList, int neId) {
        int tableCount = getTableRowCount(tableIndex1);
        for (int i = 0; i < tableCount; i++) {
            // Each table-0 row i has its own set of table-1 rows, reached through the extra index
            // i.
            int rowCount = getTableRowCount(tableIndex1, i);
            for (int row = 0; row < rowCount; row++) {
                NodeDataBean startVLanColBean = getNodeDataBean(tableIndex2, row, startVLanCol, i);
                NodeDataBean endVLanColBean = getNodeDataBean(tableIndex2, row, endVLanCol, i);
                Object startVLan = startVLanColBean.getValue();
                Object endVLan = endVLanColBean.getValue();
                // This call is not given i. A negative result stops validation with the end-VLAN
                // message for that row.
                if (handleVLanCompare(tableIndex2, row, startVLanCol, row, endVLanCol) < 0) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "endVLanCompareMsg");
                    errorList.add(tipMsg.replace("{param1}", String.valueOf(row + 1)));
                    return false;
                }
                // The first range not found in the cache stops validation with a single message.
                if (!checkVLanHasConfigured(startVLan, endVLan)) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "valnHasNotConfiguredMsg");
                    errorList.add(tipMsg);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkVLanHasConfigured(Object fromVlan, Object toVlan) {
        // The cache is null before dealRelatedData runs; both that case and an empty cell count as
        // not configured.
        if (vlanArray == null) {
            return false;
        }
        if (fromVlan == null || toVlan == null) {
            return false;
        }
        // Cell values are cast to Long, so any other type throws ClassCastException.
        long fVlan = (Long) fromVlan;
        long tVlan = (Long) toVlan;
        for (Object[] vlanObj : vlanArray) {
            long startVlan = (Long) vlanObj[2];
            long endVlan = (Long) vlanObj[3];
            // Both ends must fall inside the same cached range: with [100,200] cached, 150–180
            // passes but 150–250 fails, even if another cached range covers 201–250.
            if (fVlan >= startVlan && fVlan <= endVlan && tVlan >= startVlan && tVlan <= endVlan) {
                return true;
            }
        }
        return false;
    }

}
