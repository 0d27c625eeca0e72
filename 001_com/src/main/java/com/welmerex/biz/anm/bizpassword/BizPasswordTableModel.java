/*
 * Table model for one user's entries, with column 0 holding the business name and column 1 a
 * Boolean show-password flag. Only column 1 is editable. setBizPasswordBeans turns beans into rows
 * by looking up each name through BizPasswordManager, and getBizPasswordBeans turns the rows back
 * into beans by looking up each id from the name.
 */
package com.welmerex.biz.anm.bizpassword;

import com.welmerex.component.table.NormalTableModel;
import com.welmerex.interfaces.anm.biz.BizPasswordBean;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.NbBundle;

public class BizPasswordTableModel extends NormalTableModel {

    private ResourceBundle bundle = NbBundle.getBundle(this.getClass());
    private String[] strColumnNames = {
        bundle.getString("col.bizName"), bundle.getString("col.showPassword")
    };

    public BizPasswordTableModel() {
        this.setDataVector((Object[][]) null, strColumnNames);
    }

    public BizPasswordTableModel(Vector<BizPasswordBean> users) {
        this.setBizPasswordBeans(users);
    }

    /**
     * Replaces all rows and resets the column names. A mode above 0 is shown as checked: mode 2
     * becomes true, and mode 0 becomes false.
     */
    public void setBizPasswordBeans(List<BizPasswordBean> users) {
        this.setDataVector(convertVectorToData(users), strColumnNames);
    }

    /**
     * Builds new beans on every call. The mode is always written back as 0 or 1, so a bean read in
     * with mode 2 comes back with mode 1.
     */
    public List<BizPasswordBean> getBizPasswordBeans() {
        List<BizPasswordBean> bizPasswordBeans = Lists.newArrayList();
        int rowCount = this.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            BizPasswordBean bean = new BizPasswordBean();
            // set bizId
            bean.setBizId(BizPasswordManager.getBizId(getValueAt(i, 0).toString()));
            if (Boolean.parseBoolean(getValueAt(i, 1).toString())) {
                bean.setPassWordMode(1);
            } else {
                bean.setPassWordMode(0);
            }
            bizPasswordBeans.add(bean);
        }
        return bizPasswordBeans;
    }

    private Object[][] convertVectorToData(List<BizPasswordBean> users) {
        int size = users.size();
        Object[][] data = new Object[size][BizPasswordManager.getBizNumber()];

        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(users.get(i));
        }

        return data;
    }

    private Object[] getArrayFromBean(BizPasswordBean user) {
        Boolean showPassword = user.getPassWordMode() > 0;
        return new Object[]{
            BizPasswordManager.getBizName(user.getBizId()), showPassword
        };
    }

    /**
     * Column 0, the business name, is read-only because getBizPasswordBeans maps it back to an id.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return column != 0;
    }
}
