/*
 * Customizes an alarm-reporting configuration table. preHandle reshapes the object-type selector
 * column. afterEdit rebuilds a row's nested alarm rows when its object type changes, and
 * updateData refreshes the name, level and kind text of every nested alarm row from static alarm
 * data. beforeEdit stores the cell's value in oldType and afterEdit compares against it, so the
 * two must run in that order for the same cell. getAlarmSwitchs turns the alarm types bound to a
 * board type into nested rows; table 1 never gets added rows.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.am.AlmTypeBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.staticdata.IAmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * 
 * 业务处理：告警主动上报 Extrahandle
 */
public class AlarmReportProfileExtraHandle extends AbstractExtraHandle {
  /**
   * Column index in table 0 holding the object type; preHandle, beforeEdit and afterEdit all
   * address this column.
   */
  private static final int OBJECT_TYPE_COL = 2;//	网元对象类型列
  @SuppressWarnings("unused")
  private static final int ALARM_CODE_COL = 3;//告警性能对象
  @SuppressWarnings("unused")
  private static final int OBJECT_COL = 4;//告警性能对象


  /**
   * Resolved once per instance through the NetBeans Lookup; supplies alarm type, level and kind
   * data to updateData and getAlarmSwitchs.
   */
  private IAmStaticDataProvider amStaticDataProvider = Lookup.getDefault().lookup(IAmStaticDataProvider.class);
  /**
   * Shared between beforeEdit and afterEdit; it holds only the value captured by the most recent
   * beforeEdit on the object type column.
   */
  private Object oldType;

  @Override
  public int[] getConfigIds() {
    // The handler is attached to both configuration ids returned here.
    return new int[] { 3491, 2637 };
  }

  @Override
  public boolean preHandle() {
    // 设置网元对象类型列的style，展示为 Filterable Select
    FieldElement objectTypeElement = getFieldElement(0, OBJECT_TYPE_COL);
    objectTypeElement.setStyle(FieldStyle.FILTERABLESELECT);

    // 网元类型为256时，网元对象类型只保留以下四种
    if (business.getNeType() == 256) {
      AbstractCellModel cellModel = objectTypeElement.getAttribute().getCellModel();
      if (cellModel instanceof SelectCellModel) {
        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
        // The configured items are cleared and replaced by exactly four fixed entries with values
        // 391, 699, 264 and 600.
        selectCellModel.getItems().clear();
        List<SelectItem> items = new ArrayList<>();

        SelectItem selectItem1 = new SelectItem(ResourceManager.getMessage(this.getClass(), "vcuGe391"), 391L);
        SelectItem selectItem2 = new SelectItem(ResourceManager.getMessage(this.getClass(), "ge699"), 699L);
        SelectItem selectItem3 = new SelectItem(ResourceManager.getMessage(this.getClass(), "fe264"), 264L);
        SelectItem selectItem4 = new SelectItem(ResourceManager.getMessage(this.getClass(), "fxs600"), 600L);

        items.add(selectItem1);
        items.add(selectItem2);
        items.add(selectItem3);
        items.add(selectItem4);

        selectCellModel.setItems(items);
      }
    }

    //将当前设备有能力集模板的网元对象单独加到网元对象里面去
    Map<Integer, List<Integer>> capProfBindToONUMap = Maps.newHashMap();
    List<OnuCapabilityTemplateBean> onuCapabilityBeans = new ArrayList<>();
    // The empty list is passed in and read afterwards, so the call fills it with the capability
    // templates.
    OnuCapabilitySetCache.queryOnuCapabilitySetList(onuCapabilityBeans);

    List<Integer> capOnuNOList = new ArrayList<>();
    for (OnuCapabilityTemplateBean bean : onuCapabilityBeans) {
      capOnuNOList.add(bean.getTemplateId());
    }

    // The Integer template ids are unboxed to an int array; the call fills the map from template
    // id to the ids of the network elements bound to it.
    OnuCapabilitySetCache.queryBindingNeByOnuCapabilityId(ArrayUtils.toPrimitive(capOnuNOList.toArray(new Integer[capOnuNOList.size()])), capProfBindToONUMap);

    if (!capProfBindToONUMap.isEmpty()) {
      AbstractCellModel cellModel = objectTypeElement.getAttribute().getCellModel();
      List<Serializable> items = new ArrayList<>();
      if (cellModel instanceof SelectCellModel) {
        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
        // Starts from the model's current items, so template entries are appended after what is
        // already there (for NE type 256, the four fixed entries) and then written back with
        // setItems.
        items = selectCellModel.getItems();

        for (OnuCapabilityTemplateBean onuCapabilityBean : onuCapabilityBeans) {
          List<Integer> neIds = capProfBindToONUMap.get(onuCapabilityBean.getTemplateId());
          // Only templates bound to this network element are offered. Their value is the template
          // id as a Long, like the other items, which afterEdit needs because it only builds
          // alarms for Long values.
          if ((neIds != null) && neIds.contains(business.getNeID())) {
            items.add(new SelectItem(onuCapabilityBean.getProfileName(), Long.valueOf(onuCapabilityBean.getTemplateId())));
          }
        }

        selectCellModel.setItems(items);
      }
    }

    return super.preHandle();
  }

