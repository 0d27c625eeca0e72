/*
 * Shows a fixed list of four LAN ports and four SSIDs, each row marked used or not through a check
 * box editor in column 1. queryData builds the rows locally, createTableModel wraps them in
 * LanPortTableModel, and setTableStyle sets column 1's alignment, editor and LanPortCellRenderer.
 * Update, add, delete and refresh are switched off, and the edit and add callbacks return null
 * without acting, so selections stay in the beans.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableStyleProvider;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class LanPortTopcomponent extends
        DefaultAddTopComponent<LanPortBean, Integer> {

    /**
     * Business context and title are only stored and returned by the accessors below.
     */
    private BusinessBean businessBean;
    private String title;

    @SuppressWarnings({ "serial" })
    @Override
    public void setTableStyle() {
        super.setTableStyle();
        // Column 1 is the used flag column of LanPortTableModel.
        TableColumn column = table.getColumnModel().getColumn(1);
        JCheckBox checkBox = new JCheckBox();
        final CellStyle leftCellStyle = new CellStyle() {
            @Override
            public int getHorizontalAlignment() {
                return SwingConstants.LEFT;
            }
        };

        final CellStyle center = new CellStyle() {
            @Override
            public int getHorizontalAlignment() {
                return SwingConstants.CENTER;
            }
        };
        // Alignment is applied only when the table is a SortableTable: column 1 is centered and
        // every other column left-aligned.
        if (table instanceof SortableTable) {

            ((SortableTable) table)
                    .setTableStyleProvider(new TableStyleProvider() {
                        @Override
                        public CellStyle getCellStyleAt(JTable jtable,
                                int row, int col) {
                            if (col == 1) {
                                return center;
                            } else {
                                return leftCellStyle;
                            }
                        }

                    });
        }

        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        // A JCheckBox editor yields Boolean values, the only type LanPortTableModel.setValueAt
        // accepts.
        column.setCellEditor(new DefaultCellEditor(checkBox) {

        });
        column.setCellRenderer(new LanPortCellRenderer(this));
    }

    @Override
    public void setTitleAndTooltip() {

    }

    @Override
    public boolean hasAddPrivilege() {
        return true;
    }

    @Override
    public boolean hasEditPrivilege() {
        return false;
    }

    @Override
    public String getTcId() {
        // 以类名作为TC标识
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getTabTitle() {
        return "";
    }

    @Override
    protected boolean canUpdate() {
        // No update, add, delete or refresh action is offered for this table.
        return false;
    }

    @Override
    protected boolean canAdd() {
        return false;
    }

    @Override
    protected boolean canDelete() {
        return false;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public ErrorCode editData(List<LanPortBean> list) {
        // Edits and additions are not sent anywhere; both return null instead of an ErrorCode.
        return null;
    }

    @Override
    public ErrorCode addData(List<LanPortBean> list) {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected ErrorCode queryData(List<LanPortBean> vecData) {
        // LAN rows take indices 1 to 4 and SSID rows 101 to 104, so the third SSID row is named
        // SSID3 with index 103. Every row starts unused, and nothing is queried from a device.
        for (int i = 1; i <= 4; i++) {
            LanPortBean portBean = new LanPortBean();
            portBean.setName("LAN" + i);
            portBean.setUsed(false);
            portBean.setIndex(i);
            portBean.setSsid(false);
            vecData.add(portBean);
        }
        
        for (int i = 1; i <= 4; i++) {
            LanPortBean portBean = new LanPortBean();
            portBean.setName("SSID" + i);
            portBean.setUsed(false);
            portBean.setIndex(100 + i);
            portBean.setSsid(true);
            vecData.add(portBean);
        }
        return new ErrorCode();
    }

    @Override
    protected DefaultDetailComponent createDetailComponent() {
        // No detail panel is created for a selected row.
        return null;
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<LanPortBean> vevObj) {
        // The model receives this component as its owner.
        return new LanPortTableModel(vevObj, this);
    }

    @Override
    protected String getTablePopupMenuPath() {
        return null;
    }

    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean businessBean) {
        this.businessBean = businessBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
