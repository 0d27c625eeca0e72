package com.welmerex.biz.core;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.extrahandle.ExtraHandleCreater;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;

/**
 * Controller of a config page: holds the business and the page's extra handle, and passes each
 * step of the screen to the handle (and to the rule handle, when one is set). Without a handle
 * every step is allowed. Messages the handles raise are kept for {@link #getErrorInfos()}.
 */
public abstract class AbstractController {

    protected BusinessBean businessBean;

    /** The page's extra handle, found by config id; null when the page has none. */
    protected IExtraHandle extraHandler;

    /** A second handle checking cell rules; consulted after the extra handle when set. */
    protected IExtraHandle ruleHandler;

    private final List<ErrorInfo> errorInfos = new ArrayList<ErrorInfo>();

    /** The handle bound to a business's page, and the config id it was bound for. */
    private static final Map<BusinessBean, Object[]> BOUND = Collections.synchronizedMap(
            new WeakHashMap<BusinessBean, Object[]>());

    /**
     * A controller of a business whose page has its handle bound steps that handle (a screen that
     * makes a controller of its own for each step, e.g. the ONU port switch, reaches the page's).
     */
    @SuppressWarnings("unchecked")
    protected AbstractController(BusinessBean bean) {
        this.businessBean = bean;
        Object[] bound = bean == null ? null : BOUND.get(bean);
        if (bound != null && bound[0].equals(bean.getConfigID())) {
            extraHandler = ((WeakReference<IExtraHandle>) bound[1]).get();
        }
    }

    private void bind(BusinessBean bean) {
        if (extraHandler != null && bean != null) {
            BOUND.put(bean, new Object[] {bean.getConfigID(), new WeakReference<IExtraHandle>(extraHandler)});
        }
    }

    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public int getConfigId() {
        return businessBean.getConfigID();
    }

    /** True when the page configures several objects chosen by the user. */
    public boolean isBatchConfig() {
        return businessBean.isIsObjectMutiSelect();
    }

    /** Finds the page's extra handle and binds it to the page. */
    public void initialize(PageDataBean pageData, PageElement element) {
        extraHandler = ExtraHandleCreater.createExtraHandler(pageData, element, businessBean);
        bind(businessBean);
    }

    public IExtraHandle getExtraHandler() {
        return extraHandler;
    }

    /** Extra operations the page's handle offers besides the standard ones. */
    public Map<OperationType, AbstractAction> getExtraHandleActions() {
        if (extraHandler instanceof AbstractExtraHandle) {
            return ((AbstractExtraHandle) extraHandler).getExtraHandleActions();
        }
        return new LinkedHashMap<OperationType, AbstractAction>();
    }

    /** Rebinds the handles to page data read anew; without an extra handle, finds the page's one. */
    public void initConfigData(PageDataBean pageData, PageElement element, BusinessBean bean) {
        if (extraHandler != null) {
            extraHandler.initConfigData(pageData, element, bean);
        } else {
            extraHandler = ExtraHandleCreater.createExtraHandler(pageData, element, bean);
            bind(bean);
        }
        if (ruleHandler != null) {
            ruleHandler.initConfigData(pageData, element, bean);
        }
    }

    /** A fresh handle of the page's kind for another business, or null without one. */
    public IExtraHandle createInstance(BusinessBean bean) {
        return extraHandler == null ? null : extraHandler.createInstance(bean);
    }

    /** The messages raised by the last step; taking them clears them. */
    public List<ErrorInfo> getErrorInfos() {
        collect();
        List<ErrorInfo> result = new ArrayList<ErrorInfo>(errorInfos);
        errorInfos.clear();
        return result;
    }

    /** Whether the last step raised messages (they stay for {@link #getErrorInfos()}). */
    public boolean hasErrorInfos() {
        collect();
        return !errorInfos.isEmpty();
    }

    /**
     * True when a send the handle allowed still left messages the user must confirm: those of
     * beforeSend and the question the handles' needConfirmSend put (the first is shown).
     */
    public boolean needConfirmSend(boolean toDevice) {
        for (IExtraHandle handle : new IExtraHandle[] {extraHandler, ruleHandler}) {
            if (handle instanceof AbstractExtraHandle) {
                ((AbstractExtraHandle) handle).needConfirmSend(toDevice);
            }
        }
        collect();
        return !errorInfos.isEmpty();
    }

