package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.huntinggroupconfig.GroupNumberUriBindingAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import org.junit.Test;

/** The group number URI binding of an NE, opened from the NE frame popup. */
public class GroupNumberUriBindingTest extends AdminSession {

    /** NE frame popup "Group Number URI Binding" (10215 of NE 1): the URIs on the NE (10212) are the URI IDs offered. */
    @Test
    public void urisOfTheNeAreOfferedAsUriIds() throws Exception {
        ExtraConfigJobsTest.onDevice(1, 10212, 6L, "sip:2006@voice.test");
        GeneralConfigComponent page = (GeneralConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1),
                GroupNumberUriBindingAction.class);
        ExtraConfigJobsTest.enabledButton(page, "Add");
        SelectCellModel uriIds = (SelectCellModel) page.getPageElement().getFieldElement(1, 0).getCellModel();
        SelectItem offered = null;
        for (Object item : uriIds.getItems()) {
            offered = "sip:2006@voice.test".equals(((SelectItem) item).getName()) ? (SelectItem) item : offered;
        }
        assertEquals(6L, offered.getValue());
    }
}
