/*
 * Shows an inspection profile in a tabbed pane and marks the owning top component savable once the
 * user edits it. setComponentValue builds the InspectionTabbedPane on its first call and only
 * refreshes it afterwards, so the edit listener is attached once. checkValidation defers to the
 * tabbed pane and, on success, swaps in the pane's edited bean, which getObject then returns.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.component.treetopcomponent.AbstractDetailComponent;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;

public class InspectionDetailPane extends AbstractDetailComponent<InspectionProfileBean> {

	private InspectionProfileBean profileBean;
	private InspectionTabbedPane queryTabbedPane;

	public InspectionDetailPane(int mode) {
		this(mode, -1);
		this.setLayout(new BorderLayout());
	}

	public InspectionDetailPane(int mode, int queryType) {
		super(mode);
		this.setLayout(new BorderLayout());
	}

	@Override
	public void setComponentValue(InspectionProfileBean templ) {
		clear();
		if (templ == null)
			return;
		profileBean = templ;
		if (queryTabbedPane !=null)
		{
			queryTabbedPane.refreshTabPane(templ);
		}
		else
		{
			queryTabbedPane = new InspectionTabbedPane(templ);
			this.add(queryTabbedPane, BorderLayout.CENTER);
			
			// One listener serves both panels. Both fire "valueChanged" with new value true, so
			// any edit counts, but the top component is set savable only when the current user has
			// the permission checked here.
			PropertyChangeListener listener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					if (CoreUtils.getICurrentUser().isHasPermission(820303)) {
						if (Boolean.parseBoolean(evt.getNewValue().toString())) {
							getTc().setSavable(true);
						}
					}
				}
			};
			queryTabbedPane.getItemInfoPanel().addPropertyChangeListener("valueChanged", listener);
			queryTabbedPane.getItemTreePanel().addPropertyChangeListener("valueChanged", listener);
		}
	}

	@Override
	public InspectionProfileBean getObject() {
		return profileBean;
	}

	public boolean checkValidation() {
		return validateForEditMode();
	}

	public String getTName() {
		return "";
	}

	public void clear() {
	}

	private boolean validateForEditMode() {
		if (!queryTabbedPane.validateCondition())
			return false;
		// Runs only after validateCondition passes, so getObject never returns a bean from a pane
		// that failed validation.
		profileBean=queryTabbedPane.getProfileBean();
		return true;
	}

	public JTextField getNameTextField() {
		return new JTextField();
	}
}
