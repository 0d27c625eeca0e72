/*
 * Leaf of the template tree for one InspectionProfileBean of a given check type. The bean is
 * loaded and saved through the ProfileDataProvider using this node's id. getContentPanel builds
 * the detail view from the shared detail component registered for this node class, a remark text
 * area and Modify/Save buttons. Save is skipped while the tree component shows a wait cursor.
 * Modify opens ProfileDailog for this template.
 */
package com.welmerex.biz.anm.autoinspection.profile.nodes;

import com.welmerex.biz.anm.autoinspection.AutoInspectionTopComponent;
import com.welmerex.biz.anm.autoinspection.InspectionConst;
import com.welmerex.biz.anm.autoinspection.profile.ProfileDataProvider;
import com.welmerex.biz.anm.autoinspection.profile.ProfileTabComponent;
import com.welmerex.biz.anm.autoinspection.profile.tabpanels.ProfileDailog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.treetopcomponent.AbstractDetailComponent;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class ProfileNode extends AbstractTabNode<InspectionProfileBean> {

    private static final ImageIcon ORIGINAL_ICON = InspectionConst.ICON_PROFILE_LEAF;
    /**
     * Created once in the constructor and reused by every getContentPanel call, so its listeners
     * must be cleared before new ones are added.
     */
    private JButton modifyBtn;
    private JLabel remaLabel = new JLabel();
    /**
     * Passed to ProfileDailog so the edit dialog opens for the right kind of template.
     */
    private CheckType checkType;

    public ProfileNode(int id, String name, CheckType checkType) {
        super(id, name);
        this.checkType = checkType;
        modifyBtn = JButtonFactory.createButton(NbBundle.getBundle(ProfileNode.class).getString("button.modify"));
    }

    public ImageIcon getIcon() {
        return ORIGINAL_ICON;
    }

    public String getPopupMenuPath() {
        return "Popup/AutoInspection/Profile/Component/deleteTemplNode";
    }

    /**
     * The provider's result replaces the placeholder ErrorCode and is returned unchanged.
     */
    public ErrorCode saveBean(InspectionProfileBean obj) {
        ErrorCode code = new ErrorCode();
        ProfileDataProvider dataProvider = (ProfileDataProvider) getDataProvider();
        code = dataProvider.saveInspectionProfile(obj);
        return code;
    }

    public void setObjectId(InspectionProfileBean obj, int objId) {
        obj.setId(objId);
    }

    /**
     * Looks up the current bean by id each time. getContentPanel calls this with the node's own id
     * to read the remark.
     */
    public InspectionProfileBean getObjectById(int objectId) {
        ProfileDataProvider dataProvider = (ProfileDataProvider) getDataProvider();
        return dataProvider.getProfileById(objectId);
    }

    public String getObjectName(InspectionProfileBean obj) {
        return obj.getName();
    }

    /**
     * Returns a component only when the activated window is an AutoInspectionTopComponent;
     * otherwise it returns null, so callers must check.
     */
    public ProfileTabComponent getCurrentTC() {
        TopComponent tc = TopComponent.getRegistry().getActivated();
        if (tc != null && tc instanceof AutoInspectionTopComponent) {
            return ((AutoInspectionTopComponent) tc).getProfileTabComponent();
        }
        return null;
    }

    public JComponent getContentPanel() {
        // A new Save button is built on each call and starts disabled.
        btnSave = JButtonFactory.createButton(NbBundle.getBundle(ProfileNode.class).getString("button.save"));
        btnSave.setEnabled(false);
        MiscUtils.removeAllActionlisteners(btnSave);
        // modifyBtn outlives each panel. Without this, every rebuild would add another listener,
        // and one click would open several dialogs.
        MiscUtils.removeAllActionlisteners(modifyBtn);
        btnSave.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A wait cursor on the tree component serves as a busy flag, so clicks during that
                // state do nothing.
                if (((AbstractRootNode) getRoot()).getTc().getCursor().getType() == Cursor.WAIT_CURSOR) {
                    return;
                } else {
                    save(true);
                }
            }
        });
        // Modify is enabled only if the current user holds permission code 820303.
        modifyBtn.setEnabled(CoreUtils.getICurrentUser().isHasPermission(820303));
        modifyBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the dialog with the localized title, this node's check type, mode flag 1
                // and this template's id.
                ProfileDailog dailog = new ProfileDailog(NbBundle.getMessage(getClass(),
                        "modify.profileName"), checkType, 1, getId());
                dailog.openDialog();
            }
        });
        JPanel panContent = JPanelFactory.createPanel(new BorderLayout());
        AbstractTreeTopComponent currentTC = ((AbstractRootNode) getRoot()).getTc();
        // The detail component is looked up by node class, so one instance serves every
        // ProfileNode. It is refreshed before being placed in the panel.
        AbstractDetailComponent detailComponent = currentTC.getNodeTabByClass(this.getClass());
        if (detailComponent != null) {
            updateDetialComponentValue();
            panContent.add(detailComponent, BorderLayout.CENTER);
        }

        JPanel btnPanel = new JPanel();
        btnPanel.add(modifyBtn);
        btnPanel.add(btnSave);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(btnPanel, BorderLayout.EAST);
        JPanel labelPanel = new JPanel(new BorderLayout());
        // Requires the profile to exist in the provider, or this throws NullPointerException. A
        // null remark shows as the text "null" through string concatenation.
        final JTextArea textArea = new JTextArea(NbBundle.getBundle(ProfileNode.class).getString("remark") + " : " + getObjectById(this.getId()).getRemark());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // A null background makes Swing use the parent's background, so the text area looks like a
        // plain label.
        textArea.setBackground(null);
        textArea.setMargin(new Insets(5, 5, 0, 0));
        labelPanel.add(textArea, BorderLayout.CENTER);
        panel.add(labelPanel, BorderLayout.CENTER);
        // Puts 12 px of space above and below the buttons and 8 px on their right.
        btnPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 8));
        panContent.add(panel, BorderLayout.SOUTH);
        panContent.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        return panContent;
    }

    public JLabel getRemaLabel() {
        return remaLabel;
    }

    public void setRemaLabel(JLabel remaLabel) {
        this.remaLabel = remaLabel;
    }
}
