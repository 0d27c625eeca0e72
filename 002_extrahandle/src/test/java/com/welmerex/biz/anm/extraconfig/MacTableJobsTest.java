package com.welmerex.biz.anm.extraconfig;

import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.board;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.publicconfig.LineCardMacLearningTableAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.McuMacLearningTableAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.OnuMacAddressTableAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.PortMacLearningTableAction;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Component;

import javax.swing.JTable;

import org.junit.Test;
import org.openide.util.Lookup;

/** MAC tables of ONUs and boards, opened from the NE frame popups and read from what the NE learned. */
public class MacTableJobsTest extends AdminSession {

    /** NE frame ONU popup "ONU MAC address table" of ONU-A1: the MACs learned behind it are listed, no others. */
    @Test
    public void onuMacTableListsTheMacsLearnedBehindTheOnu() throws Exception {
        NEBean ne = UserSteps.ne(1);
        Component page = ExtraConfigJobsTest.fromNeFramePopup(
                Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001), ne,
                OnuMacAddressTableAction.class);
        JTable table = UserSteps.find(page, JTable.class);
        UserSteps.waitFor(() -> ExtraConfigPublicJobsTest.contains(table, "02:00:00:00:01:01") && ExtraConfigPublicJobsTest.contains(table, "02:00:00:00:01:02"));
        UserSteps.waitFor(() -> !ExtraConfigPublicJobsTest.contains(table, "02:00:00:00:03:01"));
    }

    /**
     * NE frame board popups of the GPON board in slot 3, "port MAC learning table", "line card MAC learning table"
     * and "MCU MAC learning table": each lists the MACs the NE learned behind the board's ONUs.
     */
    @Test
    public void boardMacLearningTablesListTheMacsLearnedOnTheNe() throws Exception {
        NEBean ne = UserSteps.ne(1);
        for (Class<?> action : new Class<?>[] {PortMacLearningTableAction.class, LineCardMacLearningTableAction.class,
            McuMacLearningTableAction.class}) {
            Component page = ExtraConfigJobsTest.fromNeFramePopup(board(ne, 3), ne, action);
            JTable table = UserSteps.find(page, JTable.class);
            UserSteps.waitFor(() -> ExtraConfigPublicJobsTest.contains(table, "02:00:00:00:03:01"));
        }
    }
}
