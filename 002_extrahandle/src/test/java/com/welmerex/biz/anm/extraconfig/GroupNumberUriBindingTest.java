package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.huntinggroupconfig.GroupNumberUriBindingAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.platform.Login;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.Lookup;

/** The group number URI binding of an NE, opened from the NE frame popup. */
public class GroupNumberUriBindingTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @BeforeClass
    public static void logIn() {
        Login.login("admin");
    }

    /** NE frame popup "Group Number URI Binding" (10215 of NE 1): the URIs on the NE (10212) are the URI IDs offered. */
    @Test
    public void urisOfTheNeAreOfferedAsUriIds() throws Exception {
        BusinessBean uris = new BusinessBean();
        uris.setNeID(1);
        uris.setObjectID(1);
        uris.setConfigID(10212);
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, uris, data);
        NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        row.addNode(new NodeDataBean(Long.valueOf(6), PBDataStyle.IVALUE.ordinal()));
        row.addNode(new NodeDataBean("sip:2006@voice.test", PBDataStyle.STRVALUE.ordinal()));
        data.getTableData(0).getNodeData().addNode(row);
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), uris, data, null)));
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
