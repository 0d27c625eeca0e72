/*
 * Hosts a NorthRuleSettingPanel and closes only when the panel's apply reports back. onConfirm
 * passes apply a callback that hides and disposes the dialog and, when it receives an event, shows
 * a success message.
 */
package com.welmerex.biz.anm.northrule;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.WindowUtil;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * 北向规则设置对话框
 */
public class NorthRuleSettingDialog extends StandardDialog {

    /**
     * Set in createContentPanel; onConfirm uses it, so the content must be built before
     * confirming.
     */
    private NorthRuleSettingPanel panel = null;
    
    public NorthRuleSettingDialog( Window window, String title ){
        super(window, title);
        init();
    }
    
    protected JComponent createContentPanel() {
        panel = new NorthRuleSettingPanel();
        return panel;
    }
    
    protected Dimension getDefaultSize() {
        return new Dimension(535, 600);
    }

    @Override
    protected void onConfirm() {
        panel.apply(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
                // A null event still closes the dialog but skips the success message; bundle is
                // inherited.
                if( e != null ) {
                    JideOptionPaneFactory.createMessageDialog(bundle.getString("msg.success"), WindowUtil.getCurrentComponent());
                }
            }
        });
    }
}
