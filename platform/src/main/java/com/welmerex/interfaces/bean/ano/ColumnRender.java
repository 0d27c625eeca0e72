package com.welmerex.interfaces.bean.ano;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Ties a bean field's table column to its renderer: the class name of an
 * {@link AbstractColumnValueRender} (the text shown for the value) or of a
 * {@link javax.swing.table.TableCellRenderer}. A name, as the renderers live in the modules.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnRender {

    String value();
}
