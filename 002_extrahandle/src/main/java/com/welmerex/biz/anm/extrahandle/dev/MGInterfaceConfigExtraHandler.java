/*
 * Protects the protocol type and ID columns of table 0. updateData locks both on rows that are not
 * new, and beforeEdit refuses edits there on the same rows. beforeSend narrows the base result
 * further. No two rows may share both protocol type and ID, and neither type 0 nor type 1 may
 * appear on more than 10 rows. beforeDelete asks for confirmation before the base delete check,
 * and getIntVal converts cell values for these comparisons.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * MG接口配置
 *    已有数据不允许修改协议类型和ID
 *
 */
public  class MGInterfaceConfigExtraHandler extends DefaultHandler {

    private static final int CONFIG_ID = 5839;

    private static final int PROTOCAL_TYPE_COL_INDEX = 0;
    private static final int ID_COL_INDEX = 1;

    private final ResourceBundle res = NbBundle
            .getBundle(MGInterfaceConfigExtraHandler.class);

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        // The base result is only narrowed: &= true leaves it unchanged and &= false forces a
        // refusal. A row with a null attribute counts as not new.
        boolean rtnVal = super.beforeEdit(tableIndex, curRow, curCol);
        if (tableIndex == 0) {
            NodeDataBean rowData = getPageData().getTableData(tableIndex)
                    .getNodeData(curRow);
            if (curCol == PROTOCAL_TYPE_COL_INDEX
                    || curCol == ID_COL_INDEX) {
                if (rowData.getAtrribute() != null
                        && rowData.getAtrribute().getDataSourceType() == DataSourceType.NEW) { // 如果是新增的数据
                    rtnVal &= true;
                    } else {
                    rtnVal &= false; // 编辑时协议类型和ID不允许修改

                }

            }

        }
        return rtnVal;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnVal = super.beforeSend(sendToDevice, rows); // 调用默认的处理方式

        TableDataBean mainTableData = getPageData().getTableData(0);
        // 判断协议类型和id同时不能重复
        int sipTypeCount = 0;
        int h248TypeCount = 0;
        if (mainTableData != null && mainTableData.getRowCount() > 0) {
            for (int i = 0; i < mainTableData.getRowCount(); i++) {

                Integer protType = getIntVal(mainTableData
                        .getNodeData(i, PROTOCAL_TYPE_COL_INDEX));
                if (protType != null) {
                    if (protType == 0) {
                        sipTypeCount++;
                    } else if (protType == 1) {
                        h248TypeCount++;
                    }
                }
                Integer id = getIntVal(mainTableData
                        .getNodeData(i, ID_COL_INDEX));
                // Each matching pair reports its own error, so the same message can appear more
                // than once. A row with a null type or ID never matches. For example, rows (0, 5)
                // and (0, 5) fail, while (0, 5) and (1, 5) pass.
                for (int j = i + 1; j < mainTableData.getRowCount(); j++) {

                    Integer compProtType = getIntVal(mainTableData
                            .getNodeData(j, PROTOCAL_TYPE_COL_INDEX));
                    Integer compId = getIntVal(mainTableData
                            .getNodeData(j, ID_COL_INDEX));
                    if (protType != null && protType.equals(compProtType)
                            && id != null && id.equals(compId)) { // 协议和id都相同
                        rtnVal &= false;
                        this.handErrorMag(res.getString("protoRepeatError"));
                    }
                }

            }
            // A count above 10 fails: 11 rows of type 0 fail, 10 pass. Types other than 0 and 1
            // are not counted.
            if(sipTypeCount > 10 || h248TypeCount > 10){
                rtnVal &= false;
                this.handErrorMag(res.getString("maxProtoNumError"));
                
            }
        }
        return rtnVal;
    }

    @Override
    public boolean updateData() {
        TableDataBean mainTableData = getPageData().getTableData(0);
        // Rows with a null attribute or a source type other than NEW have both key columns locked
        // before the base update runs.
        for (int i = 0; i < mainTableData.getRowCount(); i++) {
            NodeDataBean nodeBean = mainTableData.getNodeData(i);
            if (nodeBean.getAtrribute() == null
                    || nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {// 不是新增的数据协议类型和ID都不允许编辑
                setColsEditable(0, i,PROTOCAL_TYPE_COL_INDEX, ID_COL_INDEX, false);
            }

        }
        return super.updateData();
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows,
            boolean deleteFromDevice) {
        boolean rtnValue = true;
            // The local res hides the bundle field, which is why the bundle is reached as
            // this.res. Only a dialog result of 0 lets the delete continue, and when it is
            // refused, && skips the base check.
            int res = JideOptionPaneFactory.createConfirmDialog( this.res
                .getString("confirmMessage"),this.res
                .getString("confirmTitle"),  WindowUtil
                        .getCurrentFrame());
            if (res == 0) {
                rtnValue &= true;
            } else {
                rtnValue &= false;
            }
        
        return rtnValue && super.beforeDelete(tableIndex, rows, deleteFromDevice);
    }

    /**
     * Turns a cell value into an Integer for comparison. A Long is cut down by intValue, a Boolean
     * gives 1 or 0, and any other type is parsed from toString, which throws NumberFormatException
     * for non-numeric text. Null stays null.
     */
    private Integer getIntVal(NodeDataBean bean) {
        Object value = bean.getValue();
        if (value == null) {
            return null;
        }
        if (value instanceof Long) {
            return ((Long) value).intValue();
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        } else {
            return Integer.valueOf(value.toString());
        }
    }

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

}
