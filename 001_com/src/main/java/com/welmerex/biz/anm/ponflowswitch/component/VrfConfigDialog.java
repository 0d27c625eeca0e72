/*
 * Dialog for the VRF of a device, showing a VRF name combo box and an interface IP field filled
 * from a VrfConfigBean. On confirm it writes the chosen name and IP into that same bean, not a
 * copy. It then passes the bean to the parent's setVrfValues before the base class finishes the
 * confirmation. getVrfConfigBean returns that same, changed bean.
 */
package com.welmerex.biz.anm.ponflowswitch.component;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.task.component.VrfConfigureControls;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JComponent;

/**
 * PON流量采集 --VRF配置
 *
 */
public class VrfConfigDialog extends StandardDialog {

 	private final VrfConfigBean vrfConfigBean;
    private VrfConfigureControls vrfControl;
    private final PmPonFlowUploadTopComponent pmPonFlowUploadTopComponent;

    public VrfConfigDialog(Window parent, String title, final PmPonFlowUploadTopComponent pmPonFlowUploadTopComponent,final VrfConfigBean vrfConfigBean) {
        super(parent, title);
        this.vrfConfigBean = vrfConfigBean;
        this.pmPonFlowUploadTopComponent = pmPonFlowUploadTopComponent;
        init();
    }

    @Override
    protected JComponent createContentPanel() {
        //初始面板的行列值
        FormLayout layout = new FormLayout("5dlu,pref,7dlu,pref:g,5dlu", "5dlu,pref,7dlu,pref,5dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        vrfControl = new VrfConfigureControls();
        //设置选中初始化组件的值
        vrfControl.setComboBoxSelectedValue(vrfConfigBean.getVrfName());
        vrfControl.setIp(vrfConfigBean.getInterfaceIp());
        //不勾选配置VRF
        vrfControl.getConfigVrf().setSelected(false);

        // 初始化VRF下拉框
        vrfControl.initCombobox(false, vrfConfigBean.getNeID(),vrfConfigBean.getNeID());

        builder.add(vrfControl.getVrfLabel(), cc.xy(2, 2));
        builder.add(vrfControl.getVrfNameComboBox(), cc.xy(4, 2));
        builder.add(vrfControl.getIpLabel(), cc.xy(2, 4));
        builder.add(vrfControl.getIpTextField(), cc.xy(4, 4));

        return builder.getPanel();
    }

    @Override
    protected Dimension getDefaultSize() {
        return new Dimension(300, 150);
    }

    @Override
    protected void onConfirm() {
    	// The selected name and typed IP overwrite the bean in place, so any caller still holding
    	// it sees the new values even before setVrfValues runs.
    	vrfConfigBean.setVrfName(MiscUtils.getComboBoxSelectedValue(vrfControl.getVrfNameComboBox()));
    	vrfConfigBean.setInterfaceIp(vrfControl.getIp());
    	//回填数据到父面板
    	pmPonFlowUploadTopComponent.setVrfValues(vrfConfigBean);
        super.onConfirm();

    }

	public VrfConfigBean getVrfConfigBean() {
		return vrfConfigBean;
	}
}
