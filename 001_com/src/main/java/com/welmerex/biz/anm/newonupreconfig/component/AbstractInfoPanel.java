/*
 * Base Swing component for the info panels. It builds a quick filter field in a top command panel,
 * two status labels, and an indeterminate NetBeans progress bar that is shown in buttonsPanel
 * while work runs. Subclasses supply the center panel, the south panel and initPanel. They must
 * assign buttonsPanel before startProcesshandle or stopProcesshandle touch it. The helper is only
 * stored here, through setHelper.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;

public abstract class AbstractInfoPanel extends JComponent {

    //快速查找
    protected MyQuickTableFilterField quickTableFilterField;

    protected JPanel cmdPanel;
    //底部提示lable
    protected JLabel bottomLable;
    protected JLabel lblStatusBarText2;
    protected ProgressHandle processHandle;
    protected JPanel buttonsPanel;

    //帮助类
    protected IOnuPreConfigHelper helper;

    /**
     * The bundle is shared by all subclasses and is loaded once when the class initializes.
     */
    protected static ResourceBundle bundle = ResourceManager.getBundle(AbstractInfoPanel.class);

    /**
     * Both labels get a 6-pixel left inset and the second label is red; call this before the
     * labels are placed in a layout.
     */
    public void initLabels() {
        bottomLable = JLabelFactory.createLabel();

        bottomLable.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        lblStatusBarText2 = JLabelFactory.createLabel();
        lblStatusBarText2.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        lblStatusBarText2.setForeground(Color.red);
    }

    /*顶部搜索panel*/
    protected JComponent createCmdPanel() {
        cmdPanel = JPanelFactory.createPanel(new BorderLayout());
        quickTableFilterField = new MyQuickTableFilterField();
        cmdPanel.add(quickTableFilterField, BorderLayout.EAST);
        return cmdPanel;
    }

    protected abstract JComponent createCenterPanel();

    protected abstract JComponent createSouthPanel();

    /*初始化panel*/
    protected abstract void initPanel();

    /**
     * Stops any running handle first, so at most one progress component is in buttonsPanel at a
     * time.
     */
    public void startProcesshandle(String text) {
        stopProcesshandle();
        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        JComponent processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        // The marker lets stopProcesshandle find this component and remove it from among the other
        // buttons.
        processComponent.putClientProperty("processBar", true);
        //显示进度条
        buttonsPanel.add(processComponent, 0);
        // Index 0 in the add above puts the bar before all existing buttons, and the handle then
        // runs with no fixed amount of work.
        processHandle.start();
        processHandle.switchToIndeterminate();
    }


    public void stopProcesshandle() {
        // Does nothing when no handle is running, so a second call is harmless.
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            // getComponents returns an array snapshot, so removing entries inside the loop does
            // not disturb the iteration.
            Component[] components = buttonsPanel.getComponents();
            for (Component component : components) {
                if (component instanceof JComponent && ((JComponent) component).getClientProperty("processBar") != null) {
                    buttonsPanel.remove(component);
                }
            }
            // Lays out and repaints again so the space the bar used is freed.
            buttonsPanel.validate();
            buttonsPanel.repaint();
        }
    }


    public void setHelper(IOnuPreConfigHelper helper) {
        this.helper = helper;
    }


}
