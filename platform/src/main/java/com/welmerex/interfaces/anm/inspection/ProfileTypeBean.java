/*
 * Carries what a tree node for one template kind needs: an id, the CheckType, a display name and a
 * Swing icon.
 */
package com.welmerex.interfaces.anm.inspection;

import javax.swing.Icon;

/** A kind of inspection template as the template tree shows it. */
public class ProfileTypeBean {
    private int id;
    private CheckType type;
    private String typeName;
    private Icon typeIcon;

    /**
     * Takes every field at once; each can still be replaced later through its setter, and nothing
     * checks that id agrees with type or that name and icon are non-null.
     */
    public ProfileTypeBean(int id, CheckType type, String typeName, Icon typeIcon) {
        this.id = id;
        this.type = type;
        this.typeName = typeName;
        this.typeIcon = typeIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CheckType getType() {
        return type;
    }

    public void setType(CheckType type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Icon getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(Icon typeIcon) {
        this.typeIcon = typeIcon;
    }
}
