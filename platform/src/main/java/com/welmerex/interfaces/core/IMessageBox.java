package com.welmerex.interfaces.core;

/** The message types of a screen's output area. */
public interface IMessageBox {
    String DEFAULT_TYPE = "default";
    String ERROR_TYPE = "error";
    String SEND = "send";
    String RECEIVE = "receive";
}
