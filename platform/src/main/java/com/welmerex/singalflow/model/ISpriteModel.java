package com.welmerex.singalflow.model;

/**
 * What a sprite shows: its label (lines split by '\n'), tooltip, name and id.
 */
public interface ISpriteModel {

    String getLabel();

    String getTooltip();

    int getId();

    String getName();
}
