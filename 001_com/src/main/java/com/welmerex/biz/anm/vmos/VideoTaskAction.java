/*
 * Opens the video task configuration view: the business bean is wrapped in a BusinessDataBox that
 * backs a VideoTaskTopComponent. The overrides return config id 6747 and operation type 414;
 * VmosOperactionBuilder writes its start and stop commands under config 6746 instead.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/**
 * 视频业务任务
 */
public class VideoTaskAction extends AbstractBizConfigAction
{
    @Override
    protected TopComponent createTopComponent(BusinessBean business)
    {
        BusinessDataBox dataBox = new BusinessDataBox(business);
        return new VideoTaskTopComponent(dataBox);
    }

    @Override
    protected int getConfigId()
    {
        return 6747;
    }

    @Override
    protected int getOperType()
    {
        return 414;
    }
}
