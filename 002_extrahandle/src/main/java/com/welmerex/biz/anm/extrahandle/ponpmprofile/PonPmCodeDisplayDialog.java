/*
 * A cell dialog that decodes performance codes from a cell value and shows them as a tree. setData
 * keeps the raw value so getData can return it unchanged, parses the codes when the value is a
 * byte array, and returns the count to display in the cell. getPanel then builds the tree from the
 * parsed codes, so setData has to run before getPanel for the tree to have content.
 */
package com.welmerex.biz.anm.extrahandle.ponpmprofile;

import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.bean.pm.PmCodeBean;
import com.welmerex.interfaces.staticdata.IPmStaticDataProvider;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.pm.pmcodetree.PmCodeTreeUtils;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.openide.util.Lookup;

public class PonPmCodeDisplayDialog extends DefaultDialogCellModel {

    private ResourceBundle bundle = ResourceManager.getBundle(PonPmCodeDisplayDialog.class);
    private JTree pmCodeTree;
    private int[] pmcodes;
    private Object originalObject;
    private JPanel panel;

    @Override
    public JPanel getPanel() {
        initPmCodeTree();
        panel = new JPanel(new BorderLayout(5, 5));

        JScrollPane jsp = new JScrollPane(pmCodeTree);

        JLabel field = JLabelFactory.createLabel(bundle.getString("performanceCode"));

        panel.add(field, BorderLayout.NORTH);
        panel.add(jsp, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Bytes 0 and 1 hold the entry count in big-endian order. Each entry spans 18 bytes starting
     * at offset 2, with its code in the entry's first two bytes. For example, a count of 2 reads
     * codes from bytes 2–3 and 20–21. An Integer is returned as it is, and any other value gives
     * 0; in both cases, codes parsed earlier are kept.
     */
    public Object setData(Object value) {
        originalObject = value;
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            int count = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            pmcodes = new int[count];
            for (int i = 0; i < count; i++) {
                pmcodes[i] = ((bytes[18 * i + 2] & 0xff) << 8) | (bytes[18 * i + 3] & 0xff);
            }
            return count;
        } else if (value instanceof Integer) {
            return value;
        }
        return 0;
    }

    private void initPmCodeTree() {

        // When no codes have been parsed, an empty tree is shown instead.
        if (pmcodes == null || pmcodes.length == 0) {
            pmCodeTree = DualTreeUtils.createEmptyTree();
        } else {
            IPmStaticDataProvider pmDataProvider = Lookup.getDefault().lookup(
                    IPmStaticDataProvider.class);
            int[] ids = new int[pmcodes.length];
            for (int i = 0; i < pmcodes.length; i++) {
                // Each code is mapped to a code id through the static data provider; a code with
                // no match leaves 0 in its slot of ids.
                PmCodeBean pmCodeBean = pmDataProvider.getPmCodeByANMId(pmcodes[i]);
                if (pmCodeBean != null) {
                    ids[i] = pmCodeBean.getCodeId();
                }
            }
            pmCodeTree = PmCodeTreeUtils.getPmCodeTreeByIds(ids);
            TreeUtil.expandToLevel(pmCodeTree, true, 3);
        }

    }

    @Override
    public Object getData() {
        return originalObject;
    }

    public int getDialogWidth() {
        return 300;
    }
}
