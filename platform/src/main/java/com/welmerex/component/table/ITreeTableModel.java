package com.welmerex.component.table;

import javax.swing.tree.TreeModel;

/**
 * The model of a {@link TreeTable}: a tree whose nodes carry the values of the table's columns.
 */
public interface ITreeTableModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    Class<?> getColumnClass(int column);

    Object getValueAt(TreeTableNode node, int column);

    boolean isCellEditable(TreeTableNode node, int column);

    void setValueAt(Object value, TreeTableNode node, int column);
}
