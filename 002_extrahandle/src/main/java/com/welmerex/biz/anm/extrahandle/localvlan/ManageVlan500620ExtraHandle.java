/*
 * For configuration 1567, makes the page read-only or writable for each network element. When
 * AnmTableExtraHandleUtil reports the new control board, it removes the write-to-device operation,
 * stops rows from being added and makes every field of table 0 non-editable. Otherwise it adds
 * write-to-device. All of this runs after super.initConfigData, so it overrides the base page
 * setup.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

public class ManageVlan500620ExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 1567 };
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);

        if (AnmTableExtraHandleUtil.is20UserNewControlBoard(business.getNeID())) {
            pageElement.getOperations().remove(OperationType.WRITE_DEVICE);

            TableElement tbElement = getTableElement(0);
            tbElement.setCanAddRow(false);
            for (FieldElement field : tbElement.getFieldElements()) {
                field.setEditable(false);
            }
        }
        else {
            pageElement.getOperations().add(OperationType.WRITE_DEVICE);
        }
    }
}
