/*
 * Dialog that creates, edits or copies an inspection profile's name and remark. The constructor
 * takes the data provider from the active auto-inspection window and prepares the bean by mode: 0
 * is new, 1 is edit, 2 is copy. createContentPanel fills the fields from that bean and, in copy
 * mode only, adds a note naming the source profile. OK validates the name, then adds the bean on a
 * background worker or, when editing, saves the detail tab's bean directly. Both paths end in
 * endAddObject, which closes the dialog and refreshes on success, or shows the error and
 * re-enables the buttons.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.biz.anm.autoinspection.AutoInspectionTopComponent;
import com.welmerex.biz.anm.autoinspection.profile.ProfileDataProvider;
import com.welmerex.biz.anm.autoinspection.profile.ProfileTabComponent;
import com.welmerex.biz.anm.autoinspection.profile.nodes.ProfileNode;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.help.IHelperAction;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.utils.SwingWorker;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * 巡检模板对话框
 *
 */
public class ProfileDailog extends StandardDialog implements IHelperAction{

	private static final long serialVersionUID = -6260361808114656682L;
	
	private ResourceBundle bundle = NbBundle.getBundle(ProfileDailog.class);
	private JButton btnCancel;
	private JButton btnOK;
	private JTextField nameField;
	private JTextField remarkField;
	private InspectionProfileBean profileBean;
	private ProfileDataProvider dataProvider;
	private JTextArea textArea;
	
	//0新建/1编辑/2拷贝
	private int dailogType = 0;

	public ProfileDailog(String title,CheckType checkType,int dailogType, int profileId) {
		super(WindowUtil.getCurrentFrame());
		setTitle(title);
		this.dailogType = dailogType;
		// The active window must be the auto-inspection one; the data provider comes from its
		// profile tab.
		ProfileTabComponent tc = getCurrentTC();
		dataProvider = (ProfileDataProvider)tc.getDataProvider();
		if(dailogType == 0){ //新建profileBean
			profileBean = dataProvider.createUserProfileBean(checkType);
		}
		else if(dailogType == 1){ //编辑profileBean id模板id
			profileBean = dataProvider.getProfileById(profileId);
		}
		else if(dailogType == 2){ //拷贝profileBean id模板id
			InspectionProfileBean priorBean = dataProvider.getProfileById(profileId);
			// The copy is a clone given a provider-chosen copy name, so renaming and re-keying it
			// leaves the source bean's name and id as they were.
			profileBean = priorBean.clone();
			profileBean.setName(dataProvider.getCopyProfileName(priorBean.getName()));
			//拷贝生成的profile主键id需要为0 
			profileBean.setId(0);
			//拷贝模式增加说明某个巡检模板 
			textArea = new JTextArea(bundle.getString("copyRemark").replace("{template}", priorBean.getName()));
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			// A null background makes the text area take its container's colour.
			textArea.setBackground(null);
		}
	}

	/**
	 * 显示对话框
	 */
	public void openDialog() {


		// A fixed 400x250 size that also becomes the minimum, centred on the screen.
		setPreferredSize(new Dimension(400, 250));
		pack();
		setMinimumSize(getPreferredSize());
		setLocationRelativeTo(null);
		setVisible(true);

		requestFocusInWindow();
	}
	


