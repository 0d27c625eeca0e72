/*
 * Detail panel that displays the top component's shared message box. All of its data hooks are
 * empty or return null, except `enableByBean`, which returns true for every bean, and `reset`.
 */
package com.welmerex.biz.anm.onupreconfig;

import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.cm.CardAuthorizeBean;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.List;

/**
 * ONU批量配置提示消息面板
 */
public class PreConfigMsgPanel extends DefaultDetailComponent<String> {
    public PreConfigMsgPanel(OnuPreConfigTopComponent topComponent) {
        super();
        this.setLayout(new BorderLayout());
        // Adding this pane takes it out of the top component's split pane, since a Swing component
        // has a single parent.
        add(topComponent.getMessageBox().getContentPane());
    }

    /**
     * 该组件要求这些文本组件不允许为空
     */
    @Override
    public List<Container> getRequireTextComponents() {
        // Null means no text field is required.
        return null;
    }

    public CardAuthorizeBean getAddValue() {
        return null;
    }

    @Override
    public boolean enableByBean(DefaultBean bean) {
        return true;
    }

    public CardAuthorizeBean getEditValue() {
        return getAddValue();
    }

    /**
     * 通过 bean 初始设置组件的值
     */
    @Override
    public void setComponentValueByObject(DefaultBean bean) {
    }

    @Override
    public void setObjectToShow(DefaultBean<String> obj) {
    }

    public void reset() {
        // Clears the text fields found in this panel itself.
        this.clearTextField(this);

    }

   
}
