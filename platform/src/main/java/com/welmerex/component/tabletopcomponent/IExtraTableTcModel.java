package com.welmerex.component.tabletopcomponent;

import java.util.List;
import javax.swing.JTable;

/**
 * A bean table model whose rows can be updated and removed by bean id.
 */
public interface IExtraTableTcModel<T> extends ITableTcModel<T> {

    Object getObjectIdByRow(int row);

    void update(List<T> beans, UpdateOptType type);

    /** The bean whose id is the given one, or null. */
    T getObjectById(Object id);

    void removeByIds(List<Object> ids);

    /** Gives the table's columns the renderers of their values. */
    void configColRender(JTable table);
}
