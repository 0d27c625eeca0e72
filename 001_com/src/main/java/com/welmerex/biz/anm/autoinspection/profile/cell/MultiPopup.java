/*
 * Provides the checkbox list behind MultiComboBox as a popup menu: one checkbox per ItemPair in a
 * scrolling pane, above OK, cancel and an optional select-all box. initData sets the items and the
 * starting selection. It must run before setDefaultValue, which rebuilds every checkbox from a
 * given list of values. OK turns the ticked boxes into a new value list and sends a commit event
 * to the registered listeners, while cancel only sends a cancel event. Button texts come from the
 * NetBeans resource bundle tied to the MultiComboBox class.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.interfaces.anm.inspection.ItemPair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.openide.util.NbBundle;

public class MultiPopup extends JPopupMenu {
    /**
     * Notified of commit and cancel events. A listener that is already present is not added again.
     */
    private List<ActionListener> listeners = new ArrayList<ActionListener>();
    /**实际备选项列表*/
    private List<ItemPair> values;
    /**默认选中项的值*/
    private List<String> defaultValues = new ArrayList<String>();
    /**checkbox列表*/
    private List<JCheckBox> checkBoxList = new ArrayList<JCheckBox>();
    private JButton commitButton;
    /**包含checkbox面板的滚动面板*/
    private PopupComponent popupComp;
    private JButton cancelButton;
    /**全选checkbox*/
    private JCheckBox checkBox;
    private JPanel checkboxPane;
    /**
     * Action commands set on the events this popup fires; MultiComboBox checks for COMMIT_EVENT.
     */
    public static final String COMMIT_EVENT = "commit";
    public static final String CANCEL_EVENT = "cancel";
    private ResourceBundle bundle = NbBundle.getBundle(MultiComboBox.class);

    public MultiPopup() {
        this(true);
    }

    public MultiPopup(boolean isShowSelectAll) {
        checkboxPane = new JPanel();
        JPanel buttonPane = new JPanel();
        setLayout(new BorderLayout());
        // A starting size only; MultiComboBox sets another before each showing.
        setPreferredSize(new Dimension(320, 250));
        commitButton = new JButton(bundle.getString("ok"));
        commitButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                commit();
            }

        });
        cancelButton = new JButton(bundle.getString("cancel"));
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }

        });
        // Without select-all, checkBox stays null, and refreshSelect checks for that.
        if (isShowSelectAll) {
            checkBox = new JCheckBox(bundle.getString("selectAll"));
            checkBox.setSelected(false);
            checkBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Each click on select-all overwrites every item checkbox with its own
                    // state.
                    if (checkBox.isSelected()) {
                        initCheckAll(true);
                    } else {
                        initCheckAll(false);
                    }
                }

            });
            buttonPane.add(checkBox);
        }
        buttonPane.add(commitButton);
        buttonPane.add(cancelButton);
        add(getPopupComponent(), BorderLayout.CENTER);

        add(buttonPane, BorderLayout.SOUTH);
    }

    private JScrollPane getPopupComponent() {
        if (popupComp == null) {
            JComponent comp = createPopupComponent();
            popupComp = new PopupComponent(comp);
        }
        // The checkbox pane is still empty here, so the scroll pane takes the empty pane's size.
        Component view = popupComp.getViewport().getView();
        popupComp.setPreferredSize(view.getPreferredSize());
        return popupComp;
    }

    private JComponent createPopupComponent() {
        // The list is empty at construction, so this is GridLayout(0, 1, ...): one column and as
        // many rows as checkboxes added later.
        checkboxPane.setLayout(new GridLayout(checkBoxList.size(), 1, 3, 3));
        return checkboxPane;
    }

    static class PopupComponent extends JScrollPane {
        private static final long serialVersionUID = -6858529058036377773L;

        PopupComponent(JComponent comp) {
            super();
            setViewportView(comp);
            setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        }

    }

    /**
     * 注册动作监听器
     * 
     * @param listener
     */
    public void addActionListener(ActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除动作监听器
     * 
     * @param listener
     */
    public void removeActionListener(ActionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 判断value是否被选中
     * 
     * @param value
     * @return boolean
     */
    private boolean selected(String value) {
        // A plain list lookup, so a value matches only by equals on the whole string.
        return defaultValues.contains(value);
    }

    /**
     * 触发事件
     * 
     * @param e
     */
    protected void fireActionPerformed(ActionEvent e) {
        for (ActionListener l : listeners) {
            l.actionPerformed(e);
        }
    }

    /**
     * 获得当前所选中项的值
     * 
     * @return
     */
    public List<String> getSelectedValues() {
        // Returns the list itself: either the one built by the last commit or the list last given
        // to initData or setDefaultValue.
        return defaultValues;
    }

    /**
     * 刷新当前默认值
     * 
     * @param defaultValue
     */
    public void setDefaultValue(List<String> defaultValue) {
        // Rebuilds the checkboxes from the given selection.
        refreshSelect(defaultValue);
    }

    /**
     * 提交备选项
     */
    public void commit() {
        List<String> selectedValues = new ArrayList<String>();
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (checkBoxList.get(i).isSelected()) {
                // Index i of checkBoxList matches index i of values because refreshSelect fills
                // both in one loop.
                selectedValues.add(String.valueOf(values.get(i).getStrValue()));
            }
        }
        // A new list replaces the old one, so a list a caller got earlier is not changed.
        defaultValues = selectedValues;
        fireActionPerformed(new ActionEvent(this, 0, COMMIT_EVENT));
    }

    /**
     * 取消当前选择
     */
    public void cancel() {
        // Nothing is reset here. The ticks are only dropped when the owner next rebuilds the boxes
        // through setDefaultValue.
        fireActionPerformed(new ActionEvent(this, 0, CANCEL_EVENT));
    }

    /**
     * 初始化数据，值列表，默认值
     * 
     * @param valueList
     * @param defaultValue
     */
    public void initData(List<ItemPair> valueList, List<String> defaultValue) {
        this.values = valueList;
        refreshSelect(defaultValue);
    }

    /**
     * Throws away every checkbox and any ticks made since the last rebuild. It then builds one new
     * box per item, ticked when its value is in strValues, and keeps that list as defaultValues.
     */
    private void refreshSelect(List<String> strValues) {
        checkboxPane.removeAll();
        checkBoxList.clear();
        defaultValues = strValues;
        for (ItemPair itemPair : values) {
            JCheckBox item = new JCheckBox(itemPair.getStrCDisplay(), selected(itemPair.getStrValue()));
            checkBoxList.add(item);
            checkboxPane.add(item);
        }
        if (checkBox != null) {
            // Only the sizes are compared: 3 selected values for 3 items ticks select-all.
            // Changing select-all here does not fire its listener, so the item checkboxes just
            // built are kept.
            if (strValues.size() == values.size()) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }
        }
    }

    /**
     * 全选或全不选所有的备选项
     * 
     * @param checked
     */
    private void initCheckAll(boolean checked) {
        for (JCheckBox cb : checkBoxList) {
            // Changes the ticks only; the selection changes when OK commits.
            cb.setSelected(checked);
        }
        checkboxPane.updateUI();
    }

}
