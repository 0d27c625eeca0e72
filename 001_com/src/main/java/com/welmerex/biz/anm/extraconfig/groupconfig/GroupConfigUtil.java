/*
 * Supplies the file-operation choices for the group-configuration source tab as NameValue pairs,
 * each a localized label with a string code from "1" to "8". GroupConfigTabComp parses the
 * selected code with Integer.valueOf, and only code "1" makes it show the board tree.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ResourceBundle;
import java.util.Vector;

public class GroupConfigUtil {
	
	private static ResourceBundle bundle = ResourceManager
			.getBundle(GroupConfigUtil.class);

    /**
     * A new Vector is built on each call, so every caller gets its own list in the fixed order 1
     * through 8.
     */
    public static Vector<NameValue> getFileNameValues() {
		 
		Vector<NameValue> nameValues = new Vector<NameValue>();
		 
		nameValues.add(new NameValue(bundle.getString("upgradeCoilApplication"), "1"));
		nameValues.add(new NameValue(bundle.getString("configFileExport"), "2"));
		nameValues.add(new NameValue(bundle.getString("configFileImport"), "3"));
        nameValues.add(new NameValue(bundle.getString("exportCoreBoardApplication"),"4"));
        nameValues.add(new NameValue(bundle.getString("upgradeCoreBoardApplication"),"5"));
        nameValues.add(new NameValue(bundle.getString("upgradeSlaveBoardSoftware"),"6"));
        nameValues.add(new NameValue(bundle.getString("uploadAC16Config"), "7"));
        nameValues.add(new NameValue(bundle.getString("downloadAC16Config"), "8"));
		 
		return nameValues;
	}

}
