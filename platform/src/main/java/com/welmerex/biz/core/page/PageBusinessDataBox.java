/*
 * Holds the data of a paged config screen and hands its page data and page element to the page
 * controller when it is built.
 */
package com.welmerex.biz.core.page;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

/**
 * The data of a paged config screen, driven by its page controller.
 */
public class PageBusinessDataBox extends BusinessDataBox {

    public PageBusinessDataBox(BusinessBean business, PageConfiguraController controller) {
        super(business);
        // The controller is stored before initialize and initQueryData run, so getController
        // already returns it during those calls.
        this.controller = controller;
        controller.initialize(getPageData(), getPageElement());
        controller.initQueryData(getPageData(), getPageElement());
    }

    @Override
    public PageConfiguraController getController() {
        return (PageConfiguraController) controller;
    }
}
