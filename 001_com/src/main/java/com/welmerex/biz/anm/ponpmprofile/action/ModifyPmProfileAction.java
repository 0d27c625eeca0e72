/*
 * Menu action that opens the profile dialog in edit mode for the single PM profile selected in a
 * table. The framework first calls createContextAwareInstance with the current lookup. That call
 * stores the table on this same instance and enables the action only when the user has the
 * permission, exactly one row is selected, and that profile has no bound network elements.
 * actionPerformed later reads the selected bean from the stored table.
 */
package com.welmerex.biz.anm.ponpmprofile.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponpmprofile.component.CreatePonPmProfileDialog;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class ModifyPmProfileAction extends AbstractAction implements ContextAwareAction {
    private ResourceBundle mapRes = NbBundle.getBundle(ModifyPmProfileAction.class);
    /**
     * Set only through setArg from createContextAwareInstance; while it is null, actionPerformed
     * returns without opening anything.
     */
    private JTable table = null;

    public ModifyPmProfileAction() {
        init();
    }

    private void init() {
        putValue(NAME, mapRes.getString("ModifyPmProfile"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PonPmProfileBean pmProfileBean = null;
        // If the table is null or is not a SortableTable, the bean stays null and no dialog is
        // shown.
        if (table instanceof SortableTable) {
            SortableTable selectedTable = (SortableTable) table;
            pmProfileBean = PonPmProfileUtil.getSelectedTemplateBean(selectedTable);
        }

        if (pmProfileBean == null) {
            return;
        }

        CreatePonPmProfileDialog dialog =
                new CreatePonPmProfileDialog(MiscUtils.removeMnemonic(mapRes.getString("ModifyPmProfile")), true,
                        pmProfileBean);
        dialog.showDialog();
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        // This instance is returned rather than a copy, so every context shares the table field
        // and enabled state; each call starts disabled.
        ModifyPmProfileAction action = this;
        action.setEnabled(false);
        // Without the permission the action stays disabled and is marked with the shouldHidden
        // key.
        if (!CurrentUser.isHasPermission(65853)) {
            action.putValue("shouldHidden", "");
            return action;
        }

        if (lkp != null) {
            JTable tb = lkp.lookup(JTable.class);
            action.setArg(tb);

            if (tb.getSelectedRowCount() == 1) {
                PonPmProfileBean ponPmProfileBean =
                        PonPmProfileUtil.getSelectedTemplateBean((SortableTable) table);
                action.setEnabled(ponPmProfileBean != null);
                Map<Integer, List<Integer>> map = PonPmProfileCache.getProfileBindNeMap();
                // A profile with any bound network element stays disabled; for example, one mapped
                // to [3, 7] cannot be edited, while one absent from the map or mapped to an empty
                // list can.
                List<Integer> neids = ponPmProfileBean == null ? null : map.get(ponPmProfileBean.getProfileId());
                action.setEnabled(ponPmProfileBean != null && (neids == null || neids.isEmpty()));
            }
        }
        return action;
    }

    public void setArg(JTable tb) {
        table = tb;
    }
}
