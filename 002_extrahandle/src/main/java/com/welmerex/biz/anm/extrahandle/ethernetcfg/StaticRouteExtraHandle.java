/*
 * A handler for configuration page 3839 that turns the first field of the first table into a
 * select listing slots 9 and 10, each only if the network element has a board in that slot. Slot
 * numbers come from AnmObjectAccess for the business's element. On success preHandle returns true
 * directly. setIPv6HeadData and the parent preHandle run only when one of the caught exceptions is
 * thrown.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态路由，槽位可选9槽和10槽
 */
public class StaticRouteExtraHandle extends DefaultHandler {

    @Override
    public int getConfigId() {        
        return 3839;
    }
    
    @Override
    public boolean preHandle() {
        try {
            FieldElement fieldElement = getPageElement().getTableElement(0)
            .getFieldElement(0);

            // With no field to set up, the page is accepted unchanged.
            if (fieldElement == null) {
                return true;
            }
            List<Integer> slots = AnmObjectAccess.getBoardSlotNoByNeId(getBusiness().getNeID());
            List<SelectItem> list = new ArrayList<SelectItem>();
            // Items are added in the fixed order 9 then 10, each with its label text and an
            // Integer value.
            if (slots.contains(9)) {
                SelectItem item = new SelectItem("9", Integer.valueOf(9));
                list.add(item);
            }
            if (slots.contains(10)) {
                SelectItem item = new SelectItem("10", Integer.valueOf(10)); 
                list.add(item);
            }
            
            final SelectCellModel selectCellModel = new SelectCellModel(list);
            fieldElement.setCellModel(selectCellModel);
            fieldElement.setEditable(true);
            fieldElement.setStyle(FieldStyle.SELECT);

            // The first available slot becomes the default, so 9 wins when both exist; with
            // neither present the select is empty and no default is set.
            if (list.size() > 0) {
                fieldElement.setDefaultValue(list.get(0).getValue());
            }

            return true;
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } catch (NullValueException ex) {
            LogUtil.error(ex);
        }
        
        // Reached only after a caught exception was logged, since the try block returns on every
        // other path.
        setIPv6HeadData();
        return super.preHandle();
    }

}
