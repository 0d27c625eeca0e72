/*
 * Applies profile-to-NE bind and unbind notifications to the PonPmProfileCache map, which keys NE
 * id lists by PON performance profile id. It then queues a refresh of the profile window's NE tree
 * for the currently selected profile. Binding appends to the stored list in place and skips NE ids
 * already present, while unbinding stores a changed copy. Both handlers return early on an empty
 * list and otherwise end with the refresh on the Swing event thread.
 */
package com.welmerex.biz.anm.onu.callback;

import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTopComponenet;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileBindNeCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * PON性能模板与网元绑定和解除绑定的回调函数
 * 
 */
public class PonPmProfileBindNeCallBack implements IPonPmProfileBindNeCallBack {

    /*
     * (non-Javadoc)
     * @see
     * com.welmerex.interfaces.anm.subscriber.IPonPmProfileBindNeCallBack#onProfileBindNe(java.util.List)
     */
    @Override
    public void onProfileBindNe(List<NeBindPmProfileBean> beans) {
        // beans must not be null; an empty list changes nothing and skips the refresh.
        if (beans.isEmpty()) {
            return;
        }
        // 更新缓存中的profileBindNe数据
        Map<Integer, List<Integer>> bindMap = PonPmProfileCache.getProfileBindNeMap();
        beans.forEach(bean -> {
            if (bindMap.containsKey(bean.getProfileId())) {
                // A repeated bind for the same profile and NE is ignored. The cast requires the
                // stored list to be an ArrayList, which the put below provides for entries created
                // here.
                if (!bindMap.get(bean.getProfileId()).contains(bean.getNeId())) {
                    ((ArrayList<Integer>) bindMap.get(bean.getProfileId())).add(bean.getNeId());
                }
            } else {
                // Arrays.asList is fixed-size, so it is copied into an ArrayList that later binds
                // can grow and cast. Example: unknown profile 2 with NE 8 gives [8].
                bindMap.put(bean.getProfileId(), new ArrayList<>(Arrays.asList(bean.getNeId())));
            }

        });
        updataSelectRowBindNeTree();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.welmerex.interfaces.anm.subscriber.IPonPmProfileBindNeCallBack#onProfileUnbindNe(java.util.List)
     */
    @Override
    public void onProfileUnbindNe(List<NeBindPmProfileBean> beans) {
        if (beans.isEmpty()) {
            return;
        }
        // 更新缓存中的profileBindNe数据
        Map<Integer, List<Integer>> bindMap = PonPmProfileCache.getProfileBindNeMap();
        beans.forEach(bean -> {
            // The list is copied and the map entry replaced, not mutated in place. A profile with
            // no cached list is skipped: later beans are still processed and the tree refreshed.
            if (bindMap.get(bean.getProfileId()) == null) {
                // return leaves only this lambda call, acting like continue in a loop.
                return;
            }
            List<Integer> neIdList = new ArrayList<>();
            neIdList.addAll(bindMap.get(bean.getProfileId()));
            if (neIdList.contains(bean.getNeId())) {
                // indexOf gives the position, so remove(int) deletes that element and not the
                // element at index neId. Example: [3, 7, 9] with NE 7 becomes [3, 9]; an absent NE
                // leaves an equal copy.
                neIdList.remove(neIdList.indexOf(bean.getNeId()));
            }
            // An emptied list stays in the map as an empty entry.
            bindMap.put(bean.getProfileId(), neIdList);
        });
        updataSelectRowBindNeTree();

    }

    // 更新树
    private void updataSelectRowBindNeTree() {
        // Deferred to the Swing event thread because it reads the table selection and rebuilds
        // Swing views.
        SwingUtilities.invokeLater(() -> {
            PonPmProfilePanel panel = (PonPmProfilePanel) NetBeansUtil
                    .findTopComponent(PonPmProfilePanel.getId());
            // The profile view is reached through the panel found by id; with no panel the refresh
            // is dropped.
            if (panel == null) {
                return;
            }
            PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();
            PonPmProfileBean bean = tc.getPonPmProfileTablePanel().getSelectedTemplateBean();
            // Only a selected profile row triggers the rebuild, for that profile, whichever
            // profiles the beans changed.
            if (bean != null) {
                tc.updateNeTreeByProfile(bean.getProfileId());
                tc.getPonPmProfileTablePanel().updateToolButton();
            }

        });

    }

}