  @Override
  public int addRowsCount(int tableIndex) {
    // Table 1 gets no added rows; every other table uses the base count.
    if (tableIndex == 1) {
      return 0;
    }
    return super.addRowsCount(tableIndex);
  }

  // 保存老的网元对象类型值
  @Override
  public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
    // Only the object type column of table 0 is recorded; every call returns true, so no edit is
    // blocked here.
    if (tableIndex == 0 && curCol == OBJECT_TYPE_COL) {
      NodeDataBean objType = getNodeDataBean(tableIndex, curRow, OBJECT_TYPE_COL);
      oldType = objType.getValue();
      return true;
    }
    return true;
  }

  // 如果网元对象类型值有改变时，对应告警性能对象循环区要进行同步
  @Override
  public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    if (tableIndex == 0 && curCol == OBJECT_TYPE_COL) {
      // 如果oldValue和newvalue值不相同，则对告警和性能进行更新赋值
      Object newType = this.getNodeDataBean(tableIndex, curRow, OBJECT_TYPE_COL).getValue();
      // A null new value also counts as a change. Example: old 391, new 699 clears the nested rows
      // and fills them with the alarms for 699, while new null clears them and leaves them empty.
      if (newType == null || !newType.equals(oldType)) {
        // The nested node of the edited row, at path {curRow}, holds the row's alarm entries.
        NodeDataBean nestBean = this.getTableNodeDataByPath(tableIndex, new int[] { curRow });
        nestBean.getNodes().clear();
        // A value that is not a Long leaves the nested rows empty after the clear above.
        if (newType != null && newType instanceof Long) {
          Long type = (Long) newType;
          List<NodeDataBean> alarms = this.getAlarmSwitchs(type.intValue());
          nestBean.setNodes(alarms);
        }
      }

      return true;
    }
    return true;
  }

  @Override
  public boolean updateData() {
    // Chooses between the full alarm name (Chinese locale) and the short name, matching the choice
    // getAlarmSwitchs makes.
    boolean isCN = MiscUtils.isLocalChina();
    NodeDataBean nestBean = this.getNodeDataBean(0);
    Collection<NodeDataBean> nestColCollection = nestBean.getNodes();
    for (NodeDataBean colBean : nestColCollection) {
      // Rows without a loop node carry no nested alarms and are skipped.
      NodeDataBean loopNode = colBean.getFirstLoopNode();
      if (loopNode != null) {
        Collection<NodeDataBean> nestColCollection2 = loopNode.getNodes();
        for (NodeDataBean nestColBean : nestColCollection2) {
          // The nested rows use the layout built by getAlarmSwitchs: child 0 is the alarm code (a
          // Long), children 3, 4 and 5 are name, level and kind.
          Long alarmCode = (Long) nestColBean.getChildAt(0).getValue();
          int almTypeId = amStaticDataProvider.getAlmTypeIdByAccessType(alarmCode.intValue());
          // -1 means no alarm type matches this code, so the row keeps its current text.
          if (almTypeId == -1) {
            continue;
          }
          AlmTypeBean almTypeById = amStaticDataProvider.getAlmTypeById(almTypeId);
          if (isCN) {
            nestColBean.getChildAt(3).setValue(almTypeById.getName());
          }
          else {
            nestColBean.getChildAt(3).setValue(almTypeById.getShortName());
          }
          nestColBean.getChildAt(4).setValue(amStaticDataProvider.getAlmLevelFullName(almTypeById.getLevel()));
          nestColBean.getChildAt(5).setValue(amStaticDataProvider.getAlmKindName(almTypeById.getAlrmKindId()));
        }
      }

    }
    return true;
  }

  private List<NodeDataBean> getAlarmSwitchs(int boardType) {
    // The access board type is first mapped to a board type id, and that id is what the alarm
    // types are looked up by.
    int boardTypeId = cmStaticDataProvider.getBoardTypeIdByAccessBoardType(boardType);
    List<Integer> almTypesByBoardType = amStaticDataProvider.getAlmTypesByBoardType(boardTypeId);
    // 该对象类型查不到告警时，汇总所有设备类型最低位为1的ONT类型的告警
    if ((business.getNeType() == 99 || business.getNeType() == 103) && boardType == 65535 && almTypesByBoardType.isEmpty()) {
      Set<Integer> allONUAlarms = new HashSet<>();
      List<OntTypeBean> allOntTypes = cmStaticDataProvider.getAllOntTypes();

      for (OntTypeBean ont : allOntTypes) {
        // Example: device type 5 (binary 101) qualifies, 4 (binary 100) does not.
        if ((ont.getDeviceType() & 1) == 1) {
          allONUAlarms.addAll(amStaticDataProvider.getAlmTypesByBoardType(ont.getUniTypeNo()));
        }
      }
      // The HashSet removes alarm types shared by several ONT types; sorting makes the row order
      // ascending regardless of set iteration order.
      almTypesByBoardType.addAll(allONUAlarms);
      Collections.sort(almTypesByBoardType);
    }

    List<AlmTypeBean> alms = new ArrayList<AlmTypeBean>();
    NodeDataBean node = null;
    List<NodeDataBean> nodes = new ArrayList<>();
    boolean isCN = MiscUtils.isLocalChina();
    for (Integer almType : almTypesByBoardType) {
      AlmTypeBean almTypeById = amStaticDataProvider.getAlmTypeById(almType.intValue());
      // Ids with no alarm type bean produce no row.
      if (almTypeById == null) {
        continue;
      }
      // Each row gets six children in the order updateData reads: code, switch (defaulting to 1),
      // an empty report node, name, level and kind.
      node = new NodeDataBean();
      node.addNode(new NodeDataBean(Long.valueOf(almTypeById.getAlarmTypeCode()), 2)); //告警类型
      node.addNode(new NodeDataBean(Integer.valueOf(1), 2));//告警开关
      node.addNode(new NodeDataBean());//告警上报

      if (isCN) {
        node.addNode(new NodeDataBean(almTypeById.getName(), 4)); //名称
      }
      else {
        node.addNode(new NodeDataBean(almTypeById.getShortName(), 4)); //名称
      }
      node.addNode(new NodeDataBean(amStaticDataProvider.getAlmLevelFullName(almTypeById.getLevel()), 4)); //级别
      node.addNode(new NodeDataBean(amStaticDataProvider.getAlmKindName(almTypeById.getAlrmKindId()), 4)); //告警种类
      nodes.add(node);

      alms.add(almTypeById);
    }

    // Returns an empty list when no alarm type resolves.
    return nodes;
  }
}
