package com.welmerex.biz.core;

import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/**
 * Opens config pages by business: builds the generic config screen of the page.
 */
public final class ConfigVisitor {

    private ConfigVisitor() {
    }

    /** The generic config screen of the business's page, with the page's extra handle. */
    public static TopComponent getTopComponent(BusinessBean bean) {
        return new GeneralConfigComponent(new BusinessDataBox(bean));
    }
}
