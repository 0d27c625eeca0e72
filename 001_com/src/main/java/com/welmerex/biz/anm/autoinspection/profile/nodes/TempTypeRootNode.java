/*
 * Tree node for one template type described by a ProfileTypeBean. Its table lists every template
 * of that type, with id, name and remark, taken from the ProfileDataProvider. The bean's type
 * selects the popup menu paths and the add-button label, and the bean also supplies the icon and
 * node id. Table rows map back to template ids by parsing column 0.
 */
package com.welmerex.biz.anm.autoinspection.profile.nodes;

import com.welmerex.biz.anm.autoinspection.profile.ProfileDataProvider;
import com.welmerex.biz.anm.autoinspection.profile.action.DeleteTemplAction;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.treetopcomponent.AbstractTableNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTcTableModel;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.anm.inspection.ProfileTypeBean;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;

import org.openide.util.NbBundle;

public class TempTypeRootNode extends AbstractTableNode {
/**
 * Declared before columnNames on purpose: field initializers run in source order, and columnNames
 * reads this bundle.
 */
private ResourceBundle bundle = NbBundle.getBundle(TempTypeRootNode.class);
	/**
	 * The constructor requires a non-null bean. Only the two menu-path methods tolerate a null set
	 * later through setTypeBean.
	 */
	private ProfileTypeBean typeBean;


	public ProfileTypeBean getTypeBean() {
	return typeBean;
}

public void setTypeBean(ProfileTypeBean typeBean) {
	this.typeBean = typeBean;
}

	/**
	 * Order must match the indices written in convertToArr and the widths in getColumnWidth.
	 */
	private final String[] columnNames = new String[]{
				bundle.getString("id"),
				bundle.getString("name"),
				bundle.getString("remark")
			};

	public TempTypeRootNode(ProfileTypeBean typeBean){
		this.typeBean = typeBean;
		setUserObject(typeBean.getTypeName());
	}

	/**
	 * EMS, MDU and OLT each get their own table menu; a null bean or any other type gets "".
	 * Because getType().equals is called, a null type throws NullPointerException.
	 */
	public String getTableMenuPath() {
		if(typeBean==null){
			return "";
		}
		if(typeBean.getType().equals(CheckType.EMS_CHECK)){
			return "Popup/AutoInspection/Profile/MEStable";
		}else if(typeBean.getType().equals(CheckType.MDU_CHECK)){
			return "Popup/AutoInspection/Profile/MDUable";
		}else if(typeBean.getType().equals(CheckType.OLT_CHECK)){
			return "Popup/AutoInspection/Profile/OLTtable";
		}
		return "";
	}

	public AbstractTreeTcTableModel getTableModel() {
		ProfileDataProvider dataProvider = (ProfileDataProvider)getDataProvider();
		String[] colNames = getTableModelColumnIdentifiers();
		List<InspectionProfileBean> templateDataVector =dataProvider.getAllTemplBeansByType(typeBean.getType());

		Object[][] templateDataArray = convertToArr(templateDataVector);
		return new AbstractTreeTcTableModel(templateDataArray,colNames){
			public int getObjectIdByRow(int row) {

				// Column 0 holds the Integer id stored by convertToArr. Concatenation turns it
				// into text, and the text is parsed back, so id 42 becomes "42" and then 42.
				return Integer.valueOf(getValueAt(row,0)+"");
			}
		};
	}

	public int[] getColumnWidth() {
		// Widths for the id, name and remark columns.
		return new int[]{100,150,250};
	}

	/**
	 * Any type other than EMS or MDU, OLT included, gets the OLT add label. Add is enabled only
	 * with permission code 820301, and Delete always starts disabled.
	 */
	public JButton[] getButtons() {
		ResourceBundle actionBundle = NbBundle.getBundle(DeleteTemplAction.class);
		JButton addTemplButton=null;
		if(typeBean.getType().equals(CheckType.EMS_CHECK)){
			addTemplButton = JButtonFactory.createButton(actionBundle.getString("add.EMSTemp"));
		}else if(typeBean.getType().equals(CheckType.MDU_CHECK)){
			addTemplButton = JButtonFactory.createButton(actionBundle.getString("add.MDUTemp"));
		}else{
			addTemplButton = JButtonFactory.createButton(actionBundle.getString("add.OLTTemp"));
		}
		addTemplButton.setEnabled(CoreUtils.getICurrentUser()
                .isHasPermission(820301));
		JButton deleteTemplButton = JButtonFactory.createButton(actionBundle.getString("delete"));
		deleteTemplButton.setEnabled(false);
		return  new JButton[]{addTemplButton,deleteTemplButton};
	}

	public Icon getIcon() {
		return typeBean.getTypeIcon();
	}

	public String getPopupMenuPath() {
		String menuPath="";
		if(typeBean==null){
			return "";
		}
		// Calling equals on the constant means a null type falls through to "" instead of
		// throwing.
		if(CheckType.OLT_CHECK.equals(typeBean.getType())){
			menuPath="Popup/AutoInspection/Profile/Component/OltTemplNode";
		}else if(CheckType.MDU_CHECK.equals(typeBean.getType())){
			menuPath="Popup/AutoInspection/Profile/Component/MduTemplNode";
		}else if(CheckType.EMS_CHECK.equals(typeBean.getType())){
			menuPath="Popup/AutoInspection/Profile/Component/MesTemplNode";
		}
		return menuPath;
	}

	public int getId() {
		return typeBean.getId();
	}

	private String[] getTableModelColumnIdentifiers() {
		return this.columnNames;
	}


	/**
	 * Builds one row per template in list order, as id, name, remark. An empty list gives a
	 * zero-row array.
	 */
	private Object[][] convertToArr(List<InspectionProfileBean> templateData) {
		String[] colNames = getTableModelColumnIdentifiers();
		Object[][] data = new Object[templateData.size()][colNames.length];
		int i=0;
		for(InspectionProfileBean templ : templateData){
			data[i][0] = templ.getId();
			data[i][1] = templ.getName();
			data[i][2] = templ.getRemark();
			i++;
		}
		return data;
	}

}
