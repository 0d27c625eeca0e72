/*
 * Customizes table 0 of a page for two configuration ids. Only columns 5, 6 and 10 stay editable,
 * and these locks are applied again on every data update and on every edit of column 0. The first
 * edit of one of those three columns attaches a detail dialog as its cell model. Before sending,
 * the base class prepares the data first, then any null value in those columns is filled in, and
 * the base result is returned as is.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.io.UnsupportedEncodingException;

public class LLDPLocalInformationExtraHandle extends AbstractExtraHandle {

  private Logger logger = Logger.getLogger(LLDPLocalInformationExtraHandle.class);
  private static final int SYSCAPSUPPORTED_COL = 5;
  private static final int SYSCAPENABLED_COL = 6;
  private static final int PORTNUMBER_COL = 10;

  /**
   * Columns that are padded before sending; setEditable and afterEdit test the same three
   * constants one by one, so a change to this set must be made there as well.
   */
  private static final int[] NEST_COLS = {SYSCAPSUPPORTED_COL, SYSCAPENABLED_COL,
    PORTNUMBER_COL};

  @Override
  public int[] getConfigIds() {
    return new int[] {10043, 8887};
  }

  private void setEditable() {
    // The column count comes from the layout of table 0, not from its data, so the locks are set
    // even when the table has no rows.
    int mainCol = getPageElement().getTableElements().get(0).getFieldElements().size();
    for (int i = 0; i < mainCol; i++) {
      if (i != SYSCAPSUPPORTED_COL && i != SYSCAPENABLED_COL && i != PORTNUMBER_COL) {
        setColEditable(0, i, false);
      } else {
        setColEditable(0, i, true);
      }
    }
  }

  @Override
  public boolean updateData() {
    // Runs before the base update on each refresh, so the locks hold whatever the refreshed data
    // is.
    setEditable();
    return super.updateData();
  }

  @Override
  public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    // The bean is dereferenced at once, so a cell must exist at the edited position.
    NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();

    // Editing column 0 only reapplies the locks; no dialog is built for it.
    if (curCol == 0) {
      setEditable();
    } else if (curCol == SYSCAPSUPPORTED_COL && atrribute.getCellModel() == null) {
      // Built only while the cell has no model, so later edits of the same cell reuse this dialog.
      // Labels come from message keys built from the short value, e.g. value 3 looks up
      // SysCapSupported_3.
      SingleDetailDialog model = new SingleDetailDialog(8, new ShortSingleItemBean() {

        @Override
        public String getString(Short v) {
          return ResourceManager.getMessage(getClass(), "SysCapSupported_" + v);
        }
      });
      model.setStrTitle(ResourceManager.getMessage(getClass(), "SysCapSupported_title"));
      model.setStrColumnNames(ResourceManager.getMessage(getClass(), "SysCap_column"));
      atrribute.setCellModel(model);
    } else if (curCol == SYSCAPENABLED_COL && atrribute.getCellModel() == null) {
      SingleDetailDialog model = new SingleDetailDialog(8, new ShortSingleItemBean() {

        @Override
        public String getString(Short v) {
          return ResourceManager.getMessage(getClass(), "SysCapEnabled_" + v);
        }
      });
      model.setStrTitle(ResourceManager.getMessage(getClass(), "SysCapEnabled_title"));
      model.setStrColumnNames(ResourceManager.getMessage(getClass(), "SysCap_column"));
      atrribute.setCellModel(model);
    } else if (curCol == PORTNUMBER_COL && atrribute.getCellModel() == null) {
      // The port column uses a byte-based item of 32 bytes, decoded as UTF-8 and trimmed; if
      // decoding fails, the error is logged and an empty string is shown.
      SingleDetailDialog model = new SingleDetailDialog(12, new SingleItemBean() {

        @Override
        public int getLength() {
          return 32;
        }

        @Override
        public String toShowString(byte[] datas) {
          try {
            return new String(datas, "utf-8").trim();
          } catch (UnsupportedEncodingException ex) {
            logger.error("",ex);
            return "";
          }
        }
      });
      model.setStrTitle(ResourceManager.getMessage(getClass(), "Port_title"));
      model.setStrColumnNames(ResourceManager.getMessage(getClass(), "Portid_column"));
      model.setReserveSize(16);
      atrribute.setCellModel(model);
    }
    // Returns true for every column, so no edit is rejected here.
    return true;
  }

  @Override
  public boolean beforeSend(boolean sendToDevice, int[] rows) {
    // The base preparation runs before the padding loop, and its result is kept and returned even
    // though values change afterwards.
    boolean rValue = super.beforeSend(sendToDevice, rows);
    int tableRowCount = getTableRowCount(0);
    // Nested columns without data are sent as an empty two-byte value.
    for (int row = 0; row < tableRowCount; row++) {
      for (int col : NEST_COLS) {
        NodeDataBean nodeRFI = getNodeDataBean(0, row, col);
        // A missing bean is skipped, and a value that is already set is never overwritten.
        if (nodeRFI != null && nodeRFI.getValue() == null) {
          nodeRFI.setValue(new byte[2]);
        }
      }
    }
    return rValue;
  }
}
