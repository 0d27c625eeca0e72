/*
 * Shows an options page where the user turns splitting of exported files by size on or off and
 * picks a part size from a combo box. The stored setting is read from, and saved to, an
 * IStatisticHelper service obtained through Lookup. createContent builds the label, checkbox and
 * combo, then starts loadValue. Both the load and the save run the service call in a SwingWorker
 * and finish in done(), where endLoadValue or endSetValue re-enables the buttons and reports
 * errors. The apply and restore-default actions both end in setValue, which reads the widgets
 * through getUIValue.
 */
package com.welmerex.biz.anm.component.exportfilesplit;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.core.options.AbstractOptionTreeNode;
import com.welmerex.interfaces.anm.statistic.IStatisticHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.FileExportSplitBySizeBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class ExportFileSplitNode extends AbstractOptionTreeNode {
	/**
	 * Supplies the label and checkbox texts and the display names of the five fixed combo items.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(ExportFileSplitNode.class);
	private javax.swing.JCheckBox setupBox;
	private javax.swing.JComboBox valueComboBox;
	/**
	 * Each call builds a new action that resets the widgets to their defaults and saves them at
	 * once.
	 */
	public AbstractAction getRestoreDefaultValueAction() {
		return new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				loadDefaultValue();
			}
		};
	}
	/**
	 * Index 2 is the item.30m entry (31457280 = 30 * 1024 * 1024). Any extra item from
	 * endLoadValue is appended after the five fixed ones, so index 2 still points to it.
	 */
	private void loadDefaultValue(){
		setupBox.setSelected(true);
		valueComboBox.setEnabled(true);
		valueComboBox.setSelectedIndex(2);
		setValue();
	}
	public AbstractAction getApplyAction() {
		return new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setValue();
			}
		};
	}
	/**
	 * The size is read from the selected item even when splitting is switched off, so the service
	 * always gets a part size.
	 */
	private FileExportSplitBySizeBean getUIValue(){
		FileExportSplitBySizeBean bean = new FileExportSplitBySizeBean();
		bean.setbEnable(setupBox.isSelected());
		bean.setiSizePerPart(getLongValue((NameValue)valueComboBox.getSelectedItem()));
		return bean;
	}
	/**
	 * Parses the item's string value, for example "52428800" gives 52428800L; a non-numeric value
	 * throws NumberFormatException.
	 */
	private long getLongValue(NameValue nameValue){
		return Long.valueOf(nameValue.value); 
	}
	private void setValue(){
		// The buttons stay disabled until endSetValue runs. If get() throws, endSetValue is
		// skipped; the buttons are enabled again in done() and a failed save is shown.
		enableButtons(false);
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>(){
            @Override
            protected ErrorCode doInBackground() throws Exception {
				IStatisticHelper iStatisticHelper = Lookup
						.getDefault().lookup(IStatisticHelper.class);
				// The number given to ClientInfoFactory.create is the same one isEnabled checks as
				// a permission.
				return iStatisticHelper.setExportFileSplitSetting(ClientInfoFactory.create(2372131), getUIValue());
			}
            @Override
            protected void done() {
            	try {
					endSetValue(get());
				} catch (InterruptedException ex) {
					Logger.getLogger(ExportFileSplitNode.class).error(ex);
					enableButtons(true);
				} catch (ExecutionException ex) {
					Logger.getLogger(ExportFileSplitNode.class).error(ex);
					enableButtons(true);
					JideOptionPaneFactory.createDetailsDialog(String.valueOf(ex.getCause()));
				}
            }
			
		};
		worker.execute();
	}
	/**
	 * The alert is shown for every result, but only a successful save clears the changed flag, so
	 * a failed save leaves the page marked as changed.
	 */
	private void endSetValue(ErrorCode errorCode){
		enableButtons(true);
		ErrorCodeUtil.showAlertMsg(errorCode);
		if (ErrorCodeUtil.isSuccess(errorCode))
			setValueChanged(false);
	}
	/**
	 * There are three content columns (label, checkbox, and a growing combo column) between 3dlu
	 * gaps, in a single row padded by 3dlu. Their cells are (2,2), (4,2) and (6,2).
	 */
	protected JComponent createContent() {
		FormLayout layout = new FormLayout("3dlu,p,3dlu,p,3dlu,p:g,3dlu", "3dlu,p,3dlu");
		CellConstraints cc = new CellConstraints();
		PanelBuilder panBuilder = new PanelBuilder(layout);
		JLabel lb = JLabelFactory.createLabel(bundle.getString("label.ExportFileSplit"));
		setupBox = JCheckBoxFactory.createCheckBox(bundle.getString("checkBox.enable"));
		// Starts with only the five fixed sizes; endLoadValue replaces this model once the stored
		// value arrives.
		valueComboBox = new JComboBox(getComboItem(null));
		panBuilder.add(lb, cc.xy(2, 2));
		panBuilder.add(setupBox,cc.xy(4, 2));
		panBuilder.add(valueComboBox, cc.xy(6, 2));
		// Keeps the combo enabled only while the checkbox is ticked; Swing fires this only when
		// the selection actually changes.
		setupBox.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(setupBox.isSelected())
					valueComboBox.setEnabled(true);
				else
					valueComboBox.setEnabled(false);
			}
		});
		// The load is asynchronous, so the panel is returned and shown before the stored values
		// are applied.
		loadValue();
		return panBuilder.getPanel();
	}
	private void loadValue(){
		enableButtons(false);
		SwingWorker<BeanError, Void> worker = new SwingWorker<BeanError, Void>() {
			@Override
			protected BeanError doInBackground() throws Exception {
				ErrorCode errorCode = null;
				FileExportSplitBySizeBean bean = new FileExportSplitBySizeBean();
				IStatisticHelper iStatisticHelper = Lookup
				.getDefault().lookup(IStatisticHelper.class);
				// A fresh bean is passed in and returned afterwards, so the service is expected to
				// fill it in place.
				errorCode = iStatisticHelper.getExportFileSplitSetting(ClientInfoFactory.create(2372131), bean);
				return new BeanError(bean, errorCode);
			}
			@Override
			protected void done() {
				try {
					endLoadValue(get());
				} catch (Exception ex) {
					// On failure, endLoadValue is skipped, so the buttons and dataLoaded are
					// handled here.
					System.out.println(ex);
					enableButtons(true);
					dataLoaded();
				}
			}
		};
		worker.execute();
	}
	/**
	 * Pairs the filled bean with the service's error code so doInBackground can return both as one
	 * value.
	 */
	class BeanError {
		private FileExportSplitBySizeBean sizeBean;
		private ErrorCode errorCode;
		public BeanError(FileExportSplitBySizeBean fesSizeBean,ErrorCode error){
			sizeBean = fesSizeBean;
			errorCode  = error;
		}
		public ErrorCode getErrorCode() {
			return errorCode;
		}
		public void setErrorCode(ErrorCode errorCode) {
			this.errorCode = errorCode;
		}
		public FileExportSplitBySizeBean getSizeBean() {
			return sizeBean;
		}
		public void setSizeBean(FileExportSplitBySizeBean sizeBean) {
			this.sizeBean = sizeBean;
		}
	}
	/**
	 * Applies a loaded setting. getComboItem guarantees the stored value is in the new model, so
	 * the loop always finds it. Example: a stored 5242880 matches no fixed entry, becomes "5M", is
	 * appended as the sixth item, and index 5 is selected.
	 */
	private void endLoadValue(BeanError beanError){
		enableButtons(true);
		if (ErrorCodeUtil.isSuccess(beanError.getErrorCode())) {
			if (beanError.getSizeBean() != null) {
				setupBox.setSelected(beanError.getSizeBean().isbEnable());				
				Long longSize = beanError.getSizeBean().getiSizePerPart();
				NameValue strSize = getSelectItem(longSize);	
				valueComboBox.setModel(new DefaultComboBoxModel(getComboItem(strSize)));
				for(int i = 0; i < valueComboBox.getItemCount() ; i++){
					NameValue nv = (NameValue) valueComboBox.getItemAt(i);
					if( strSize.value.equals(nv.value)){
						valueComboBox.setSelectedIndex(i);
						break;
					}
				}
				// Needed because setSelected fires the listener only on a change, so the combo
				// could otherwise stay enabled for a disabled setting.
				if(!beanError.getSizeBean().isbEnable()){
					valueComboBox.setEnabled(false);
				}
			}
		} else {
			ErrorCodeUtil.showAlertMsg(beanError.getErrorCode());
		}
		// Reached on both the success and error paths, so dataLoaded runs once per completed load.
		dataLoaded();
	}
	/**
	 * Comparing a Long with a long literal unboxes it, so the match is by value. The five fixed
	 * values return the same entries getComboItem builds.
	 */
	private NameValue getSelectItem(Long longSize){
		if(longSize == 10485760L)
			return new NameValue(bundle.getString("item.10m"), String.valueOf(10485760));
		else if(longSize == 20971520L)
			return new NameValue(bundle.getString("item.20m"), String.valueOf(20971520));
		else if(longSize == 31457280L)
			return new NameValue(bundle.getString("item.30m"), String.valueOf(31457280));
		else if(longSize == 104857600L)
			return new NameValue(bundle.getString("item.100m"), String.valueOf(104857600));
		else if(longSize == 52428800L)
			return new NameValue(bundle.getString("item.50m"), String.valueOf(52428800));
		else{
			String label;
			// Labels use the largest exact unit: 3145728 gives "3M", 2048 gives "2K", and 1000
			// gives "1000Byte".
			if(longSize % (1024 * 1024) == 0){
				long dou = longSize /1024 / 1024;
				label = dou + "M";
			}
			else if(longSize % 1024 == 0){
				long dou = longSize /1024;
				label =dou + "K";
			}
			else
				label = longSize + "Byte";
			return new NameValue(label, String.valueOf(longSize));
		}
		
	}
	/**
	 * Builds the fixed entries in the order 10, 20, 30, 100, 50 MB. ext is appended only if no
	 * entry already has its value, so there are no duplicates; a null ext gives just the five.
	 */
	private Vector<NameValue> getComboItem(NameValue ext){
		Vector<NameValue> vec = new Vector<NameValue>();
		vec.add(new NameValue(bundle.getString("item.10m"), String.valueOf(10485760)));
		vec.add(new NameValue(bundle.getString("item.20m"), String.valueOf(20971520)));
		vec.add(new NameValue(bundle.getString("item.30m"), String.valueOf(31457280)));
		vec.add(new NameValue(bundle.getString("item.100m"), String.valueOf(104857600)));
		vec.add(new NameValue(bundle.getString("item.50m"), String.valueOf(52428800)));
		if(ext != null){
			boolean exist = false;
			for(NameValue nv : vec){
				if( ext.value.equals(nv.value)){
					exist = true;
					break;
				}
			}
			if(!exist)
				vec.add(ext);
			return vec;
		}
		return vec;
	}
	@Override
	public HelpCtx getHelpCtx() {
		return null;
	}
	@Override
	public boolean isEnabled() {
		// The page is usable only when the current user holds this permission.
		return CurrentUser.isHasPermission(2372131);
	}
	@Override
	public int getId() {
		// Together with getParentId, places this page as node 511 under node 500.
		return 511;
	}
	@Override
	public int getParentId() {
		return 500;
	}
	@Override
	public String getName() {
		return NbBundle.getMessage(getClass(), "exportFileSplitNode");
	}

}
