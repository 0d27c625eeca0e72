/*
 * Fills the port column of an ARP table with the current network element's uplink ports, plus a
 * block of trunk entries for four NE types, and for NE type 220 renames the item whose value is
 * 153. If the uplink port query fails, the error is reported through handErrorMag and preHandle
 * returns false, but the NE 220 renaming still runs afterwards.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.cm.IPortFilter;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class ArpTableExtraHandle extends AbstractExtraHandle {
    private static final int PORT_SLOT_COL = 5;//端口列
    /**
     * First trunk number; the loop below covers 21 through 512.
     */
    private static final int BASIC_NUMBER = 21;//初始（固定）子接口号
    /**
     * Bundle supplying the trunkNo name template used for the trunk entries.
     */
    private static ResourceBundle resource = ResourceManager.getBundle(ArpTableExtraHandle.class);

    @Override
    public int getConfigId() {
        return 4226;
    }
    
  @Override
  public boolean preHandle() {
    boolean rtnValue = true;
    List<String> errorList = new ArrayList<>();

    FieldElement fieldElement = this.getFieldElement(0, PORT_SLOT_COL);
    int neId = business.getNeID();
    int neType = business.getNeType();
    
    // 设置端口列的下拉框
    rtnValue = addVlanUplinkPort(neId, neType, fieldElement, null, errorList);
    if (!rtnValue) {
        this.handErrorMag(errorList);
    }

    if (business.getNeType() == 220) {
      AbstractCellModel cellModel = fieldElement.getAttribute().getCellModel();
      if (cellModel instanceof SelectCellModel) {
        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
        for (Serializable obj : selectCellModel.getItems()) {
          if (obj instanceof SelectItem) {
            SelectItem selectItem = (SelectItem) obj;
            // The item value is parsed from its string form, and the Integer unboxes so the
            // comparison is numeric; a non-numeric value would throw NumberFormatException.
            if (Integer.valueOf(selectItem.getValue().toString()) == 153) {
              selectItem.setName(ResourceManager.getMessage(this.getClass(), "selectItem153"));
            }
          }
        }
      }
    }

    return rtnValue;
  }
    
    
    
    /**
     * FUNCTION: 添加VLAN分区点位口
     * INPUT: 网元ID，网元类型，下拉框所在列，过滤器，错误信息列表
     * OUTPUT: 成功返回TRUE，查询上行端口失败返回FALSE
     */
    private boolean addVlanUplinkPort(int neId, int neType, FieldElement fieldElement, IPortFilter filter, List<String> errorList) {
        Map<Integer, String> portMap = null;
        try {
            // 未过滤端口信息
            portMap = AnmObjectAccess.getUpLinkPortsWithEthernet(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "qureyUplinkPortErrorMsg") + msg;
            errorList.add(errorMsg);
            return false;
        }
        // Starts from the model's existing items so ports are appended; if the model is not a
        // SelectCellModel, the built list is never stored.
        List<Serializable> items = new ArrayList<>();
        AbstractCellModel cellModel = fieldElement.getCellModel();
        SelectCellModel selectCellModel = null;
        if (cellModel instanceof SelectCellModel) {
            
            selectCellModel = (SelectCellModel) cellModel;
            items = selectCellModel.getItems();
        }

        if(portMap != null){
            for(Map.Entry<Integer, String> entry : portMap.entrySet()){
                String name = entry.getValue();
                // The port map key becomes the item's Long value and the map value its display
                // name.
                Long value = entry.getKey().longValue();
                items.add(new SelectItem(name, value));
            }
        }
        
        // 这些网元类型的上行端口应该加上TRUNK口。
        if (neType == 504 || neType == 253 || neType == 505 || neType == 503) {
            // 顺次添加Trunk口
            for (int i = BASIC_NUMBER; i < 513; i++) { // 21~512
                // A.添加子接口号
                String name = resource.getString("trunkNo").replace("{param}", i + "");
                // B.添加编号
                Long value = i + 562L;
                items.add(new SelectItem(name, value));
            }
        }
        if (selectCellModel != null) {
            selectCellModel.setItems(items);
        }

        return true;
    }
}