	@Override
	public String getHelp() {
		return "AddPmTempl";
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		// Columns run margin, label, gap, growing field, gap, required marker, margin; the three
		// content rows (name, remark, copy note) sit at rows 2, 4 and 6 between 6dlu gaps.
		FormLayout layout = new FormLayout("6dlu,p,12dlu,10dlu:g,6dlu,p,6dlu",
				"6dlu,p,6dlu,p,6dlu,p,6dlu");

		CellConstraints cc = new CellConstraints();

		JPanel panel = new JPanel(layout);
		
		JLabel nameLabel = JLabelFactory.createLabel(bundle.getString("tab.name"));
		JLabel memoLabel = JLabelFactory.createLabel(bundle.getString("tab.remark"));
		
		nameField = JTextFieldFactory.createFileNameTextField(32);
		nameField.setText(profileBean.getName());
		remarkField = JTextFieldFactory.createDescriptionTextField();
		remarkField.setText(profileBean.getRemark());
		
		nameLabel.setLabelFor(nameField);
		memoLabel.setLabelFor(remarkField);
		
        panel.add(nameLabel, cc.xy(2, 2));
        panel.add(nameField, cc.xy(4, 2));
        
        panel.add(memoLabel,cc.xy(2, 4));
        panel.add(remarkField,cc.xy(4, 4));
        
        JLabel requireLabel = JLabelFactory.createRequiredLabel();
        // Only the name carries the required marker, matching the empty-name check.
        panel.add(requireLabel, cc.xy(6, 2));
        
        if(dailogType==2){
            panel.add(textArea,cc.xy(4, 6));
        }
        
		return panel;
	}
	@Override
	public ButtonPanel createButtonPanel() {
		btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")){
            private static final long serialVersionUID = -9080989005L;

            @Override
            public void actionPerformed(ActionEvent e) {
            	// OK disables itself at once so a second click cannot submit twice, and every
            	// refused path below turns it back on; mode 1 saves, while new and copy (id 0)
            	// both go through add.
            	btnOK.setEnabled(false);
    			if(dailogType == 1)
    				saveObject();
    			else
    				addObject();
            }
        });
		btnCancel = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("close")){
            private static final long serialVersionUID = -223455665434L;

            @Override
            public void actionPerformed(ActionEvent e) {
            	closeDialog();
            }
        });
		return JPanelFactory.createButtonPanel(this, btnOK, btnCancel);
	}
	private void addObject() {
		if(nameField.getText().trim().isEmpty()){
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("saveError.emptyProfileName"));
			btnOK.setEnabled(true);
    		return;
		}
		// A true result from checkProfileName means the name is already in use.
		if(dataProvider.checkProfileName(nameField.getText())){
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("saveError.existedName"));
    		btnOK.setEnabled(true);
    		return;
		}
		// From here the request is under way: Cancel is locked too, and the tab is marked not
		// savable until the result arrives.
		btnCancel.setEnabled(false);
		profileBean.setName(nameField.getText());
		profileBean.setRemark(remarkField.getText());		

		getCurrentTC().setSavable(false);
		// The add runs off the event thread; done() runs back on it and passes null on when the
		// call failed or was interrupted.
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() throws Exception {
				return dataProvider.addInspectionProfile(profileBean);
			}
			
			@Override
			protected void done() {
				ErrorCode errorCode = null;
				try {
					errorCode = get();
				} catch (InterruptedException e) {
					LogUtil.error(e);
				} catch (ExecutionException e) {
					LogUtil.error(e);
				}
				endAddObject(errorCode);
			}			
		};
		worker.execute();
	}
	
	private void endAddObject(final ErrorCode errorCode) {
		// On success the dialog closes before the profile tab reloads; on failure the alert and
		// the re-enabling are queued on the event thread.
		if(ErrorCodeUtil.isSuccess(errorCode)){
			closeDialog();
			getCurrentTC().refreshData();
		}
		else{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ErrorCodeUtil.showAlertMsg(errorCode);
					if(!ErrorCodeUtil.isSuccess(errorCode)){
						btnOK.setEnabled(true);
						btnCancel.setEnabled(true);
					}
				}
			});
		}
	}

	private void saveObject() {
		if(nameField.getText().trim().isEmpty()){
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("saveError.emptyProfileName"));
			btnOK.setEnabled(true);
    		return;
		}
		// Only a changed name is checked for duplicates, so keeping the profile's own name is
		// allowed.
		if(!nameField.getText().equals(profileBean.getName())){
			if(dataProvider.checkProfileName(nameField.getText())){
				JideOptionPaneFactory.createDetailsDialog(bundle.getString("saveError.existedName"));
	    		btnOK.setEnabled(true);
	    		return;
			}
		}
		// The edited profile comes from the current window's detail tab, whose own validation must
		// pass first.
		InspectionDetailPane detailComponent = (InspectionDetailPane)getCurrentTC().getNodeTabByClass(ProfileNode.class);
		if(!detailComponent.checkValidation()){
			btnOK.setEnabled(true);
    		return;
		}
		
		btnCancel.setEnabled(false);
		getCurrentTC().setSavable(false);
		profileBean = detailComponent.getObject();
		profileBean.setName(nameField.getText());
		profileBean.setRemark(remarkField.getText());

		// Unlike add, the save runs synchronously on the calling thread.
		ErrorCode errorCode = dataProvider.saveInspectionProfile(profileBean);
		endAddObject(errorCode);
	}

	private void closeDialog() {
		// Every close path, success included, leaves RESULT_CANCELLED as the dialog result.
		setDialogResult(StandardDialog.RESULT_CANCELLED);
		setVisible(false);
		dispose();
	}

	private ProfileTabComponent getCurrentTC() {
		// Looked up anew on each call; it is null when the active window is not the
		// auto-inspection one.
		TopComponent tc = TopComponent.getRegistry().getActivated();
		if(tc != null && tc instanceof AutoInspectionTopComponent){
			return ((AutoInspectionTopComponent)tc).getProfileTabComponent();
		}
		return null;
	}

	@Override
	public Class getObjectRootNodeClass() {
		return null;
	}
}
