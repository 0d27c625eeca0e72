/*
 * Makes the default MD level cell (column 5 of table 0) of configuration 4278 edit through a
 * dialog, and fills that dialog from the cell's stored bytes when editing starts. preHandle
 * installs a DefaultMdLevelConfigDialog as the cell model, and startEdit depends on that order: it
 * only loads data when the model is still that dialog type, converting the byte array into beans.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:DefaultMdLevelConfigExtraHandle.java</p>
 * <p>Description:默认层/层配置之后的处理类</p>
 */
public class DefaultMdLevelConfigExtraHandle extends AbstractExtraHandle {
    /**
     * 配置项ID
     */
    public final static int CONFIG_ID = 4278;
    
    /**
     * 配置项的表格索引
     */
    private int tableIndex1 = 0;

    /**
     * 配置项的表项ID
     */
    private int defaultMdLevelTableItem = 5;

    
    @Override
	public int getConfigId() {
		return CONFIG_ID;
	}
    
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // 该单元格以对话框方式编辑
        FieldElement field = super.getFieldElement(tableIndex1, defaultMdLevelTableItem);
        // The DIALOG style and the dialog cell model are set together so that startEdit later
        // finds a DefaultMdLevelConfigDialog behind this field.
        field.setStyle(FieldStyle.DIALOG);
        field.setCellModel(new DefaultMdLevelConfigDialog());
        return rtnValue;
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        if (curCol == defaultMdLevelTableItem) {
            // The field is always taken from table 0, while the node value comes from the
            // tableIndex and row being edited.
            FieldElement field = super.getFieldElement(tableIndex1, defaultMdLevelTableItem);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean != null && field.getCellModel() != null) {
                if (field.getCellModel() instanceof DefaultMdLevelConfigDialog) {
                    DefaultMdLevelConfigDialog cellModel = (DefaultMdLevelConfigDialog) field.getCellModel();
                    List<DefaultMdLevelConfigBean> mdLevels = DefaultMdLevelConfigDialog
                        .changeByteDataToBean((byte[]) nodeDataBean.getValue());
                    // A null result from the byte conversion becomes an empty list, so the dialog
                    // opens with no rows instead of being given null.
                    if (mdLevels == null) {
                        mdLevels = new ArrayList<DefaultMdLevelConfigBean>();
                    }
                    cellModel.initData(mdLevels);
                }
            }
        }
        
        // Always returns true, so editing of any cell goes ahead whether or not the dialog was
        // filled.
        return rtnValue;
    }
}
