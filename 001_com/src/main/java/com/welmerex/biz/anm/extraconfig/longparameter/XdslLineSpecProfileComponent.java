/*
 * Template component for the xDSL line profile window. It creates XdslLineSpecProfileDialog for
 * row editing and, after the base class builds the detailed-info table, turns four byte-valued
 * fields into dialog-edited cells. Three of them use ToneBlackoutItemDialog (ADSL downstream, ADSL
 * upstream, VDSL) and the fourth uses ModeParameterItemDialog with the PSD profile ID items from
 * XdslLineSpecProfileExtraHandle. Each of the four gets two zero bytes as its default value.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractBizDialog;
import com.welmerex.biz.core.swing.BizTemplateComponent;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.DialogCellModel;

import java.util.ArrayList;

/**
 * 
 * 专用配置文件配置窗口
 * 
 * 
 */
public class XdslLineSpecProfileComponent extends BizTemplateComponent {

    /**
     * Field indexes in the detailed-info table element, read in createDetailedInfoTable to find
     * the four dialog-edited fields.
     */
    private int colADSLToneBlackoutDownstreamItem = 11;
    private int colADSLToneBlackoutUpstreamItem   = 13;
    private int colVDSLToneBlackoutItem           = 15;
    private int colModeSpecificParameterItem      = 21;
    
    
    /**
     * 构造方法
     * 
     * @param box XdslLineSpecProfileComponent里涉及的业务对象
     */
    public XdslLineSpecProfileComponent(BusinessDataBox box) {
        super(box);
    }
    
    
    
    @Override
    protected AbstractBizDialog createBizDialog(TableElement tableElement, TableDataBean tableDataBean,
                                                NodeDataBean rowDataBean) {
        // Row add and modify dialogs are built from this component and the selected table and row
        // data.
        return new XdslLineSpecProfileDialog(this, tableElement, tableDataBean, rowDataBean);
    }
    
    
    
    
    @Override
    public void createDetailedInfoTable() {
        // The base class must build the detailed-info model first, because its table element is
        // read right after.
        super.createDetailedInfoTable();
        TableElement tableElement = getDetailedInfoModel().getTableElement();
        // ADSL下行频带屏蔽
        FieldElement aDSLDownstreamItemElement = tableElement.getFieldElement(colADSLToneBlackoutDownstreamItem);
        aDSLDownstreamItemElement.setStyle(FieldStyle.DIALOG);
        // Two zero bytes are a count of 0. changeByteDataToBean returns an empty list for buffers
        // of two bytes or fewer, so the cell summary is "".
        aDSLDownstreamItemElement.setDefaultValue(new byte[2]);
        // Each field gets its own dialog instance, so the downstream, upstream and VDSL editors
        // keep separate row limits, ranges and tables.
        DialogCellModel aDSLDownstreamModel = new ToneBlackoutItemDialog(new ArrayList<>(), 
                                                                         ToneBlackoutItemDialog.TYPE_ADSL_DOWNSTREAM);
        aDSLDownstreamItemElement.setCellModel(aDSLDownstreamModel);
        
        // ADSL上行频带屏蔽
        FieldElement aDSLUpstreamElement = tableElement.getFieldElement(colADSLToneBlackoutUpstreamItem);
        aDSLUpstreamElement.setStyle(FieldStyle.DIALOG);
        aDSLUpstreamElement.setDefaultValue(new byte[2]);
        DialogCellModel aDSLUpstreamModel = new ToneBlackoutItemDialog(new ArrayList<>(), 
                                                                       ToneBlackoutItemDialog.TYPE_ADSL_UPSTREAM);
        aDSLUpstreamElement.setCellModel(aDSLUpstreamModel);
        
        // VDSL频带屏蔽
        FieldElement vdslElement = tableElement.getFieldElement(colVDSLToneBlackoutItem);
        vdslElement.setStyle(FieldStyle.DIALOG);
        vdslElement.setDefaultValue(new byte[2]);
        DialogCellModel vdslModel = new ToneBlackoutItemDialog(new ArrayList<>(), 
                                                               ToneBlackoutItemDialog.TYPE_VDSL);
        vdslElement.setCellModel(vdslModel);
        
        // XDSL模式参数
        FieldElement modeParameterElement = tableElement.getFieldElement(colModeSpecificParameterItem);
        modeParameterElement.setStyle(FieldStyle.DIALOG);
        modeParameterElement.setDefaultValue(new byte[2]);
        // The mode parameter editor is given the PSD profile ID items as its second argument.
        DialogCellModel modeParameterModel = new ModeParameterItemDialog(new ArrayList<>(), 
                                                                         XdslLineSpecProfileExtraHandle.getPsdProfileIdItems());
        modeParameterElement.setCellModel(modeParameterModel);
        
    }
    
}
