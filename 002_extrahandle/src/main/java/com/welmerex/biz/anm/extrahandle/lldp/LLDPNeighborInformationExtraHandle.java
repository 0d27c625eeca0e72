/*
 * Handles table 0 of the neighbour page for two configuration ids, much like the local handler but
 * for columns 11 and 12. Before the base pre-handling, it makes only those two columns editable;
 * unlike the local handler, the locks are set only in preHandle and not again on edits. An edited
 * cell in either column gets a detail dialog once. Before sending, null values in those columns
 * are padded after the base preparation.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class LLDPNeighborInformationExtraHandle extends AbstractExtraHandle {
  private Logger logger = Logger.getLogger(LLDPNeighborInformationExtraHandle.class);
  private static final int SYSCAPSUPPORTED_COL = 11;
  private static final int SYSCAPENABLED_COL = 12;
  private static final int[] NEST_COLS = {SYSCAPSUPPORTED_COL, SYSCAPENABLED_COL};
  
  @Override
  public int[] getConfigIds() {
    return new int[]{10044, 8888};
  }
  
  @Override
  public boolean preHandle() {
    // The locks are applied before the base pre-handling runs.
    setEditable();
    return super.preHandle();
  }
  
  private void setEditable() {
    // The column count is taken from the layout of table 0, so every layout column is either
    // locked or unlocked.
    int mainCol = getPageElement().getTableElements().get(0).getFieldElements().size();
    for (int i = 0; i < mainCol; i++) {
      if (i != SYSCAPSUPPORTED_COL && i != SYSCAPENABLED_COL) {
        setColEditable(0, i, false);
      } else {
        setColEditable(0, i, true);
      }
    }
  }
  
  @Override
  public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    // The bean is dereferenced with no null check, so the edited cell must exist.
    NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();

    // The null check builds the dialog only on the first edit of a cell. Labels use keys such as
    // SysCapSupported_2 for the short value 2.
    if (curCol == SYSCAPSUPPORTED_COL && atrribute.getCellModel() == null) {
      SingleDetailDialog model = new SingleDetailDialog(8, new ShortSingleItemBean() {

        @Override
        public String getString(Short v) {
          return ResourceManager.getMessage(getClass(), "SysCapSupported_" + v);
        }
      });
      model.setStrTitle(ResourceManager.getMessage(getClass(), "SysCapSupported_title"));
      model.setStrColumnNames(ResourceManager.getMessage(getClass(), "SysCap_column"));
      atrribute.setCellModel(model);
    }else if(curCol == SYSCAPENABLED_COL && atrribute.getCellModel() == null) {
      SingleDetailDialog model = new SingleDetailDialog(8, new ShortSingleItemBean() {

        @Override
        public String getString(Short v) {
          return ResourceManager.getMessage(getClass(), "SysCapEnabled_" + v);
        }
      });
      model.setStrTitle(ResourceManager.getMessage(getClass(), "SysCapEnabled_title"));
      model.setStrColumnNames(ResourceManager.getMessage(getClass(), "SysCap_column"));
      atrribute.setCellModel(model);
    }
    // Returns true for every column, including columns with no dialog.
    return true;
  }
  
  @Override
  public boolean beforeSend(boolean sendToDevice, int[] rows) {
    // The base result is returned after the loop. Empty values in columns 11 and 12 are sent as two
    // zero bytes.
    boolean rValue = super.beforeSend(sendToDevice, rows);
    int tableRowCount = getTableRowCount(0);
    for (int row = 0; row < tableRowCount; row++) {
      for (int col : NEST_COLS) {
        NodeDataBean nodeRFI = getNodeDataBean(0, row, col);
        // Null beans are skipped, and values already set are left as they are.
        if (nodeRFI != null && nodeRFI.getValue() == null) {
          nodeRFI.setValue(new byte[2]);
        }
      }
    }
    return rValue;
  }
}
