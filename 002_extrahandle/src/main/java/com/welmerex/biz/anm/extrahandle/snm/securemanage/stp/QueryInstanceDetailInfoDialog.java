/*
 * Table cell dialog that shows one spanning-tree instance's details as read-only text. initData
 * must supply the bean before getPanel, which decodes its hex bridge fields, formats a CIST block
 * for ID 0 or an MSTI block otherwise, and places the text in a scrolling titled panel. Cancel
 * re-applies the same bean, and the cell's displayed value is a fixed label.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage.stp;

import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.util.Lookup;

/**
 * @ClassName: QueryInstanceDetailInfoDialog.java
 * @Description: 生成树实例信息查询对话框
 *
 */
public class QueryInstanceDetailInfoDialog extends DefaultDialogCellModel {
	private final ResourceBundle bundle = ResourceManager.getBundle(QueryInstanceDetailInfoDialog.class);
	private JTextArea cmdResultTA = new JTextArea();
	private StringBuffer sb = new StringBuffer();
	private int neType;
	private InstanceDetailBean instanceBean;
	protected ISwitchIndexConvertor converter;
	
	public QueryInstanceDetailInfoDialog(int neType) {
		// neType is kept for converting logical root port indexes to physical ones through the
		// converter found by Lookup.
		converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
		this.neType = neType;
	}
	
	@Override
	public Object getData() {
		return super.getData();
	}
	
	public Object setData(Object value) {
		// The incoming value is replaced, so every call returns the same label text.
		value = "Instance Detail Info...";
		return value;
	}

	public void doCancelAction() {
		initData(instanceBean);
	}
	@Override
	public boolean validate() {
		return super.validate();
	}
	
	@Override
	public Object doOkAction() {
		return super.doOkAction();
	}
	
	public String getDialogTitle() {
		//实例详细信息
		return bundle.getString("instanceDetail");
	}

	public int getDialogHeight() {
		return 300;
	}

	public int getDialogWidth() {
		return 450;
	}
	
	@Override
	public JPanel getPanel() {
    	JPanel panel = JPanelFactory.createPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
        panel.setLayout(boxLayout);
        
        JPanel panel1 = JPanelFactory.createPanel(new BorderLayout());
        //Command返回结果
        String cmdResultBorder = bundle.getString("cmdResultBorder");
        // All three bridge strings are decoded up front, so instanceBean must already be set and
        // its fields must hold hex text.
        byte[] bridge = HexUtils.hexStringToBytes(instanceBean.getBridge());
        byte[] design = HexUtils.hexStringToBytes(instanceBean.getDesign());
        byte[] regional = HexUtils.hexStringToBytes(instanceBean.getRegional());
        // The buffer is a field, so it is replaced here to keep a reopened dialog from repeating
        // the previous text; after this the length check below always passes.
        if(sb.length()!=0){
        	sb=new StringBuffer();
        }
        if (sb.length() == 0) {
			//CIST
			if (instanceBean.getId() == 0) {
				sb.append(" CIST Bridge:" + StpUtil.converBridge(bridge) + "\n");
				sb.append(" Bridge Times:");
				sb.append(" Hello:" + instanceBean.getHello() + "s");
				sb.append(" MaxAge:" + instanceBean.getMaxAge() + "s");
				sb.append(" FwDly:" + instanceBean.getFwDly() + "s");
				sb.append(" RemainingHops:" + instanceBean.getGlobalHops() + "\n");
				// The CIST lines pair design with the external cost and regional with the internal
				// cost.
				sb.append(" CIST Root/ERPC:" + StpUtil.converBridge(design) + "/" + instanceBean.getExternal() + "\n");
				sb.append(" CIST RegRoot/IRPC:" +StpUtil.converBridge(regional) + "/" + instanceBean.getInternal() + "\n");
				// A root port of -1 omits the line, 0 is printed as the number itself, and any
				// other value is shown as the physical index from logicToPhyIndex; for example, -1
				// gives no RootPort text at all.
				if (instanceBean.getRootPort() != -1) {
					if (instanceBean.getRootPort() != 0) {
						String index =converter.logicToPhyIndex(neType,instanceBean.getRootPort());
						sb.append(" CIST RootPort:" + index);
					} else {
						sb.append(" CIST RootPort:" + instanceBean.getRootPort());
					}
				}
			
			} else {
				//MSTI
				sb.append(" MSTI[" + instanceBean.getId() + "] Bridge:" + StpUtil.converBridge(bridge) + "\n");
				sb.append(" Bridge Times:");
				sb.append(" Hello:" + instanceBean.getHello() + "s");
				sb.append(" MaxAge:" + instanceBean.getMaxAge() + "s");
				sb.append(" FwDly:" + instanceBean.getFwDly() + "s");
				// An MSTI reports rHops instead of globalHops and shows only the regional bridge
				// as its root.
				sb.append(" RemainingHops:" + instanceBean.getrHops() + "\n");
				sb.append(" MSTI Root/PC:" + StpUtil.converBridge(regional) + "/" + instanceBean.getInternal() + "\n");
				if (instanceBean.getRootPort() != -1) {
					if (instanceBean.getRootPort() != 0) {
						String index =converter.logicToPhyIndex(neType,instanceBean.getRootPort());
						sb.append(" MIST RootPort:" +index);
					} else {
						sb.append(" MIST RootPort:" + instanceBean.getRootPort());
					}
				}
			}
		}
        cmdResultTA.setEditable(false);
        // The same text area is reused across calls; Swing moves it into the new scroll pane,
        // taking it out of any earlier parent.
        cmdResultTA.setText(sb.toString());
        cmdResultTA.setLineWrap(true);        //激活自动换行功能 
        cmdResultTA.setWrapStyleWord(true);            // 激活断行不断字功能
        panel1.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
        panel1.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));
        panel.add(panel1, JideBoxLayout.FIX);
        return panel;
    }
	
	/**
	 * 初始化数据
	 */
	public void initData(InstanceDetailBean instance) {
		instanceBean = instance;
	}
}
