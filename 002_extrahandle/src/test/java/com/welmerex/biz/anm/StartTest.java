package com.welmerex.biz.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IFtpUserInfoHelper;
import com.welmerex.interfaces.anm.biz.ICommonServiceDataProvider;
import com.welmerex.interfaces.anm.configmanager.ICfgMgrStaticDataProvider;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.CollectSwitchState;
import com.welmerex.interfaces.bean.biz.CollectTimeSpace;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowStatisticsBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowSwitchBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowUploadBean;
import com.welmerex.platform.Login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;

/** The program's start against the server stand-in, and a config page kept on the device. */
public class StartTest {

    private static final int NE_ID = 1;

    @BeforeClass
    public static void logIn() {
        Login.login("admin");
    }

    @Test
    public void loginThenModuleStartLoadsTheStaticData() throws InterruptedException {
        assertEquals("admin", CurrentUser.getCurrentUserInfo().getUserInfo().getUserName());
        assertNotNull("ICfgMgrStaticDataProvider", Lookup.getDefault().lookup(ICfgMgrStaticDataProvider.class));
        assertNotNull("IBuzMenuProvider", Lookup.getDefault().lookup(IBuzMenuProvider.class));
        assertNotNull("ICommonServiceDataProvider", Lookup.getDefault().lookup(ICommonServiceDataProvider.class));

        List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            boolean found = false;
            for (ModuleInstall module : Lookup.getDefault().lookupAll(ModuleInstall.class)) {
                found |= module instanceof Installer;
                module.restored();
            }
            assertTrue("Installer is not registered", found);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("Installer-thread")) {
                    thread.join(30000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertEquals(Collections.emptyList(), failures);
    }

    /** The PON flow statistics settings saved by the FTP user service: the FTP page (3999) and the switch page (3998). */
    @Test
    public void pageWrittenToTheDeviceIsReadBack() {
        PmPonFlowUploadBean upload = new PmPonFlowUploadBean();
        upload.setbValid(true);
        upload.setFtpIP("192.0.2.10");
        upload.setFtpUserName("pmuser");
        upload.setFtpPassword("pm-secret");
        PmPonFlowSwitchBean switches = new PmPonFlowSwitchBean();
        switches.setFlowState(CollectSwitchState.ENABLE);
        switches.setFlowTimeSpace(CollectTimeSpace.DAY);
        switches.setFlowDelayTime(300);
        switches.setPowerState(CollectSwitchState.DISABLE);
        switches.setPowerTimeSpace(CollectTimeSpace.FIVETEEN_MIN);
        switches.setDistanceState(CollectSwitchState.DISABLE);
        switches.setDistanceTimeSpace(CollectTimeSpace.FIVETEEN_MIN);
        PmPonFlowStatisticsBean config = new PmPonFlowStatisticsBean();
        config.setNeID(NE_ID);
        config.setPmPonFlowUploadBean(upload);
        config.setPmPonFlowSwitchBean(switches);

        Lookup.getDefault().lookup(IFtpUserInfoHelper.class).savePBData(Arrays.asList(config));

        assertEquals(Arrays.asList("1", "192.0.2.10", "pmuser", "pm-secret"), readRow(3999, 0));
        assertEquals(Arrays.asList("0", "1", "2", "300"), readRow(3998, 0));
        assertEquals(Arrays.asList("1", "0", "1", "0"), readRow(3998, 1));
    }

    private static List<String> readRow(int configId, int row) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(NE_ID);
        bean.setObjectID(NE_ID);
        bean.setConfigID(configId);
        PageDataBean data = new PageDataBean();
        assertTrue("read of page " + configId, ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, bean, data)));
        NodeDataBean rowNode = data.getTableData(0).getNodeData().getChildAt(row);
        List<String> values = new ArrayList<String>();
        for (int col = 0; col < rowNode.getChildCount(); col++) {
            values.add(String.valueOf(rowNode.getChildAt(col).getValue()));
        }
        return values;
    }
}
