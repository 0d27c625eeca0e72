package com.welmerex.component.action;

import java.lang.reflect.InvocationTargetException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

/**
 * An action of a table's popup menu: the instance made for a context works on the table that
 * the context holds (the action it was made from keeps that table too).
 */
public abstract class AbstractFHTableAction extends AbstractAction implements ContextAwareAction {

    private static final long serialVersionUID = 1L;

    private transient JTable table;

    /** The table the action works on, or null outside a table's context. */
    public JTable getTable() {
        return table;
    }

    /**
     * Gives the action the table it is about to be made for, before
     * {@link #createContextAwareInstance} runs (subclasses look at it there).
     */
    public void setTable(JTable table) {
        this.table = table;
    }

    /** A new instance of the action's class for the table in the context. */
    @Override
    public Action createContextAwareInstance(Lookup context) {
        JTable contextTable = context == null ? null : context.lookup(JTable.class);
        this.table = contextTable;
        try {
            AbstractFHTableAction instance = getClass().getDeclaredConstructor().newInstance();
            instance.table = contextTable;
            return instance;
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException ex) {
            return this;
        }
    }
}
