/*
 * Validates and prepares a console user table, which is table 0, or table 1 in global
 * configuration. validateData rejects values shorter than five characters in the first two columns
 * of that table, and validateAll runs it over every cell. beforeSend chains that check with a
 * duplicate name check and, for users who are not managers, a password and confirmation match
 * before calling the base. preHandle stores in isMidEast whether the NE type is 115 or 219, which
 * updateData reads later; for manager users it also shows the password column as plain text and
 * hides the confirmation column.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class ConsolUserExtraHandle extends AbstractExtraHandle
{
    /**
     * Column indexes of the password and its confirmation inside a user row; beforeSend,
     * updateData and preHandle use them.
     */
    public static final int COL_PASSWORD = 1;// 用户密码
    public static final int COL_COFIRM_PASSWORD = 2;// 确认用户密码
    /**
     * Set in preHandle for NE types 115 and 219; when true, preHandle skips the manager column
     * changes and updateData skips copying the password into the confirmation column.
     */
    private boolean isMidEast = false;

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 3469, 6931 };
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol)
    {
        List<String> errorList = new ArrayList<String>();
        // Only columns 0 and 1 are checked; a null value is treated as an empty string, so it
        // fails the five-character minimum.
        if (curCol == 0 || curCol == 1)
        {

            NodeDataBean dataBean = getNodeDataBean(tableIndex, curRow, curCol);
            String value = dataBean.getValue() == null ? "" : dataBean.getValue().toString();
            if (value.length() < 5)
            {
                // The error is raised only for the table that holds users in the current mode:
                // table 1 for global configuration, table 0 otherwise. For example, a
                // four-character value in table 0 under global configuration passes and the method
                // returns true.
                if (isGlobalConfig() && tableIndex == 1)
                {
                    errorList.add(ResourceManager.getMessage(this.getClass(), "ConsolUserExtraHandleValidateDesc"));
                    handErrorMag(errorList);
                    return false;
                } else if (!isGlobalConfig() && tableIndex == 0)
                {
                    errorList.add(ResourceManager.getMessage(this.getClass(), "ConsolUserExtraHandleValidateDesc"));
                    handErrorMag(errorList);
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Collects the column 0 value of every row across all tables of the page and returns true at
     * the first value seen twice, adding the name-only message to errorList for the caller to
     * show.
     */
    private boolean isNameRepeate(List<String> errorList)
    {
        PageDataBean pageDataBean = getPageData();
        List<String> nodes = new ArrayList<String>();
        for (TableDataBean tableDataBean : pageDataBean.getTableDatas())
        {
            for (NodeDataBean nodeDataBean : tableDataBean.getNodeData().getNodes())
            {
                NodeDataBean dataBean = nodeDataBean.getNodes().get(0);
                String value = dataBean.getValue().toString();
                if (nodes.contains(value) == false)
                {
                    nodes.add(value);
                } else
                {
                    errorList.add(ResourceManager.getMessage(this.getClass(), "ConsolUserExtraHandleNameOnly"));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks every cell of every row in the active table and keeps going after a failure, so each
     * short value posts its own message; returns false if any cell failed.
     */
    private boolean validateAll()
    {
        PageDataBean pageDataBean = getPageData();
        boolean flag = true;
        int tableIndex = 0;
        if (isGlobalConfig())
        {
            tableIndex = 1;
        }
        TableDataBean tableDataBean = pageDataBean.getTableData(tableIndex);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
        for (int i = 0; i < nodeDataBeans.size(); i++)
        {
            List<NodeDataBean> rowDatas = nodeDataBeans.get(i).getNodes();
            for (int j = 0; j < rowDatas.size(); j++)
            {
                if (!validateData(tableIndex, i, j))
                {
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        List<String> errorList = new ArrayList<String>();
        boolean flag = validateAll();
        if (!flag)
        {
            return false;
        }
        // Runs only after all length checks have passed.
        if (isNameRepeate(errorList))
        {
            handErrorMag(errorList);
            return false;
        }
        // Manager users skip the confirmation check, which fits preHandle hiding the confirmation
        // column for them.
        if (!(CurrentUser.getCurrentUserInfo().getPrivilegeBean().isMgrUser()))
        {
            List<String> errors = new ArrayList<String>();
            int tableIndex = 0;
            if (isGlobalConfig())
            {
                tableIndex = 1;
            }
            for (int i = 0; i < getTableRowCount(tableIndex); i++)
            {
                String strPassWordValue = getNodeDataBean(tableIndex, i, 1).getValue().toString();
                NodeDataBean aBean = getNodeDataBean(tableIndex, i, 2);

                if (strPassWordValue != null && aBean.getValue() != null)
                {

                    String strConfirmPassWordValue = aBean.getValue().toString();
                    if (strPassWordValue.equals(strConfirmPassWordValue))
                    {

                    } else
                    {
                        // The row number in the message is one-based, so row index 0 is reported
                        // as 1.
                        errors.add(String.format(ResourceManager.getMessage(this.getClass(), "passWordError"), i + 1));
                        handErrorMag(errors);
                        return false;
                    }

                } else if (strPassWordValue != null && aBean.getValue() == null)
                {
                    errors.add(String.format(ResourceManager.getMessage(this.getClass(), "passWordError"), i + 1));
                    handErrorMag(errors);
                    return false;
                }

            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public boolean updateData()
    {
        // Only non-global configuration gets this handling; global configuration uses the base
        // updateData.
        if (!isGlobalConfig())
        {
            long lRows = 0;
            // 编辑状态下，用户名 不可修改
            PageDataBean pageDataBean = this.getPageData();
            if (pageDataBean == null)
            {
                return true;
            }

            for (int i = 0; i < pageDataBean.getTableData(0).getNodeData().getNodes().size(); i++)
            {
                NodeDataBean nodeDataBean = pageDataBean.getTableData(0).getNodeData(i).getChildAt(0);
                // Rows whose user name came from the device are locked, while rows added locally
                // stay editable.
                if (nodeDataBean.getAtrribute().getDataSourceType() == DataSourceType.DEVICE)
                {
                    nodeDataBean.setEditable(false);
                }
            }
            // 中东设备不同步确认口令
            if (isMidEast)
            {
                return true;
            }

            // Copies each row's password into its confirmation column, so data read back compares
            // equal in the beforeSend check.
            lRows = getTableRowCount(0);
            for (int i = 0; i < lRows; i++)
            {
                NodeDataBean aBean = getNodeDataBean(0, i, COL_PASSWORD);
                NodeDataBean aConfirmBean = getNodeDataBean(0, i, COL_COFIRM_PASSWORD);

                if (aBean.getValue() != null && aConfirmBean != null)
                {
                    aConfirmBean.setValue(aBean.getValue());
                }
            }
            return true;
        } else
        {
            return super.updateData();
        }

    }

    @Override
    public boolean preHandle()
    {
        // Must run before updateData reads isMidEast; for these NE types the base preHandle runs
        // and the field styles are left unchanged.
        isMidEast = this.business.getNeType() == 115 || this.business.getNeType() == 219;// ATN950/980
        if (isMidEast)
        {
            return super.preHandle();
        }
        // Manager users see and edit the password as a plain string and get no confirmation
        // column.
        if (CurrentUser.getCurrentUserInfo().getPrivilegeBean().isMgrUser())
        {
            TableElement tableElement = null;
            if (isGlobalConfig())
            {
                tableElement = getPageElement().getTableElement(1);
            } else
            {
                tableElement = getPageElement().getTableElement(0);
            }

            // 将用户密码域可见，且可编辑。将确认密码域设置为不可见。
            FieldElement fieldElement = tableElement.getFieldElements().get(COL_PASSWORD);
            fieldElement.setStyle(FieldStyle.STRING);

            FieldElement fieldElement1 = tableElement.getFieldElement(COL_COFIRM_PASSWORD);
            fieldElement1.setStyle(FieldStyle.STRING);
            fieldElement1.setHide(true);

        }
        return super.preHandle();
    }

    private boolean isGlobalConfig()
    {
        // The constant is written first, so a null config type gives false.
        return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
    }

}
