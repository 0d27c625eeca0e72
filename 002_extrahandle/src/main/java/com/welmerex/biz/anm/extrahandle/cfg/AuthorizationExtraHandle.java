/*
 * Adds a RADIUS option to the select list of field (0, 1) when the platform's test switch is on.
 * Otherwise the field's options are left as they are and only the parent's preHandle runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.List;

public class AuthorizationExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 1866;
    }

    @Override
    public boolean preHandle() {
        if (!PlatFormLoaderFilter.isTestEnabled()) {
            return super.preHandle();
        }
            
        SelectCellModel select = (SelectCellModel) this.getFieldElement(0, 1).getAttribute()
                .getCellModel();
        
        List<Serializable> items = select.getItems();
        // The option's label comes from this class's "radiusMode" message and its stored value is
        // Integer 1.
        items.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "radiusMode"), Integer.valueOf(1)));
        return super.preHandle();
    }

}
