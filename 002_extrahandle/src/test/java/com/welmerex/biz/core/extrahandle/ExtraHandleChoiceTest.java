package com.welmerex.biz.core.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl.Xa32AlmTemplHandler;
import com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl.Xa64AlmTemplHandler;
import com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl.Xs32PortTemplHandler;
import com.welmerex.biz.anm.extrahandle.cfg.an600017.BasicConfigofPTPPortExtraHandler;
import com.welmerex.biz.anm.extrahandle.cmcc.BasicConfigOfPTPPortExtraHandle;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.ErpsInstanceConfigInfo20ExtraHandle;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.ErpsInstanceConfigurationInformationExtraHandle;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.MdConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.igmp.an500620.IGMPGroupParametersHandler;
import com.welmerex.biz.anm.extrahandle.ontcfg.Reset5116ObjIdsExtraHandle;
import com.welmerex.biz.anm.extrahandle.onu.HgManagerIpHandler;
import com.welmerex.biz.anm.extrahandle.voice.OnuPotsStatusExtraHandler;
import com.welmerex.biz.anm.extrahandle.voice.an3300.V5VoiceDetect3300C1ExtraHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The config engine's choice of the handler of a config id that several handler classes claim. */
public class ExtraHandleChoiceTest {

    /** The NE types that the handler families serve, and the switch and MSAN types of the network. */
    private static final int[] NE_TYPES = {99, 103, 104, 107, 108, 113, 115, 119, 219, 220, 222, 244, 253, 256, 300,
        500, 501, 502, 503, 504, 505, 2031, 9000};

    private static Class<? extends IExtraHandle> chosen(int configId, int neType, int boardType) {
        return ExtraHandleCreater.choose(ExtraHandleCreater.handlersOf(configId), neType, boardType);
    }

    /**
     * For every id claimed more than once and every NE type: a handler of a family that serves the NE is chosen
     * when one claims the id, else one of no family, else none; and every family serves some NE type.
     */
    @Test
    public void eachNeGetsTheHandlerOfItsFamily() {
        int shared = 0;
        for (int id = 0; id < 40000; id++) {
            List<Class<? extends IExtraHandle>> claimed = ExtraHandleCreater.handlersOf(id);
            if (claimed == null) {
                continue;
            }
            for (Class<? extends IExtraHandle> type : claimed) {
                String family = ExtraHandleCreater.family(type);
                boolean serves = family == null;
                for (int neType : NE_TYPES) {
                    serves |= family != null && ExtraHandleCreater.serves(family, neType, 0);
                }
                assertTrue(type + " of family " + family + " serves no NE type",
                        serves || family.startsWith("b") || family.equals("edfa"));
            }
            if (claimed.size() < 2) {
                continue;
            }
            shared++;
            for (int neType : NE_TYPES) {
                boolean familyClaims = false;
                for (Class<? extends IExtraHandle> type : claimed) {
                    String family = ExtraHandleCreater.family(type);
                    familyClaims |= family != null && ExtraHandleCreater.serves(family, neType, 0)
                            && !subclassed(type, claimed);
                }
                Class<? extends IExtraHandle> type = chosen(id, neType, 0);
                String family = type == null ? null : ExtraHandleCreater.family(type);
                if (familyClaims) {
                    assertTrue(id + " on " + neType + ": " + type,
                            family != null && ExtraHandleCreater.serves(family, neType, 0));
                } else {
                    assertNull(id + " on " + neType + ": " + type, family);
                }
            }
        }
        assertTrue(shared > 80);
    }

    private static boolean subclassed(Class<?> type, List<Class<? extends IExtraHandle>> claimed) {
        for (Class<?> other : claimed) {
            if (other != type && type.isAssignableFrom(other)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The variants of one page: the AN5006-20 ERPS page, the 5116 reset of the object ids, the V5 voice detection
     * of an3300 and the 600017 PTP ports only on their families' NEs; the port templates by the board's type; no
     * handler where only other families claim the id; a subclass's own ids, not its parent's; the CFM maintenance
     * domain (1395) on 113, the private network users elsewhere; the otdr remote devices (4474) on OLT-B, the
     * onu/remote ones on an MDU.
     */
    @Test
    public void variantsGoToTheirNesAndBoards() {
        List<Object> got = new ArrayList<Object>();
        got.add(chosen(8883, 115, 0));
        got.add(chosen(8883, 253, 0));
        got.add(chosen(3855, 99, 0));
        got.add(chosen(3855, 253, 0));
        got.add(chosen(1038, 300, 0));
        got.add(chosen(1038, 253, 0));
        got.add(chosen(10074, 253, 0));
        got.add(chosen(10074, 99, 0));
        got.add(chosen(2322, 99, 0));
        got.add(chosen(144, 107, 905));
        got.add(chosen(144, 107, 896));
        got.add(chosen(151, 107, 913));
        got.add(chosen(1610, 115, 0));
        got.add(chosen(1395, 113, 0));
        got.add(chosen(1395, 253, 0));
        got.add(chosen(4474, 99, 0));
        got.add(chosen(4474, 115, 0));
        List<Object> expected = new ArrayList<Object>();
        expected.add(ErpsInstanceConfigInfo20ExtraHandle.class);
        expected.add(ErpsInstanceConfigurationInformationExtraHandle.class);
        expected.add(Reset5116ObjIdsExtraHandle.class);
        expected.add(OnuPotsStatusExtraHandler.class);
        expected.add(V5VoiceDetect3300C1ExtraHandler.class);
        expected.add(null);
        expected.add(BasicConfigofPTPPortExtraHandler.class);
        expected.add(BasicConfigOfPTPPortExtraHandle.class);
        expected.add(null);
        expected.add(Xa32AlmTemplHandler.class);
        expected.add(Xa64AlmTemplHandler.class);
        expected.add(Xs32PortTemplHandler.class);
        expected.add(IGMPGroupParametersHandler.class);
        expected.add(MdConfigExtraHandle.class);
        expected.add(HgManagerIpHandler.class);
        expected.add(com.welmerex.biz.anm.extrahandle.otdr.RemoteDevMgrCfg.class);
        expected.add(com.welmerex.biz.anm.extrahandle.onu.remote.RemoteDevMgrCfg.class);
        assertEquals(expected, got);
    }
}
