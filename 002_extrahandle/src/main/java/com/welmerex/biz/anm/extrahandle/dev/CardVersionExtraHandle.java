/*
 * After the standard initialization, hides column 10 of table 0 unless the network element's shelf
 * type name equals one fixed model name, compared ignoring case.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

    public class CardVersionExtraHandle extends AbstractExtraHandle
    {
        private static final int COL_FVERSION = 10;

        @Override
        public int[] getConfigIds()
        {
            return new int[]{1545, 1588};
        }

        @Override
        public void initConfigData(final PageDataBean pageData, final PageElement pageElement, final BusinessBean bean)
        {
            // The base initialization runs first; the column hiding is applied on top of its
            // result.
            super.initConfigData(pageData, pageElement, bean);
            String shelfType = AnmObjectAccess.getShelfTypeNameByNeId(this.business.getNeID());
            if (!(shelfType.equalsIgnoreCase("AN5006-20A")))
            {
                FieldElement fe = getFieldElement(0, COL_FVERSION);
                fe.setHide(true);
            }
        }

    }
