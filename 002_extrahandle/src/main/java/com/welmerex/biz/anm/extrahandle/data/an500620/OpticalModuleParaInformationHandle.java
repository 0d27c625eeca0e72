/*
 * For configurations 1717 and 1718, turns the second column of the first table into a port column
 * for the current board type before the page is built.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;

/**
 * 光模块参数信息的扩展类，将第二列绑定到单板端口
 * 
 *
 */
public class OpticalModuleParaInformationHandle extends AbstractExtraHandle{

    @Override
    public int[] getConfigIds()
    {
        
        return new int[]{1717, 1718};
    }

    @Override
    public boolean preHandle() {
        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements().get(1);
        // The board type comes from the business bean, and the whole binding is delegated to the
        // shared table utility.
        AnmTableExtraHandleUtil.bindColumn2Port(business.getBoardType(), fieldElement, false);
        return true;
    }
    
}
