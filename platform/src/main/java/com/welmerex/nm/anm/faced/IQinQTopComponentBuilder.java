package com.welmerex.nm.anm.faced;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/** Builds the OLT QinQ page of an NE (registered by the module that has it). */
public interface IQinQTopComponentBuilder {

    /** The OLT QinQ page for the business object. */
    TopComponent getOltQinqTopComponent(BusinessBean business);
}
