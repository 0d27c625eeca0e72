/*
 * Builds the view for the mode PSD profile page: rows are edited in an XdslModeProfileDialog, and
 * after the base detail table is built, detail fields 7 and 9 become dialog cells edited through
 * the downstream and upstream PSD mask dialogs.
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

public class XdslModeProfileComponent extends BizTemplateComponent {

    public XdslModeProfileComponent(BusinessDataBox box) {
        super(box);
    }

    /**
     * Called with the table layout, its data and the chosen row; every row gets an
     * XdslModeProfileDialog bound to this component.
     */
    protected AbstractBizDialog createBizDialog(TableElement tableElement,
                TableDataBean tableDataBean, NodeDataBean rowDataBean) {
        return new XdslModeProfileDialog(this, tableElement, tableDataBean,
                    rowDataBean);
    }
    
    @Override
    public void createDetailedInfoTable() {
        // The base call comes first; the changes below are then made on the table element of the
        // model it leaves in getDetailedInfoModel.
        super.createDetailedInfoTable();

        TableElement tableElement = getDetailedInfoModel().getTableElement();

        // PSD Mask for Downstream
        FieldElement reservedBandField = tableElement.getFieldElement(7);
        reservedBandField.setStyle(FieldStyle.DIALOG);
        // New rows start with a zero-filled two-byte array as their value, as on the line-spec
        // page.
        reservedBandField.setDefaultValue(new byte[2]);

        DialogCellModel reservedModel = new PsdMaskDownstreamDialog(
                    new ArrayList<>());
        reservedBandField.setCellModel(reservedModel);

        // PSD Mask for Upstream
        FieldElement blackoutBandField = tableElement.getFieldElement(9);
        // Field 9 is set up the same way as field 7, but with the upstream mask dialog.
        blackoutBandField.setStyle(FieldStyle.DIALOG);
        blackoutBandField.setDefaultValue(new byte[2]);

        DialogCellModel blackModel = new PsdMaskUpstreamDialog(
                    new ArrayList<>());
        blackoutBandField.setCellModel(blackModel);
    }
}
