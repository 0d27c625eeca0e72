/*
 * Keeps a snapshot of table cell values in nested maps keyed by row, then column, so subclasses
 * can read and rewrite values apart from the live nodes. updateData refreshes the snapshot, builds
 * cell models, runs the base update and then calls renderValue. afterEdit re-renders, and
 * afterAddNewRows rebuilds cell models. Both hook methods are empty here and take effect only when
 * a subclass overrides them. getNodeCachedValue and setNodeCachedValue send table index 0 to the
 * first map and 1 to the second.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.vdsl;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.MapUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachedHandler extends DefaultHandler {

  protected Map<Integer, Map<Integer, Object>> firstDataMap = new ConcurrentHashMap<Integer,Map<Integer,Object>>();

  protected Map<Integer, Map<Integer, Object>> secondDataMap = new ConcurrentHashMap<Integer,Map<Integer,Object>>();

  @Override
  public boolean updateData() {
    // saveData runs before super.updateData, so the snapshot is taken from the nodes as they stand
    // before the base update; renderValue runs last so its output lands on the updated nodes.
    saveData();
    initCellModel();
    super.updateData();
    renderValue();
    return true;
  }

  public void saveData() {
    // Both maps are emptied first so rows removed since the previous call do not linger.
    MapUtils.clearMap(firstDataMap);
    MapUtils.clearMap(secondDataMap);
    for (int i = 0; i < this.getTableRowCount(0); i++) {
      NodeDataBean secondTableNode = this.getSecondTableNode(i);
      for (int j = 0; j < this.getTableColCount(0); j++) {
        NodeDataBean nodeDataBean = this.getNodeDataBean(0, i, j);
        MapUtils.putToMap(firstDataMap, i, j, nodeDataBean.getValue());
      }
      // Second-table rows are keyed only by their own index i2, so each first-table row overwrites
      // entries written for earlier ones. Example: row 0 has 3 sub-rows and row 1 has 1; index 0
      // then holds row 1's values, and indexes 1 and 2 keep row 0's.
      for (int i2 = 0; i2 < this.getSecondTableRowCount(secondTableNode); i2++) {
        for (int j = 0; j < this.getTableColCount(1); j++) {
          NodeDataBean nodeDataBean = this.getNodeDataBean(secondTableNode, i2, j);
          MapUtils.putToMap(secondDataMap, i2, j, nodeDataBean.getValue());
        }
      }
    }
  }

  @Override
  public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    boolean result = super.afterEdit(tableIndex, curRow, curCol);
    renderValue();
    return result;
  }

  @Override
  public boolean afterAddNewRows(int tableIndex, int row) {
    boolean result = super.afterAddNewRows(tableIndex, row);
    this.initCellModel();
    return result;
  }

  public void initCellModel() {}

  public void renderValue() {}

  /**
   * Yields null for a table index other than 0 or 1, and for a cell never stored.
   */
  protected Object getNodeCachedValue(int tableIndex, int rowIndex, int colIndex) {
    if (tableIndex == 0) {
      return MapUtils.getFromMap(firstDataMap, rowIndex, colIndex);
    }
    if (tableIndex == 1) {
      return MapUtils.getFromMap(secondDataMap, rowIndex, colIndex);
    }
    return null;
  }

  /**
   * Always returns null; a table index other than 0 or 1 stores nothing.
   */
  protected Object setNodeCachedValue(int tableIndex, int rowIndex, int colIndex, Object value) {
    if (tableIndex == 0) {
      MapUtils.putToMap(firstDataMap, rowIndex, colIndex, value);
    }
    if (tableIndex == 1) {
      MapUtils.putToMap(secondDataMap, rowIndex, colIndex, value);
    }
    return null;
  }

  public Map<Integer, Map<Integer, Object>> getFirstDataMap() {
    return firstDataMap;
  }

  public void setFirstDataMap(Map<Integer, Map<Integer, Object>> firstDataMap) {
    this.firstDataMap = firstDataMap;
  }

  public Map<Integer, Map<Integer, Object>> getSecondDataMap() {
    return secondDataMap;
  }

  public void setSecondDataMap(Map<Integer, Map<Integer, Object>> secondDataMap) {
    this.secondDataMap = secondDataMap;
  }
}
