/*
 * Receives station-opening callbacks, applies them to the static maps of OpenStationCache, and
 * then queues a refresh of the matching table in OpenStationTopComponent on the Swing event
 * thread. State updates of operation type 1 replace the per-NE entry in the state map and refresh
 * the state table. Other record updates are appended to the template's record list with no
 * refresh. Template additions, changes and deletions update the template map and refresh the
 * template table.
 */
package com.welmerex.biz.anm.openstation.util;

import com.welmerex.biz.anm.openstation.OpenStationTopComponent;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.anm.expansiontool.IOpenStationStateCallBack;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * 智能开站状态变化实现类
 */
public class OpenStationStateMsgProcessor implements IOpenStationStateCallBack {

    @Override
    public void updateOpenStationState(OpenStationRecordBean recordBean) {
        // Type 1 is the code OpenStationUtil.getOperationType shows as station opening; only the
        // newest record per NE id is kept, so an NE's earlier state is overwritten.
        if (recordBean.getOperationType() == 1) {
            Map<Integer, OpenStationRecordBean> stateMap = OpenStationCache
                    .getStateMap();
            stateMap.put(recordBean.getNeId(), recordBean);
            updateStateTable();
        } else {
            List<OpenStationRecordBean> recordList = OpenStationCache
                    .getRecordList(recordBean.getTemplateId());
            // getRecordList returns null for a template with no records yet, so the list is
            // created and registered in the shared map before the add.
            if (recordList == null) {
                recordList = new ArrayList<OpenStationRecordBean>();
                OpenStationCache.getRecordMap().put(recordBean.getTemplateId(),
                        recordList);
            }
            recordList.add(recordBean);
        }
    }

    @Override
    public void addTemplate(OpenStationTemplateBean templateBean) {
        OpenStationCache.addTemplate(templateBean);
        updateTemplateTable();
    }

    @Override
    public void deleteTemplate(int[] templateId) {
        // Each template's record list is removed along with the template, so its records no longer
        // appear for that id.
        for (int id : templateId) {
            OpenStationCache.deleteTemplate(id);
            OpenStationCache.getRecordMap().remove(id);
        }

        updateTemplateTable();
    }

    @Override
    public void modifyTemplate(OpenStationTemplateBean templateBean) {
        // Same effect as addTemplate: the entry with that id is replaced or created.
        OpenStationCache.getTemplateMap().put(templateBean.getTemplateId(), templateBean);
        updateTemplateTable();
    }

    private void updateStateTable() {
        // The refresh is queued with invokeLater, so the Swing table is touched only on the event
        // dispatch thread, whichever thread delivers the callback.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                TopComponent topComponent = NetBeansUtil
                        .findTopComponent(OpenStationTopComponent.getId());
                // instanceof is false for null, so nothing is refreshed when the window is not
                // found.
                if (topComponent instanceof OpenStationTopComponent) {
                    OpenStationTopComponent tc = (OpenStationTopComponent) topComponent;
                    tc.getOpenStationStateTablePanel().refreshTable();
                }

            }
        });
    }

    private void updateTemplateTable() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TopComponent topComponent = NetBeansUtil
                        .findTopComponent(OpenStationTopComponent.getId());
                if (topComponent instanceof OpenStationTopComponent) {
                    OpenStationTopComponent tc = (OpenStationTopComponent) topComponent;
                    tc.getTemplateTablePanel().refreshTable();
                }
            }
        });
    }
}
