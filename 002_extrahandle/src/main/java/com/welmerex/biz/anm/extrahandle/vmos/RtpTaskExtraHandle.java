/*
 * Fills the cascading select lists of sub-table 1 for configuration pages 6747 and 6749, and
 * checks that table's required cells before sending. preHandle adds the task operations. It then
 * caches the network element's boards, the ports of its business boards, its PON ports and the
 * monitor-type names, and calls dealRelatedData to read configuration 1277 into the trunk-group
 * slot options. Each afterEdit on table 1 rebuilds the options of the slot, slot port, ONU number
 * and ONU port columns from the monitor type and the cells to their left. ONU number options must
 * be built before ONU port options, because the ONT list that the first stores in ontBeans is what
 * the second reads.
 */
package com.welmerex.biz.anm.extrahandle.vmos;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class RtpTaskExtraHandle extends RelevanceAbstractExtraHandle {

  /**
   * Column indexes of sub-table 1, left to right; each column's options depend on the columns
   * before it.
   */
  private static final int SUB_MONITORINGTYPE_INDEX = 0;
  private static final int SUB_SLOTNO_INDEX = 1;
  private static final int SUB_SLOTPORTNO_INDEX = 2;
  private static final int SUB_ONUNO_INDEX = 3;
  private static final int SUB_ONUPORTNO_INDEX = 4;

  /**
   * Slot options for trunk-group rows, refilled from column 0 of configuration 1277's first table
   * on each dealRelatedData call.
   */
  private final List<SelectItem> selectItems = new ArrayList<>();
  /**
   * Monitor-type value to display name, built from the monitor-type select items in loadCachDatas
   * and read only for the null-check messages.
   */
  private Map<Long, String> types = new HashMap<>();
  /**
   * Slot number to PON ports of the network element; it supplies slots and ports for ONU_PON,
   * ONU_LAN and OLT_PORT rows.
   */
  private Map<Integer, List<PonPortInfo>> ponPortInfos = new HashMap<>();
  /**
   * Slot number to ports of business boards, from getBusinessBoard; it supplies slots for
   * INNER_PORT, FLOW and GEMPORT rows and ports for FLOW and GEMPORT rows.
   */
  private Map<Integer, List<PonPortInfo>> portInfos = new HashMap<>();
  /**
   * Boards of the network element; getBusinessBoard and setOnuNoItems both read this list.
   */
  private List<BoardBean> boardBeans = new ArrayList<>();
  /**
   * ONTs of the board that setOnuNoItems last looked up, possibly for an earlier row. It stays
   * null until the first such lookup, and setOnuPortItems offers nothing while it is null.
   */
  private OntBean[] ontBeans;
  private final ResourceBundle bundle = ResourceManager.getBundle(RtpTaskExtraHandle.class);

  @Override
  public boolean preHandle() {
    // Page 6747 gets the photo check; every other page (6749 by getConfigIds) gets the table-data
    // check.
    if (getConfigId() == 6747) {
      getPageElement().getOperations().add(OperationType.CHECK_PHOTO);
    } else {
      getPageElement().getOperations().add(OperationType.CHECK_TABLE_DATA);
    }
    getPageElement().getOperations().add(OperationType.START_TASK);
    getPageElement().getOperations().add(OperationType.STOP_TASK);
    // Caches must be filled before the first afterEdit, since the slot and port handlers read them
    // directly.
    loadCachDatas();
    // The non-short-circuit & makes dealRelatedData run even when super.preHandle returns false.
    return super.preHandle() & dealRelatedData();
  }

  @Override
  public int[] getConfigIds() {
    return new int[]{6747, 6749};
  }

  /**
   * 编辑后实现
   *
   * @param tableIndex
   * @param curRow
   * @param curCol
   * @return 是否成功
   */
  @Override
  public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    // A row whose monitor type is still empty gets no options.
    if (tableIndex == 1 && getPageData().getTableLongValue(1, curRow, SUB_MONITORINGTYPE_INDEX) != null) {
      // Each handler returns early unless the edited column is at or left of the one it feeds.
      // Edit column 0 and all four are rebuilt; edit column 3 and only the ONU port list is. ONU
      // number runs before ONU port so ontBeans is fresh.
      handleTableSlotCells(curRow, curCol);
      handleTableSlotPortCells(curRow, curCol);
      handleOnuNoCells(curRow, curCol);
      handleOnuPortCells(curRow);
    }
    return super.afterEdit(tableIndex, curRow, curCol);
  }

  /**
   * 下发前实现
   *
   * @param sendToDevice
   * @param rows
   * @return 是否成功
   */
  @Override
  public boolean beforeSend(boolean sendToDevice, int[] rows) {
    // Every row of table 1 is checked, not only the rows passed in.
    int rowCount = getPageData().getTableDataByIndex(1).getRowCount();
    List<String> errInfo = new ArrayList<>();
    boolean errFlag = true;
    for (int i = 0; i < rowCount; i++) {
      Long moniterType = getPageData().getTableLongValue(1, i,
          SUB_MONITORINGTYPE_INDEX);
      // Trunk group and inner port need only the slot column; uplink port also needs the slot
      // port. Any other non-null type needs all four columns, and rows with no monitor type are
      // skipped.
      if (Objects.equals(moniterType, Long.valueOf(DetectionPoint.TRUNK_GROUP.getValue()))
           || Objects.equals(moniterType, Long.valueOf(DetectionPoint.INNER_PORT.getValue()))) {
        //主控口,内联口则只校验框位号不为空
        int[] checkCols = {1};
        checkNullValue(i, checkCols, errInfo, moniterType);
      } else if (Objects.equals(moniterType, Long.valueOf(DetectionPoint.UPLINK_PORT.getValue()))) {
        //上联口则仅校验框位号和框位端口号不为空
        int[] checkCols = {1, 2};
        checkNullValue(i, checkCols, errInfo, moniterType);
      } else if (!Objects.isNull(moniterType)) {
        int[] checkCols = {1, 2, 3, 4};
        checkNullValue(i, checkCols, errInfo, moniterType);
      }
    }
    // Messages from all rows are gathered first, then shown together in one call.
    if (!errInfo.isEmpty()) {
      errFlag = false;
      handErrorMag(errInfo);
    }
    // super.beforeSend still runs when the check fails, because & does not short-circuit.
    return super.beforeSend(sendToDevice, rows) & errFlag;
  }

  /**
   * For each listed column that is null, fills the bundle template "errInfo" and adds it to
   * errInfo. {parm1} gets the 1-based row, {parm2} the type name from types and {parm3} the
   * 1-based column; row index 2 with column 3 gives "3" and "4".
   */
  private void checkNullValue(int curRow, int[] checkCols, List<String> errInfo, Long moniterType) {
    for (int checkCol : checkCols) {
      Long colValue = getPageData().getTableLongValue(1,
          curRow, checkCol);
      if (Objects.isNull(colValue)) {
        String errStr = bundle.getString("errInfo");
        int row = curRow + 1;
        int cur = checkCol + 1;
        String type = types.get(moniterType);
        errStr = errStr.replace("{parm1}", row + "").replace("{parm2}", type + "")
            .replace("{parm3}", cur + "");
        errInfo.add(errStr);
      }
    }
  }

  /**
   * 处理关联数据
   *
   * @return 是否成功
   */
  @Override
  public boolean dealRelatedData() {
    ConfigurationBean newConfiguration = new ConfigurationBean();
    // Reads configuration 1277 for this network element. On an error code it shows the message and
    // returns false without calling super.
    ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(
        1277, business.getNeID(), business.getNeID(), -1, -1),
        newConfiguration);
    if (!ErrorCodeUtil.isSuccess(errorCode)) {
      handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
      return false;
    }
    // Each row's column-0 value becomes one option, labelled with its decimal text. The list is
    // cleared first, so repeated calls don't pile up duplicates.
    TableDataBean tableData = newConfiguration.getPageData().getTableData(0);
    if (tableData != null) {
      selectItems.clear();
      int rowCount = tableData.getRowCount();
      for (int i = 0; i < rowCount; i++) {
        // The cast assumes column 0 holds Long values.
        Long value = (Long) tableData.getNodeData(i, 0).getValue();
        selectItems.add(new SelectItem(value.toString(), value.intValue()));
      }
    }
    return super.dealRelatedData();
  }

  private void handleTableSlotCells(int curRow, int col) {
    // Slot options depend only on the monitor type, so they are rebuilt only when column 0 is
    // edited.
    if (col != 0) {
      return;
    }
    Long monitorType = getPageData().getTableLongValue(1,
        curRow, SUB_MONITORINGTYPE_INDEX);
    NodeDataBean slotDataBean = getNodeDataBean(1, curRow,
        SUB_SLOTNO_INDEX, new int[]{getSelectMainRow()});
    AbstractCellModel slotCellModel = slotDataBean.getAtrribute().getCellModel();
    List<SelectItem> slotItems = new ArrayList<>();
    // monitorType is non-null here because afterEdit skips rows whose type is empty.
    DetectionPoint detectionPoint = DetectionPoint.getDetectionPoint(monitorType.intValue());
    switch (detectionPoint) {
      case TRUNK_GROUP:
        selectItems.forEach(selectItem -> slotItems.add(selectItem));
        break;
      case UPLINK_PORT:
        try {
          List<BoardBean> upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(
              business.getNeID());
          upLinkBoardBeans.forEach(upLinkBoardBean -> slotItems.add(
              new SelectItem(upLinkBoardBean.getSlotNo().toString(),
                  upLinkBoardBean.getSlotNo())));
        } catch (IceException | BeanAdaptException | QueryException ex) {
          // A failed query leaves slotItems empty, so the placeholder option is used.
          Exceptions.printStackTrace(ex);
        }
        break;
      case ONU_PON:
      case ONU_LAN:
      case OLT_PORT:
        // HashMap keys come in no set order; the sort below puts the slots in ascending order.
        ponPortInfos.entrySet()
            .stream()
            .map(entry -> entry.getKey())
            .forEachOrdered(key -> slotItems.add(new SelectItem(key.toString(), key)));
        break;
      case INNER_PORT:
      case FLOW:
      case GEMPORT:
        portInfos.entrySet()
            .stream()
            .map(entry -> entry.getKey())
            .forEachOrdered(key -> slotItems.add(new SelectItem(key.toString(), key)));
        break;
      default:
        break;
    }
    // An empty list gets a single placeholder with an empty label and value 65535, so the cell
    // always has an option.
    if (slotItems.isEmpty()) {
      slotItems.add(new SelectItem("", 65535));
    }
    // Sorts by value ascending; the cast assumes every option value is an Integer, as all the
    // options built here are.
    slotItems.sort((o1, o2) -> (Integer) o1.getValue() - (Integer) o2.getValue());
    // Reuses the cell's SelectCellModel when there is one; otherwise it installs a new model
    // holding the options.
    if (slotCellModel instanceof SelectCellModel) {
      ((SelectCellModel) slotCellModel).setItems(slotItems);
    } else {
      SelectCellModel slotCellModeltem = new SelectCellModel();
      slotCellModeltem.setItems(slotItems);
      slotDataBean.getAtrribute().setCellModel(slotCellModeltem);
    }
  }

  private void handleTableSlotPortCells(int curRow, int curCol) {
    // Slot-port options depend on the type and the slot, so they are rebuilt on edits of column 0
    // or 1.
    if (curCol != 0 && curCol != 1) {
      return;
    }
    Long monitorType = getPageData().getTableLongValue(1,
        curRow, SUB_MONITORINGTYPE_INDEX);
    Long slotValue = getPageData().getTableLongValue(1, curRow,
        SUB_SLOTNO_INDEX);
    NodeDataBean slotPortDataBean = getNodeDataBean(1, curRow,
        SUB_SLOTPORTNO_INDEX, new int[]{getSelectMainRow()});
    AbstractCellModel slotPortCellModel = slotPortDataBean.getAtrribute().getCellModel();
    List<SelectItem> portItems = new ArrayList<>();
    // The cell is unlocked first, so switching away from a type that locked it makes it editable
    // again.
    setColEditable(1, curRow, SUB_SLOTPORTNO_INDEX, true,
        getSelectMainRow());
    DetectionPoint detectionPoint = DetectionPoint.getDetectionPoint(monitorType.intValue());
    switch (detectionPoint) {
      case TRUNK_GROUP:
      case INNER_PORT:
        // Trunk-group and inner-port rows have no slot port: the cell is set to 65535 and locked,
        // and its list gets only the placeholder.
        setTableCellValue(1, curRow, SUB_SLOTPORTNO_INDEX,
            65535, getSelectMainRow());
        setColEditable(1, curRow, SUB_SLOTPORTNO_INDEX,
            false, getSelectMainRow());
        break;
      case UPLINK_PORT:
        setSlotPortItemsFromUpLinkPorts(slotValue, portItems);
        break;
      case ONU_PON:
      case ONU_LAN:
      case OLT_PORT:
        setSlotPortItemsFromPonPort(slotValue, portItems);
        break;
      case FLOW:
      case GEMPORT:
        // FLOW and GEMPORT ports come from the business-board cache for the chosen slot; an
        // unknown or empty slot adds nothing.
        if (slotValue != null) {
          List<PonPortInfo> ponPortInfo = portInfos.get(slotValue.intValue());
          if (ponPortInfo != null) {
            ponPortInfo.forEach(ponPortInfo1 -> portItems.add(
                new SelectItem(ponPortInfo1.getPortName(), ponPortInfo1.getPortNo())));
          }
        }
        break;
      default:
        break;
    }
    if (portItems.isEmpty()) {
      portItems.add(new SelectItem("", 65535));
    }
    portItems.sort((o1, o2) -> (Integer) o1.getValue() - (Integer) o2.getValue());
    if (slotPortCellModel instanceof SelectCellModel) {
      ((SelectCellModel) slotPortCellModel).setItems(portItems);
    } else {
      SelectCellModel slotPortCellModelTem = new SelectCellModel();
      slotPortCellModelTem.setItems(portItems);
      slotPortDataBean.getAtrribute().setCellModel(slotPortCellModelTem);
    }
  }

  /**
   * Offers each uplink port of the network element whose name text contains the slot number's
   * decimal text. Slot 3, for example, matches any name containing "3". Query failures are printed
   * and add nothing.
   */
  private void setSlotPortItemsFromUpLinkPorts(Long slotValue, List<SelectItem> portItems) {
    try {
      Map<Integer, String> upLinkPorts = AnmObjectAccess.getUpLinkPorts(business.getNeID());
      upLinkPorts.entrySet().forEach(entry -> {
        Integer key = entry.getKey();
        String value = entry.getValue();
        if (value.contains(String.valueOf(slotValue))) {
          portItems.add(new SelectItem(value, key));
        }
      });
    } catch (IceException | BeanAdaptException | QueryException | NullValueException ex) {
      Exceptions.printStackTrace(ex);
    }
  }

  /**
   * Adds the cached PON ports of the given slot, each labelled by port name and valued by port
   * number; a null or unknown slot adds nothing.
   */
  private void setSlotPortItemsFromPonPort(Long slotValue, List<SelectItem> portItems) {
    if (slotValue != null) {
      List<PonPortInfo> ponPortInfo = ponPortInfos.get(slotValue.intValue());
      if (ponPortInfo != null) {
        ponPortInfo.forEach(ponPortInfo1 -> portItems.add(
            new SelectItem(ponPortInfo1.getPortName(), ponPortInfo1.getPortNo())));
      }
    }
  }

  private void handleOnuNoCells(int curRow, int curCol) {
    // ONU options depend on the type, slot and slot port, so edits of columns 0 to 2 rebuild them.
    if (curCol != 0 && curCol != 1
            && curCol != 2) {
      return;
    }
    Long monitorType = getPageData().getTableLongValue(1,
        curRow, SUB_MONITORINGTYPE_INDEX);
    NodeDataBean onuNoDataBean = getNodeDataBean(1, curRow,
        SUB_ONUNO_INDEX, new int[]{getSelectMainRow()});
    AbstractCellModel onuNoCellModel = onuNoDataBean.getAtrribute().getCellModel();
    List<SelectItem> onuNoItems = new ArrayList<>();
    setColEditable(1, curRow, SUB_ONUNO_INDEX, true,
        getSelectMainRow());
    DetectionPoint detectionPoint = DetectionPoint.getDetectionPoint(monitorType.intValue());
    switch (detectionPoint) {
      // Types without an ONU get the value 65535 and a locked cell, as with the slot port.
      case TRUNK_GROUP:
      case UPLINK_PORT:
      case OLT_PORT:
      case INNER_PORT:
        setTableCellValue(1, curRow, SUB_ONUNO_INDEX,
            65535, getSelectMainRow());
        setColEditable(1, curRow, SUB_ONUNO_INDEX, false,
            getSelectMainRow());
        break;
      default:
        setOnuNoItems(curRow, onuNoItems);
        break;
    }
    if (onuNoItems.isEmpty()) {
      onuNoItems.add(new SelectItem("", 65535));
    }
    onuNoItems.sort((o1, o2) -> (Integer) o1.getValue() - (Integer) o2.getValue());
    if (onuNoCellModel instanceof SelectCellModel) {
      ((SelectCellModel) onuNoCellModel).setItems(onuNoItems);
    } else {
      SelectCellModel slotPortCellModelTem = new SelectCellModel();
      slotPortCellModelTem.setItems(onuNoItems);
      onuNoDataBean.getAtrribute().setCellModel(slotPortCellModelTem);
    }
  }

  /**
   * Looks up the board in the cached board list by slot and queries its ONTs into ontBeans. It
   * offers the grant number of each ONT whose PON id equals the chosen slot port. With no slot, or
   * no matching board, ontBeans keeps its earlier value.
   */
  private void setOnuNoItems(int curRow, List<SelectItem> onuNoItems) {
    try {
      Long slotNo = getPageData().getTableLongValue(1, curRow,
          SUB_SLOTNO_INDEX);
      Long slotPortNo = getPageData().getTableLongValue(1,
          curRow, SUB_SLOTPORTNO_INDEX);
      if (slotNo != null) {
        BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boardBeans, slotNo.intValue());
        if (boardBean != null) {
          ontBeans = AnmObjectAccess.getONTByBoard(boardBean.getObjId());
          for (OntBean ontBean : ontBeans) {
            // With no slot port chosen, no ONT matches, but ontBeans has still been replaced.
            if (slotPortNo != null && ontBean.getPonId() == slotPortNo.longValue()) {
              Integer grantNo = ontBean.getGrantNo();
              onuNoItems.add(new SelectItem(grantNo.toString(), grantNo));
            }
          }
        }
      }
    } catch (IceException | QueryException ex) {
      Exceptions.printStackTrace(ex);
    }
  }

  //按监控类型设置ONU端口号的可选项,不适用的类型设为无效值并不可编辑
  private void handleOnuPortCells(int curRow) {
    Long monitorType = getPageData().getTableLongValue(1, curRow,
        SUB_MONITORINGTYPE_INDEX);
    NodeDataBean onuPortDataBean = getNodeDataBean(1, curRow,
        SUB_ONUPORTNO_INDEX, new int[]{getSelectMainRow()});
    AbstractCellModel onuPortCellModel = onuPortDataBean.getAtrribute().getCellModel();
    List<SelectItem> onuPortItems = new ArrayList<>();
    setColEditable(1, curRow, SUB_ONUPORTNO_INDEX, true,
        getSelectMainRow());
    DetectionPoint detectionPoint = DetectionPoint.getDetectionPoint(monitorType.intValue());
    switch (detectionPoint) {
      case TRUNK_GROUP:
      case UPLINK_PORT:
      case OLT_PORT:
      case INNER_PORT:
        setTableCellValue(1, curRow, SUB_ONUPORTNO_INDEX,
            65535, getSelectMainRow());
        setColEditable(1, curRow, SUB_ONUPORTNO_INDEX,
            false, getSelectMainRow());
        break;
      // ONU_PON rows get a single option, value 0, labelled from the bundle key "ponPort".
      case ONU_PON:
        String name = bundle.getString("ponPort");
        onuPortItems.add(new SelectItem(name, 0));
        break;
      case FLOW:
      case GEMPORT:
        // FLOW and GEMPORT rows get ports 1 to 64.
        for (int i = 1; i < 65; i++) {
          onuPortItems.add(new SelectItem(String.valueOf(i), i));
        }
        break;
      default:
        // ONU_LAN and any other type take the ports from the chosen ONT's board view.
        setOnuPortItems(curRow, onuPortItems);
        break;
    }
    if (onuPortItems.isEmpty()) {
      onuPortItems.add(new SelectItem("", 65535));
    }
    onuPortItems.sort((o1, o2) -> (Integer) o1.getValue() - (Integer) o2.getValue());
    if (onuPortCellModel instanceof SelectCellModel) {
      ((SelectCellModel) onuPortCellModel).setItems(onuPortItems);
    } else {
      SelectCellModel onuPortCellModelTem = new SelectCellModel();
      onuPortCellModelTem.setItems(onuPortItems);
      onuPortDataBean.getAtrribute().setCellModel(onuPortCellModelTem);
    }
  }

  /**
   * Finds the ONT in ontBeans whose grant number and PON id match the row's ONU number and slot
   * port; the last match wins. It offers the ports of that ONT type's first board view whose
   * business type is 0.
   */
  private void setOnuPortItems(int curRow, List<SelectItem> onuPortItems) {
    Long onuNo = getPageData().getTableLongValue(1, curRow,
        SUB_ONUNO_INDEX);
    Long slotPortNo = getPageData().getTableLongValue(1,
        curRow,
        SUB_SLOTPORTNO_INDEX);
    // With no match this empty OntBean's type is used for the view lookup.
    OntBean selectOntBean = new OntBean();
    if (ontBeans != null) {
      for (OntBean ontBean : ontBeans) {
        if (onuNo != null && slotPortNo != null
            && ontBean.getGrantNo() == onuNo.longValue()
            && ontBean.getPonId() == slotPortNo.longValue()) {
          selectOntBean = ontBean;
        }
      }
      List<BoardViewBean> views = new ArrayList<>();
      IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
      dataModel.getBoardViews(selectOntBean.getType(), views);
      List<PortBean> lstPorts;
      // An ONT type with no board view gives no ports, so the placeholder is used.
      if (views.isEmpty()) {
        lstPorts = new ArrayList<>();
      } else {
        lstPorts = views.get(0).getPortBeans();
      }
      lstPorts.forEach(portBean -> {
        int portBizType = cmStaticDataProvider.getONUPortBizType(portBean.getPortTypeId());
        if (portBizType == 0) {
          onuPortItems.add(new SelectItem(portBean.getPortName(), portBean.getPortNo()));
        }
      });
    }
  }

  private void queryCurrentBoards(int neId) throws IceException, BeanAdaptException,
      QueryException {
    // Replaces the cached board list; getBusinessBoard reads it, so it must run first.
    boardBeans = CmService.queryBoardsByNeId(neId);
  }

  private void loadCachDatas() {
    try {
      // Each call depends on the one before only through boardBeans, but a failure skips all later
      // steps and leaves their fields at their previous values.
      queryCurrentBoards(business.getNeID());
      portInfos = getBusinessBoard();
      ponPortInfos = AnmObjectAccess.getPonPortByNeId(business.getNeID());
      // Field (1, 0) is the monitor type column. Its items build the value-to-name map used in the
      // null-check messages. On a query failure the error is only printed, and the fields set
      // after the failing call keep their empty defaults.
      SelectCellModel cellModel = (SelectCellModel) getPageElement().getFieldElement(
          1, 0).getCellModel();
      List<Serializable> items = cellModel.getItems();
      items.forEach(item -> {
        String name = ((SelectItem) item).getName();
        // The cast assumes the monitor-type options hold Long values, matching getTableLongValue.
        Long value = (Long) ((SelectItem) item).getValue();
        types.put(value, name);
      });
    } catch (IceException | BeanAdaptException | QueryException | NullValueException ex) {
      Exceptions.printStackTrace(ex);
    }
  }

  /**
   * Builds slot number to port list for the cached boards that cmStaticDataProvider marks as
   * business boards. The ports come from every board view of the board's type.
   */
  private Map<Integer, List<PonPortInfo>> getBusinessBoard() throws IceException,
      BeanAdaptException, QueryException {
    Map<Integer, List<PonPortInfo>> slotBeanMap = new HashMap<>();
    boardBeans.forEach(boardBean -> {
      boolean businessBoard = cmStaticDataProvider.isBusinessBoard(boardBean.getBoardType());
      if (businessBoard) {
        int slotNo = boardBean.getSlotNo();
        List<PonPortInfo> portList = new ArrayList<>();
        List<BoardViewBean> boardViews = new ArrayList<>();
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        dataModel.getBoardViews(boardBean.getBoardType(), boardViews);
        for (BoardViewBean boardViewBean : boardViews) {
          List<PortBean> ports = boardViewBean.getPortBeans();
          for (PortBean port : ports) {
            PonPortInfo ponPortInfo = new PonPortInfo();
            ponPortInfo.setBoardName(boardBean.getBoardDisplayName());
            ponPortInfo.setPortName(port.getPortName());
            ponPortInfo.setPortNo(port.getPortNo());
            ponPortInfo.setPortType(port.getPortTypeId());
            ponPortInfo.setSlotNo(slotNo);
            portList.add(ponPortInfo);
          }
        }
        // Boards whose views yield no ports are left out, so every slot offered from this map has
        // at least one port.
        if (!portList.isEmpty()) {
          slotBeanMap.put(slotNo, portList);
        }
      }
    });
    return slotBeanMap;
  }

  @Override
  protected List<BusinessRelevanceBean> createRelevanceBeans() {
    List<BusinessRelevanceBean> relevances = new ArrayList<>();
    // Links this network element with configurations 556 and 1277; 1277 is the one dealRelatedData
    // reads.
    relevances.add(createRelevanceBean(business.getNeID(), 556, 1277));

    return relevances;
  }

}
