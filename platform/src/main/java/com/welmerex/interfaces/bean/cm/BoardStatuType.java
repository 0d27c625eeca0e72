package com.welmerex.interfaces.bean.cm;

import com.welmerex.component.manager.ResourceManager;

/** The authorisation state of a board. */
public enum BoardStatuType {
    EN_CARD_STATE_AUTH_HAVESAMEBOARD, EN_CARD_STATE_SLAVEBOARD;

    /** The state's display text. */
    @Override
    public String toString() {
        return ResourceManager.getMessage(BoardStatuType.class, name());
    }
}
