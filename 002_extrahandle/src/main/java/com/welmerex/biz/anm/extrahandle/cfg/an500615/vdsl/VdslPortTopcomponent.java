/*
 * Shows a table of VdslPortBean rows whose start and end columns use numeric editors, letting
 * users add and delete rows but not update or refresh them. queryData copies each entry of the
 * ports list into the table data and stamps it with a fresh id from the static counter. The add
 * action does the same for a new empty bean. That action refuses to go past maxRow rows, so
 * setMaxRow has to be called before users can add anything. addData only returns a new ErrorCode,
 * which the add action passes to endAdd with the new row, and editData returns null.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.vdsl;

import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class VdslPortTopcomponent extends DefaultAddTopComponent<VdslPortBean, Integer> {
    private BusinessBean businessBean;

    private String title;

    /**
     * Source rows for queryData; setPorts replaces the list reference itself instead of copying
     * entries, so entries the caller adds later appear on the next query.
     */
    private List<VdslPortBean> ports = new LinkedList<VdslPortBean>();

    private ResourceBundle bundle = ResourceManager.getBundle(VdslPortTopcomponent.class);

    /**
     * Upper bound on table rows enforced by the add action; it starts at 0, so until setMaxRow is
     * called every add attempt shows the limit message.
     */
    private int maxRow;

    @Override
    protected boolean needQuickFilter() {
        return false;
    }

    @Override
    public AbstractAction getAddAction() {
        return new AbstractAction() {

            private List beanList;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Checked before any bean is built: with maxRow 8 and 8 rows present, 8 >= 8, so
                // the dialog shows the max text, the number 8 and the row text.
                if (getTableModel().getData().size() >= maxRow) {
                    JideOptionPaneFactory.createDetailsDialog(
                            bundle.getString("max") + maxRow + bundle.getString("row"));
                    return;
                }
                VdslPortBean bean = new VdslPortBean();
                // Takes the current static counter value and then increments it, so ids keep
                // rising across adds, queries and all instances of this class.
                bean.setId(index++);
                beanList = new LinkedList<VdslPortBean>();
                beanList.add(bean);
                // addData does not store the bean; the one-element list goes to endAdd together
                // with the returned code.
                ErrorCode errCode = addData(beanList);
                endAdd(errCode, beanList);
            }
        };
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }

    @Override
    public void setTableStyle() {
        super.setTableStyle();
        // The start and end columns accept integers from 0 to 4095 only.
        table.getColumnModel().getColumn(getRealColumn(1)).setCellEditor(new NumberCellEditor(0L, 4095L));
        table.getColumnModel().getColumn(getRealColumn(2)).setCellEditor(new NumberCellEditor(0L, 4095L));
    }

    @Override
    protected boolean isSyn() {
        return true;
    }

    @Override
    protected boolean hasMessageReport() {
        return false;
    }

    @Override
    public void setTitleAndTooltip() {

    }

    @Override
    public boolean hasAddPrivilege() {
        return true;
    }

    @Override
    public boolean hasEditPrivilege() {
        return false;
    }

    public String getTcId() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getTabTitle() {
        return "";
    }

    @Override
    protected boolean canUpdate() {
        return false;
    }

    @Override
    protected boolean canAdd() {
        return true;
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public ErrorCode editData(List<VdslPortBean> list) {
        return null;
    }

    /**
     * Shared by every instance and never reset here; both queryData and the add action read it and
     * advance it.
     */
    public static int index;

    @Override
    public ErrorCode addData(List<VdslPortBean> list) {
        return new ErrorCode();
    }

    protected ErrorCode queryData(List<VdslPortBean> vecData) {
        for (final VdslPortBean port : ports) {
            // Re-stamps each port with a new id on every call, so running the query twice gives
            // the same port objects different ids.
            port.setId(index++);
            vecData.add(port);
        }
        return new ErrorCode();
    }

    @Override
    protected DefaultDetailComponent createDetailComponent() {
        return null;
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<VdslPortBean> vevObj) {
        return new VdslPortTableModel(vevObj, VdslPortTopcomponent.this);
    }

    @Override
    protected String getTablePopupMenuPath() {
        return null;
    }

    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean businessBean) {
        this.businessBean = businessBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VdslPortBean> getPorts() {
        return ports;
    }

    public void setPorts(List<VdslPortBean> ports) {
        this.ports = ports;
    }
}
