/*
 * Handles V5 user data (configuration 721), whose table 0 rows pair a V5 interface name with a
 * telephone number. The interface-name choices come from a database read of configuration 719,
 * keeping only enabled interfaces. setV5NameSelectItem refreshes these choices on load, after rows
 * are added, when a name edit starts and before sending. addRowsCount caps new rows using the
 * current row count and the distinct user indexes of configuration 723. An edited telephone number
 * is checked for digits only, by isTelValidate and against the other rows; sending fails if any
 * row names an interface missing from the refreshed list.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.openide.util.Lookup;

public class V5UplinkUserDataConfigHandler extends DefaultHandler {

    /**
     * Bundle for the v5NameIsNull message; the other messages fetch the same bundle through
     * ResourceManager where they are used.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(V5UplinkUserDataConfigHandler.class);

    /**
     * Public so the block/unblock and status handlers can read telephone numbers from this
     * configuration's column 1.
     */
    public static final int TEL_NO = 1;

    private static final int L3 = 2;

    private static final int INTERFACE_NAME = 0;

    private static final int NGN_USER_INDEX = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 721 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        // The object id is set to the network element id, and the database reads below copy it;
        // beforeSend sets it again.
        business.setObjectID(business.getNeID());

        return rtnValue;
    }

    @Override
    public boolean updateData() {
        super.updateData();
        setV5NameSelectItem();

        return true;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        return super.beforeEdit(tableIndex, curRow, curCol);
    }

    @Override
    public int addRowsCount(int tableIndex) {
        if (tableIndex == 0) {
            // Only distinct user indexes are counted, so duplicates in configuration 723 count
            // once.
            Set<String> ngnSet = new HashSet<String>();
            IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
            BusinessBean businessBean = new BusinessBean();
            PageDataBean ngnPageDataBean = new PageDataBean();
            businessBean.setNeID(business.getNeID());
            businessBean.setObjectID(business.getObjectID());
            businessBean.setConfigID(723);

            // A failed read is shown to the user and allows no new rows.
            ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, ngnPageDataBean);
            ErrorCodeUtil.showAlertMsg(errorCode);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return 0;
            }

            // collect the NGN user indexes
            TableDataBean ngntableBean = ngnPageDataBean.getTableData(0);
            for (int i = 0; i < getTableRowCount(ngntableBean); i++) {
                NodeDataBean nameDataBean = getNodeDataBean(ngntableBean, i, NGN_USER_INDEX);
                String userIndex = getNodeStringValue(nameDataBean);
                ngnSet.add(userIndex);
            }

            // Allows up to 4096 rows in this table, and also stops when rows plus distinct NGN
            // user indexes reach 8192. For example, 100 rows and 50 indexes allow 3996 more; 200
            // rows and 8000 indexes give 8200, so none are allowed.
            if (getTableRowCount(0) >= 4096) {
                return 0;
            }
            if (ngnSet.size() + getTableRowCount(0) >= 8192) {
                return 0;
            }
            return 4096 - getTableRowCount(0);
        }
        return super.addRowsCount(tableIndex);
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        super.afterAddNewRows(tableIndex, rowCount);
        // New rows get the current interface-name choices.
        setV5NameSelectItem();
        return true;
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // Only a name edit refreshes the list; true is returned for every cell without calling
        // super.
        if (tableIndex == 0) {
            if (curCol == INTERFACE_NAME) {
                setV5NameSelectItem();
            }
        }
        return true;
    }

    /**
     * Reads configuration 719, keeps the names of rows whose V5_ENABLE box is set and installs
     * them as choices for the INTERFACE_NAME column. The set drops duplicate names and gives no
     * fixed order. On a failed read it returns the empty set and leaves the choices unchanged.
     */
    private Set<String> setV5NameSelectItem() {
        Set<String> v5NameSet = new HashSet<String>();
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(business.getNeID());
        businessBean.setObjectID(business.getObjectID());
        businessBean.setConfigID(719);
        ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        ErrorCodeUtil.showAlertMsg(errorCode);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return v5NameSet;
        }
        //设置V5接口名称
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
            NodeDataBean nameDataBean = getNodeDataBean(tableDataBean, i, V5UplinkInterfaceConfigHandler.V5_NAME);
            NodeDataBean enableDataBean = getNodeDataBean(tableDataBean, i, V5UplinkInterfaceConfigHandler.V5_ENABLE);
            boolean enable = getNodeBooleanValue(enableDataBean);
            if (enable) {
                v5NameSet.add(nameDataBean.getValue().toString());
            }
        }

        List<SelectItem> items = new ArrayList<SelectItem>();
        for (String name : v5NameSet) {
            items.add(new SelectItem(name, name));
        }
        setSelectPair(INTERFACE_NAME, 0, items);
        return v5NameSet;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean result = super.beforeSend(sendToDevice, rows);

        business.setObjectID(business.getNeID());
        resetErrorInfo();
        // The list is read again at send time, so a name whose interface was disabled or removed
        // since it was chosen fails here. If the read fails, the set is empty and any row fails.
        Set<String> v5NameSet = setV5NameSelectItem();
        for (int row = 0; row < getTableRowCount(0); row++) {
            NodeDataBean nameDataBean = getNodeDataBean(0, row, INTERFACE_NAME);
            String name = getNodeStringValue(nameDataBean);
            // Stops at the first row that has no name or a name outside the enabled set.
            if (name == null || !v5NameSet.contains(name)) {
                errorInfo.add(bundle.getString("v5NameIsNull"));
                return false;
            }
        }

        // Otherwise the result of super.beforeSend is passed on.
        return result;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean result = super.afterEdit(tableIndex, curRow, curCol);

        if (tableIndex == 0) {
            if (curCol == TEL_NO) {

                PageDataBean pageDataBean = getPageData();
                TableDataBean tableDataBean = pageDataBean.getTableData(tableIndex);
                // Every row is checked, not just the edited one. The first row with a non-digit
                // number fails, and its column-0 name prefixes the message; an empty number
                // matches and a null one is skipped.
                for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
                    NodeDataBean nameBean = getNodeDataBean(tableDataBean, i, 0);
                    NodeDataBean telDataBean = getNodeDataBean(tableDataBean, i, TEL_NO);
                    String name = getNodeStringValue(nameBean);
                    String tel = getNodeStringValue(telDataBean);
                    String regex = "[0-9]*";
                    if (tel != null && !tel.matches(regex)) {
                        errorInfo.add(name + ResourceManager.getBundle(V5UplinkUserDataConfigHandler.class)
                                .getString("telNumIsMakedupByNum"));
                        return false;
                    }

                }

                NodeDataBean currentTelBean = getNodeDataBean(tableDataBean, curRow, TEL_NO);
                String currentTel = getNodeStringValue(currentTelBean);
                // isTelValidate comes from DefaultHandler. When it rejects the edited number, the
                // telNumIsExist message is shown with the edited row's name.
                if (!isTelValidate(currentTel)) {
                    String currentName = getNodeStringValue(getNodeDataBean(tableDataBean, curRow, 0));
                    errorInfo.add(currentName + ResourceManager.getBundle(V5UplinkUserDataConfigHandler.class)
                            .getString("telNumIsExist"));
                    return false;
                }
                // Checks the edited number against all other rows for duplicates, and the message
                // carries the matching row's name. A null number on either side never matches.
                for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
                    if (i != curRow) {
                        NodeDataBean nameBean = getNodeDataBean(tableDataBean, i, 0);
                        NodeDataBean telDataBean = getNodeDataBean(tableDataBean, i, TEL_NO);
                        String name = getNodeStringValue(nameBean);
                        String tel = getNodeStringValue(telDataBean);

                        if (tel != null && currentTel != null && currentTel.equals(tel)) {
                            errorInfo.add(name + ResourceManager.getBundle(V5UplinkUserDataConfigHandler.class)
                                    .getString("telNumIsExist"));
                            return false;
                        }
                        
                    }
                }

            }
        }
        return result;
    }
}
