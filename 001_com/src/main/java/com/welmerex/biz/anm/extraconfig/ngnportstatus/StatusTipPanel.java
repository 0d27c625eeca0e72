/*
 * Builds the legend under the grid: one row of nine labels, each a status lamp icon with its
 * localized name beneath it. Icons and bundle keys follow status codes 0 to 8 in the same order as
 * StatusLampCellRenderer and the status map in NgnPortStatusTopComponent. The bundle is that
 * class's, so legend names match the tooltips.
 */
package com.welmerex.biz.anm.extraconfig.ngnportstatus;

import com.welmerex.component.factory.IconFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.util.NbBundle;

class StatusTipPanel extends JPanel {

    private ResourceBundle bundle;

    public StatusTipPanel() {
        super();
        // Loads NgnPortStatusTopComponent's bundle, which is where the status.* keys used below
        // are read in that class too.
        bundle = NbBundle.getBundle(NgnPortStatusTopComponent.class);

        // One row with zero columns makes GridLayout place every label side by side in equal-width
        // cells.
        setLayout(new GridLayout(1, 0));
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        addStatusLabels();

        setMinimumSize(new Dimension(40, 80));
        // In the top component's BorderLayout south slot the panel gets this preferred height of
        // 60 pixels.
        setPreferredSize(new Dimension(60, 60));
    }

    private void addStatusLabels() {
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_idle.png"), //$NON-NLS-1$
                bundle.getString("status.idle")));
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_offhook.png"), //$NON-NLS-1$
                bundle.getString("status.offhook")));
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_ringing.png"), //$NON-NLS-1$
                bundle.getString("status.ringing")));
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_activated.png"), //$NON-NLS-1$
                bundle.getString("status.activated")));
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_deactive.png"), //$NON-NLS-1$
                bundle.getString("status.deactive")));
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_locked.png"), //$NON-NLS-1$
                bundle.getString("status.locked")));
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_testing.png"), //$NON-NLS-1$
                bundle.getString("status.testing")));
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_notConfigured.png"), //$NON-NLS-1$
                bundle.getString("status.notConfigured")));
        add(createStatusLabel(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/status_faulty.png"), //$NON-NLS-1$
                bundle.getString("status.faulty")));
    }

    private JComponent createStatusLabel(ImageIcon icon, String name) {
        JLabel label = new JLabel(name, icon, SwingConstants.CENTER);
        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        return label;
    }
}
