/*
 * Keeps the cached map from capability template id to bound NE id lists in step with bind and
 * unbind notifications. It then refreshes the NE tree of the capability-set window for whichever
 * template is selected there. The bind and unbind handlers edit the lists they get from
 * OnuCapabilitySetCache in place, or put a new list when a template has none. Each handler ends by
 * queuing the tree refresh on the Swing event thread. onAllTemplatesUnbindNe removes the given NE
 * ids from every template's list.
 */
package com.welmerex.biz.anm.onu.callback;

import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.cm.ont.OnuCapSetRelateNeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.subscriber.IOnuCapabilitySetBindNeCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

public class OnuCapabilitySetMsgProcessor implements IOnuCapabilitySetBindNeCallBack {

    @Override
    public void onTemplateBindNe(List<OnuCapSetRelateNeBean> beans) {
        
        // beans must not be null, since isEmpty is called on it; an empty list returns before any
        // cache change and without a tree refresh.
        if (beans.isEmpty()) {
            return;
        }

        // 重绘/updataSelectRowBindNeTree更新树形信息
        for (OnuCapSetRelateNeBean bean : beans) {
            List<Integer> neIds = OnuCapabilitySetCache.getOnuCapRelateNeMap().get(bean.getTemplateId());
            // A null or empty list is replaced by a new one-element list; otherwise the NE id is
            // appended in place, so a repeated bind leaves the id twice. Example: template 5
            // holding [3] and bean (5, 7) gives [3, 7]; template 9 with no entry gets [7].
            if (neIds != null && !neIds.isEmpty()) {
                neIds.add(bean.getNeId());
            } else {
                List<Integer> newNeIds = new ArrayList<Integer>();
                newNeIds.add(bean.getNeId());
                OnuCapabilitySetCache.getOnuCapRelateNeMap().put(bean.getTemplateId(), newNeIds);
            }
        }

        // Refreshes for the selected template even when the beans concern other templates.
        updataSelectRowBindNeTree();
    }

    @Override
    public void onTemplateUnbindNe(List<OnuCapSetRelateNeBean> beans) {
        if (beans.isEmpty()) {
            return;
        }

        // 重绘/updataSelectRowBindNeTree更新树形信息
        for (OnuCapSetRelateNeBean bean : beans) {
            List<Integer> neIds = OnuCapabilitySetCache.getOnuCapRelateNeMap().get(bean.getTemplateId());
            // An unknown template is skipped: later beans are still processed and the tree
            // is still refreshed.
            if (neIds == null || neIds.isEmpty()) {
                continue;
            }
            // Boxing the id selects List.remove(Object), which drops the first equal element;
            // remove(int) would treat the NE id as an index.
            neIds.remove(new Integer(bean.getNeId()));
        }
        updataSelectRowBindNeTree();
    }

    public void onAllTemplatesUnbindNe(int[] neIds) {
        // neIds must not be null; an empty array leaves the cache untouched.
        if (neIds.length == 0) {
            return;
        }
        Map<Integer, List<Integer>> map = OnuCapabilitySetCache.getOnuCapRelateNeMap();
        for (int neId : neIds) {
            for (Map.Entry<Integer, List<Integer>> entry : map.entrySet()) {
                // Each template list loses at most one occurrence of each NE id per call, because
                // remove(Object) drops only the first match.
                if (entry.getValue().contains(new Integer(neId))) {
                    entry.getValue().remove(new Integer(neId));
                }
            }
        }

    }

    private void updataSelectRowBindNeTree() {
        // Deferred to the Swing event thread because it reads the table selection and updates
        // Swing components; nothing happens if the window is not found or no template row is
        // selected.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                TopComponent topComponent = NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
                if (topComponent != null && topComponent instanceof OnuCapabilitySetTopComponent) {
                    OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) topComponent;
                    OnuCapabilityTemplateBean bean = tc.getOnuCapabilitySetPanel().getSelectedTemplateBean();
                    if (bean != null) {
                        // Rebuilds the NE tree for the selected template id, then lets the panel
                        // update its tool buttons.
                        tc.updateNeTreeByTemplate(bean.getTemplateId());
                        tc.getOnuCapabilitySetPanel().updateToolButton();
                    }
                }

            }
        });
    }

}
