package com.welmerex.component.topcomponent;

import com.welmerex.interfaces.DefaultBean;
import java.awt.Container;
import javax.swing.JTabbedPane;

/**
 * The detail part of a table window: it shows (and may edit) the bean of the selected row.
 *
 * @param <K> the type of the beans' ids
 */
public interface IDefaultDetailComponent<K> {

    /** Builds the component; called once before it is shown. */
    void init();

    /** Called each time the component is shown or its object changes. */
    void onOpen();

    void setObjectToShow(DefaultBean<K> obj);

    DefaultBean<K> getSelectObject();

    Object getSelectObjectId();

    void setComponentValueByObject(DefaultBean<K> obj);

    /** Clears the shown values. */
    void reset();

    /** The component that the table window places under its table. */
    Container getMainComponent();

    void enableButtons();

    JTabbedPane getTabbedPane();
}
