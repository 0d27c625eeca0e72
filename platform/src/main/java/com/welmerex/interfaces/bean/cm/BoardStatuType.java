package com.welmerex.interfaces.bean.cm;

/** The authorisation state of a board. */
public enum BoardStatuType {
    EN_CARD_STATE_AUTH_HAVESAMEBOARD, EN_CARD_STATE_SLAVEBOARD
}
