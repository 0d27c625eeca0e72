/*
 * Configures table 0 of a spectrum profile page. Four columns that hold tone-index lists become
 * dialog-edited cells, and two retransmission-mode columns decide whether their defect-threshold
 * columns in the same row can be edited. preHandle gives each of the four columns one dialog and a
 * two-byte default value. When editing begins in one of those columns, startEdit decodes that
 * cell's bytes, loads them into the column's dialog and attaches the dialog to the cell. preHandle
 * and afterEdit end by deferring to the base class, while startEdit always returns true.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

public class VDSLSpectrumProfile5220ExtraHandle extends AbstractExtraHandle {

    /**
     * Column indices in table 0 of the four cells edited through dialogs.
     */
    private static final int ADSL_DOWNSTREAM_COL = 3;
    private static final int ADSL_UPSTREAM_COL = 4;
    private static final int VDSL_DOWNSTREAM_COL = 5;
    private static final int RFINOTCH_COL = 6;
    
    private static final int RETRANSMISSION_MODE_DOWNSTREAM_COL = 22; //下行重传模式
    private static final int RETRANSMISSION_MODE_UPSTREAM_COL = 23; //上行重传模式
    private static final int LEFTR_DEFECT_THRESHOLD_DOWNSTREAM = 24; //下行重传缺陷阈值
    private static final int LEFTR_DEFECT_THRESHOLD_UPSTREAM = 25; //上行重传缺陷阈值
    
    @Override
    public int getConfigId() {
        return 5603;
    }

    /**
     * Each of the four columns gets the dialog style, a two-byte default value and a dialog
     * instance created with an empty list. For VDSLDownstreamVDSLSpectrumProfileDialog, a two-byte
     * value decodes to an empty list through its length check. One dialog instance serves every
     * row of its column, which is why startEdit reloads it before each edit.
     */
    @Override
    public boolean preHandle() {
        // 设置字段的对话框类型
        FieldElement adslDownstreamField = getFieldElement(0, ADSL_DOWNSTREAM_COL);
        adslDownstreamField.setStyle(FieldStyle.DIALOG);
        adslDownstreamField.setDefaultValue(new byte[2]);
        adslDownstreamField.setCellModel(new ADSLDownstreamVDSLSpectrumProfileDialog(new ArrayList<VDSLSpectrumProfileBean>()));
        
        FieldElement adslUptreamField = getFieldElement(0, ADSL_UPSTREAM_COL);
        adslUptreamField.setStyle(FieldStyle.DIALOG);
        adslUptreamField.setDefaultValue(new byte[2]);
        adslUptreamField.setCellModel(new ADSLUpstreamVDSLSpectrumProfileDialog(new ArrayList<VDSLSpectrumProfileBean>()));

        FieldElement vdslDownstreamField = getFieldElement(0, VDSL_DOWNSTREAM_COL);
        vdslDownstreamField.setStyle(FieldStyle.DIALOG);
        vdslDownstreamField.setDefaultValue(new byte[2]);
        vdslDownstreamField.setCellModel(new VDSLDownstreamVDSLSpectrumProfileDialog(new ArrayList<VDSLSpectrumProfileBean>()));
        
        FieldElement rfiNotchField = getFieldElement(0, RFINOTCH_COL);
        rfiNotchField.setStyle(FieldStyle.DIALOG);
        rfiNotchField.setDefaultValue(new byte[2]);
        rfiNotchField.setCellModel(new RFINotchVDSLSpectrumProfileDialog(new ArrayList<VDSLSpectrumProfileBean>()));
        
        return super.preHandle();
    }

    /**
     * The four branches share one shape and differ only in column and dialog class. A null node or
     * a cell model of another class leaves the cell untouched, and editing is allowed in every
     * case.
     */
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        if ((tableIndex == 0) && (curCol == ADSL_DOWNSTREAM_COL)) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean != null 
                    && field.getCellModel() != null 
                    && field.getCellModel() instanceof ADSLDownstreamVDSLSpectrumProfileDialog) {
                ADSLDownstreamVDSLSpectrumProfileDialog cellModel = (ADSLDownstreamVDSLSpectrumProfileDialog) field.getCellModel();
                // beans stays null when the cell holds no value; that null, like a null result
                // from the decoder, is replaced by an empty list, so initData always receives a
                // list.
                List<VDSLSpectrumProfileBean> beans = null;
                if (nodeDataBean.getValue() != null) {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans = ADSLDownstreamVDSLSpectrumProfileDialog.changeByteDataToBean(byteData);
                }
                if (beans == null) beans = new ArrayList<VDSLSpectrumProfileBean>();
                cellModel.initData(beans);
                // Points this cell's attribute at the freshly loaded dialog for the column.
                nodeDataBean.getAtrribute().setCellModel(cellModel);              
            }
        } else if ((tableIndex == 0) && (curCol == ADSL_UPSTREAM_COL)) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean != null 
                    && field.getCellModel() != null 
                    && field.getCellModel() instanceof ADSLUpstreamVDSLSpectrumProfileDialog) {
                ADSLUpstreamVDSLSpectrumProfileDialog cellModel = (ADSLUpstreamVDSLSpectrumProfileDialog) field.getCellModel();
                List<VDSLSpectrumProfileBean> beans = null;
                if (nodeDataBean.getValue() != null) {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans = ADSLUpstreamVDSLSpectrumProfileDialog.changeByteDataToBean(byteData);
                }
                if (beans == null) beans = new ArrayList<VDSLSpectrumProfileBean>();
                cellModel.initData(beans);
                nodeDataBean.getAtrribute().setCellModel(cellModel);              
            }
        } else if ((tableIndex == 0) && (curCol == VDSL_DOWNSTREAM_COL)) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean != null 
                    && field.getCellModel() != null 
                    && field.getCellModel() instanceof VDSLDownstreamVDSLSpectrumProfileDialog) {
                VDSLDownstreamVDSLSpectrumProfileDialog cellModel = (VDSLDownstreamVDSLSpectrumProfileDialog) field.getCellModel();
                List<VDSLSpectrumProfileBean> beans = null;
                if (nodeDataBean.getValue() != null) {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans = VDSLDownstreamVDSLSpectrumProfileDialog.changeByteDataToBean(byteData);
                }
                if (beans == null) beans = new ArrayList<VDSLSpectrumProfileBean>();
                // For this dialog, initData both refills its table and records the list that its
                // cancel action restores, so values left from another row do not carry over.
                cellModel.initData(beans);
                nodeDataBean.getAtrribute().setCellModel(cellModel);              
            }
        } else if ((tableIndex == 0) && (curCol == RFINOTCH_COL)) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean != null 
                    && field.getCellModel() != null 
                    && field.getCellModel() instanceof RFINotchVDSLSpectrumProfileDialog) {
                RFINotchVDSLSpectrumProfileDialog cellModel = (RFINotchVDSLSpectrumProfileDialog) field.getCellModel();
                List<VDSLSpectrumProfileBean> beans = null;
                if (nodeDataBean.getValue() != null) {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans = RFINotchVDSLSpectrumProfileDialog.changeByteDataToBean(byteData);
                }
                if (beans == null) beans = new ArrayList<VDSLSpectrumProfileBean>();
                cellModel.initData(beans);
                nodeDataBean.getAtrribute().setCellModel(cellModel);              
            }
        } 
        
        return true;
    }

    /**
     * Only edits in table 0 are examined; other tables, and other columns of table 0, go straight
     * to the base class.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if((tableIndex == 0)){
            if(curCol == RETRANSMISSION_MODE_DOWNSTREAM_COL){
                NodeDataBean modeDownStreamBean = getNodeDataBean(tableIndex, curRow, curCol);
                // The mode is parsed from its string form, so it must be numeric text or a number.
                // Modes 1, 2 and 3 make the downstream threshold in the same row editable, and any
                // other value locks it: mode 0 locks it, mode 2 unlocks it.
                int modeDownValue = Integer.valueOf(modeDownStreamBean.getValue().toString()); 
                                
                if(modeDownValue == 1 || modeDownValue == 2 || modeDownValue == 3){
                    getNodeDataBean(tableIndex, curRow, LEFTR_DEFECT_THRESHOLD_DOWNSTREAM).setEditable(true);
                }else {
                    getNodeDataBean(tableIndex, curRow, LEFTR_DEFECT_THRESHOLD_DOWNSTREAM).setEditable(false);
                }
            }
            
            if(curCol == RETRANSMISSION_MODE_UPSTREAM_COL){
                NodeDataBean modeUpStreamBean = getNodeDataBean(tableIndex, curRow, curCol);
                // The upstream pair follows the same rule: 1, 2 or 3 enables editing of the
                // upstream threshold, and anything else disables it.
                int modeUpValue = Integer.valueOf(modeUpStreamBean.getValue().toString());
                if(modeUpValue == 1 || modeUpValue == 2 || modeUpValue == 3){
                    getNodeDataBean(tableIndex, curRow, LEFTR_DEFECT_THRESHOLD_UPSTREAM).setEditable(true);
                }else {
                    getNodeDataBean(tableIndex, curRow, LEFTR_DEFECT_THRESHOLD_UPSTREAM).setEditable(false);
                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

}
