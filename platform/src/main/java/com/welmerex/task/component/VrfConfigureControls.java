package com.welmerex.task.component;

import com.welmerex.interfaces.bean.NameValue;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * The controls that let a file transfer of an NE go through a VRF: the "configure VRF" check box,
 * the VRF names the NE knows, and the IP address of the interface to use.
 */
public class VrfConfigureControls {

    /** The VRFs configured on NEs; the management server registers it as a service. */
    public interface IVrfNameProvider {

        /** The names of the VRFs of the NE, or of all NEs for neId -1. */
        List<String> getVrfNames(int neId);
    }

    private final JCheckBox configVrf = new JCheckBox(text("configVrf"));
    private final JLabel vrfLabel = new JLabel(text("vrfName"));
    private final JComboBox<NameValue> vrfNameComboBox = new JComboBox<>();
    private final JLabel ipLabel = new JLabel(text("interfaceIp"));
    private final JTextField ipTextField = new JTextField();
    private String selectedValue;

    public VrfConfigureControls() {
        vrfLabel.setLabelFor(vrfNameComboBox);
        ipLabel.setLabelFor(ipTextField);
    }

    private static String text(String key) {
        return NbBundle.getMessage(VrfConfigureControls.class, key);
    }

    public JCheckBox getConfigVrf() {
        return configVrf;
    }

    public JLabel getVrfLabel() {
        return vrfLabel;
    }

    public JComboBox<NameValue> getVrfNameComboBox() {
        return vrfNameComboBox;
    }

    public JLabel getIpLabel() {
        return ipLabel;
    }

    public JTextField getIpTextField() {
        return ipTextField;
    }

    /** The interface IP address as typed. */
    public String getIp() {
        return ipTextField.getText().trim();
    }

    public void setIp(String ip) {
        ipTextField.setText(ip == null ? "" : ip);
    }

    /** Shows or hides the VRF name and IP address controls. */
    public void setControlsVisible(boolean visible) {
        vrfLabel.setVisible(visible);
        vrfNameComboBox.setVisible(visible);
        ipLabel.setVisible(visible);
        ipTextField.setVisible(visible);
    }

    /**
     * Fills the VRF names: of every NE when {@code allNes}, else of the NE {@code neId}
     * ({@code objId} is the object the transfer is for). The name chosen with
     * {@link #setComboBoxSelectedValue} is selected again.
     */
    public void initCombobox(boolean allNes, int neId, int objId) {
        vrfNameComboBox.removeAllItems();
        IVrfNameProvider provider = Lookup.getDefault().lookup(IVrfNameProvider.class);
        if (provider == null) {
            return;
        }
        for (String name : provider.getVrfNames(allNes ? -1 : neId)) {
            NameValue item = new NameValue(name, name);
            vrfNameComboBox.addItem(item);
            if (name.equals(selectedValue)) {
                vrfNameComboBox.setSelectedItem(item);
            }
        }
    }

    /** Selects the VRF with the name, now or once the names are read. */
    public void setComboBoxSelectedValue(String value) {
        selectedValue = value;
        for (int i = 0; i < vrfNameComboBox.getItemCount(); i++) {
            if (vrfNameComboBox.getItemAt(i).value.equals(value)) {
                vrfNameComboBox.setSelectedIndex(i);
            }
        }
    }
}
