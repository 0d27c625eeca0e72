/*
 * Shared base for these table views: it holds the business bean, title, ONU-hiding flag and an
 * optional OK button, and makes the button follow the data load. beginLoadData disables the button
 * and endDataLoad enables it again. setTableStyle puts a SimulationRender on every column,
 * showError formats a ConfigErrorMessage into one dialog on the Swing event thread, and
 * isMsanBordType sorts board types for the command-code choice.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;

import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public abstract class DefaultCallTopcomponent<T extends DefaultBean<K>, K> extends DefaultAddTopComponent<T, K>
{
    /**
     * 业务Bean对象
     */
    protected BusinessBean businessBean;

    /**
     * 标签页标题
     */
    protected String title;
    /**
     * 是否隐藏ONU
     */
    protected boolean isNeedHiddOnu;

    /**
     * It stays null unless setOkButton is called, so the load hooks check for null before using
     * it.
     */
    protected JButton okButton;

    public DefaultCallTopcomponent(BusinessBean business, boolean isHideOnu)
    {
        businessBean = business;
        isNeedHiddOnu = isHideOnu;
    }

    @Override
    public void beginLoadData()
    {
        // The parent load handling runs before the button is disabled, and in endDataLoad the
        // parent finishes before the button is enabled again.
        super.beginLoadData();
        // 界面加载数据时变成不可操作
        if (getOkButton() != null)
        {
            getOkButton().setEnabled(false);
        }
    }

    @Override
    protected void endDataLoad(ErrorCode errorCode, List<T> vevObj)
    {
        super.endDataLoad(errorCode, vevObj);
        // 请求数据完成，变成可操作
        if (getOkButton() != null)
        {
            getOkButton().setEnabled(true);
        }
    }

    /**
     * Nothing is shown for a successful, null or negative-code message. Otherwise the main error
     * and each object error are written one per line into a single dialog.
     */
    public static void showError(final ConfigErrorMessage errorMessage)
    {
        if (ErrorCodeUtil.isSuccess(errorMessage))
        {
            return;
        }
        if (errorMessage == null || errorMessage.getErrorCode() < 0)
        {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(errorMessage.getMainError());
        sb.append("\n");
        if (!ArrayUtils.isNullOrEmpty(errorMessage.getObjectError()))
        {
            for (ObjectErrorMessage error : errorMessage.getObjectError())
            {
                sb.append(error.getErrorString());
                sb.append("\n");
            }
        }
        final String msg = sb.toString();
        // On the event dispatch thread the dialog opens directly; from any other thread it is
        // queued with invokeLater, so this method can return before the dialog appears.
        if (SwingUtilities.isEventDispatchThread())
        {
            JideOptionPaneFactory.createDetailsDialog(msg, null, null);
        }
        else
        {
        	SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                	JideOptionPaneFactory.createDetailsDialog(msg, null, null);
                }
            });
        }
    }
    /**
     * 获取object的long类型值
     */
    protected long getNodeLongValue(Object object)
    {
        // Short, Long and Integer values are widened to long, so a Short 7 gives 7L; null and any
        // other type give 0.
        long slot = 0;
        if (object == null)
        {
            return slot;
        }
        if (object instanceof Short)
        {
            slot = (Short) object;
        }
        else if (object instanceof Long)
        {
            slot = (Long) object;
        }
        else if (object instanceof Integer)
        {
            slot = (Integer) object;
        }
        return slot;
    }
    @Override
    public void setTableStyle()
    {
        super.setTableStyle();
        // This JTable client property makes an open cell edit stop when the table loses focus.
        table.putClientProperty("terminateEditOnFocusLost", true);
        // 单元格不可编辑部分设置
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            table.getColumnModel().getColumn(i).setCellRenderer(new SimulationRender(this));
        }
    }

    public boolean hasAddPrivilege()
    {
        return true;
    }

    public boolean hasEditPrivilege()
    {
        return false;
    }

    protected boolean showToolBarButtons()
    {
        return false;
    }

    @Override
    protected DefaultDetailComponent createDetailComponent()
    {
        return null;
    }

    public String getTcId()
    {
        return getClass().getSimpleName();
    }

    protected String getTablePopupMenuPath()
    {
        return null;
    }

    protected String getTabTitle()
    {
        return getTitle();
    }

    protected boolean canUpdate()
    {
        return false;
    }

    protected boolean canAdd()
    {
        return false;
    }

    protected boolean canDelete()
    {
        return false;
    }

    @Override
    public boolean canRefresh()
    {
        return false;
    }

    public BusinessBean getBusinessBean()
    {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean businessBean)
    {
        this.businessBean = businessBean;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean isIsNeedHiddOnu()
    {
        return isNeedHiddOnu;
    }

    public void setIsNeedHiddOnu(boolean isNeedHiddOnu)
    {
        this.isNeedHiddOnu = isNeedHiddOnu;
    }

    public JButton getOkButton()
    {
        return okButton;
    }

    public void setOkButton(JButton okButton)
    {
        this.okButton = okButton;
    }

    /**
     * 判断当前板类型是否为 MSAN 板类型
     */
    public boolean isMsanBordType()
    {
        // Six board type codes count as MSAN; businessBean must be non-null here.
        if (businessBean.getBoardType() == 9621
                || businessBean.getBoardType() == 9622
                || businessBean.getBoardType() == 9623
                || businessBean.getBoardType() == 9638
                || businessBean.getBoardType() == 4023
                || businessBean.getBoardType() == 4024)
        {
            return true;
        }
        else
            return false;
    }

}
