package com.welmerex.interfaces.bean.ano;

/** Turns a column's value into what a table shows for it. */
public abstract class AbstractColumnValueRender {
    /** What to show for colValueObject, the column's value in rowObject. */
    public abstract Object render(Object rowObject, Object colValueObject);
}
