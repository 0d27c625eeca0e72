package com.welmerex.biz.core.vertexedge;

import com.welmerex.singalflow.model.ISpriteModel;

/**
 * The model of a sprite in a {@link SpriteLinkViewPanel}: a user object, a name, an id and a
 * tooltip. The label is the name unless one is set.
 */
public class SpriteModel implements ISpriteModel {

    private Object userObject;
    private String name;
    private int id;
    private String tooltip;
    private String label;

    /**
     * @param userObject the object behind the sprite (e.g. a service), may be null
     * @param name       the name, also the label and, when {@code tooltip} is null, the tooltip
     * @param id         the id (e.g. a port number)
     * @param tooltip    the tooltip, or null to show the name
     */
    public SpriteModel(Object userObject, String name, int id, String tooltip) {
        this.userObject = userObject;
        this.name = name;
        this.id = id;
        this.tooltip = tooltip;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label != null ? label : name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getTooltip() {
        return tooltip != null ? tooltip : name;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
}