    private void collect() {
        for (IExtraHandle handle : new IExtraHandle[] {extraHandler, ruleHandler}) {
            if (handle instanceof AbstractExtraHandle) {
                errorInfos.addAll(((AbstractExtraHandle) handle).takeErrorInfos());
            }
        }
    }

    /** Runs one step on the handles, dropping older messages first. */
    private boolean step(Step step) {
        errorInfos.clear();
        for (IExtraHandle handle : new IExtraHandle[] {extraHandler, ruleHandler}) {
            if (handle instanceof AbstractExtraHandle) {
                ((AbstractExtraHandle) handle).takeErrorInfos();
            }
        }
        boolean ok = extraHandler == null || step.run(extraHandler);
        if (ok && ruleHandler != null) {
            ok = step.run(ruleHandler);
        }
        return ok;
    }

    private interface Step {
        boolean run(IExtraHandle handle);
    }

    public boolean preHandle() {
        return step(IExtraHandle::preHandle);
    }

    public boolean updateData() {
        return step(IExtraHandle::updateData);
    }

    public boolean beforeRead(boolean fromDevice) {
        return step(h -> h.beforeRead(fromDevice));
    }

    /**
     * The handles' checks of a send of the given rows of table 0. All rows (null, or none as the builders hand them)
     * reach the handles as every row's index: some take null as every row, some none, others loop over the rows.
     */
    public boolean beforeSend(boolean toDevice, int[] rows) {
        return step(h -> h.beforeSend(toDevice, rows != null && rows.length > 0 ? rows : everyRow(h, rows)));
    }

    private static int[] everyRow(IExtraHandle handle, int[] rows) {
        return handle instanceof AbstractExtraHandle && ((AbstractExtraHandle) handle).getPageData() != null
                ? java.util.stream.IntStream.range(0, ((AbstractExtraHandle) handle).getTableRowCount(0)).toArray() : rows;
    }

    public boolean afterSend(boolean toDevice, OperationType type) {
        return step(h -> h.afterSend(toDevice, type));
    }

    public boolean beforeDelete(int tableIndex, int[] rows, boolean fromDevice) {
        return step(h -> h.beforeDelete(tableIndex, rows, fromDevice));
    }

    /** Tells the handles that the rows (model indexes before the delete) left the table. */
    public void afterDeleteRows(int tableIndex, int[] rows) {
        step(h -> {
            h.afterDeleteRows(tableIndex, rows);
            return true;
        });
    }

    /** Rows the table still takes: the handle's count, else one. */
    public int addRowsCount(int tableIndex) {
        return extraHandler == null ? 1 : extraHandler.addRowsCount(tableIndex);
    }

    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        return step(h -> h.afterAddNewRows(tableIndex, rowCount));
    }

    public boolean beforeEdit(int tableIndex, int row, int col) {
        return step(h -> h.beforeEdit(tableIndex, row, col));
    }

    public boolean startEdit(int tableIndex, int row, int col) {
        return step(h -> h.startEdit(tableIndex, row, col));
    }

    public boolean afterEdit(int tableIndex, int row, int col) {
        return step(h -> h.afterEdit(tableIndex, row, col));
    }

    public boolean validateData(int tableIndex, int row, int col) {
        return step(h -> h.validateData(tableIndex, row, col));
    }

    public boolean validateData(int tableIndex, int row, int col, int[] mainRows) {
        return step(h -> h.validateData(tableIndex, row, col, mainRows));
    }

    public boolean validateAllData(OperationType type, int[] rows) {
        return step(h -> h.validateAllData(type, rows));
    }

    public boolean beforeSwitchTable(int tableIndex, int row) {
        return step(h -> h.beforeSwitchTable(tableIndex, row));
    }

    /** Tells the handles the page's tab was chosen among the tabs of its command's pages. */
    public boolean afterTabChange() {
        return step(IExtraHandle::afterTabChange);
    }

    /** Tells the handles the selected row (of table 0: the main row) changed. */
    public boolean afterSwitchTable(int tableIndex, int row) {
        return step(h -> {
            if (tableIndex == 0 && h instanceof AbstractExtraHandle) {
                ((AbstractExtraHandle) h).setSelectMainRow(row);
            }
            return h.afterSwitchTable(tableIndex, row);
        });
    }
}
