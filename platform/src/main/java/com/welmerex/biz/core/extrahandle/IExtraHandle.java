package com.welmerex.biz.core.extrahandle;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

/**
 * The hooks the config engine calls on a page's extra handle. Table, row and column indexes are
 * model indexes of the page's tables; a boolean result of false vetoes the step.
 */
public interface IExtraHandle {

    /** The config id served, or -1 when the handler serves a list (see getConfigIds). */
    int getConfigId();

    int[] getConfigIds();

    /** Binds the handler to the page's data, layout and business. */
    void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean);

    /** Runs once after the layout is read, before the page is shown. */
    boolean preHandle();

    /** Runs after data were read, to bring the page's cells up to date. */
    boolean updateData();

    /** Reads the data of related pages this page depends on. */
    boolean dealRelatedData();

    boolean beforeRead(boolean fromDevice);

    boolean beforeSend(boolean sendToDevice, int[] rows);

    boolean afterSend(boolean sendToDevice, OperationType type);

    boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice);

    void afterDeleteRows(int tableIndex, int[] rows);

    /** How many rows the table still takes (-1: as many as its maximum leaves room for; 0: none). */
    int addRowsCount(int tableIndex);

    boolean afterAddNewRows(int tableIndex, int rowCount);

    boolean beforeEdit(int tableIndex, int curRow, int curCol);

    boolean startEdit(int tableIndex, int curRow, int curCol);

    boolean afterEdit(int tableIndex, int curRow, int curCol);

    boolean validateData(int tableIndex, int curRow, int curCol);

    boolean validateData(int tableIndex, int curRow, int curCol, int... mainSelectedRow);

    boolean validateAllData(OperationType type, int[] rows);

    boolean beforeSwitchTable(int tableIndex, int row);

    boolean afterSwitchTable(int tableIndex, int row);

    boolean afterTabChange();

    /** Applies a global-config row to the handler before it is sent. */
    void globalExtraHandle(int tableIndex, int tableModelRowIndex);

    /** A fresh handler of the same kind for another business. */
    IExtraHandle createInstance(BusinessBean businessBean);
}
