package com.welmerex.interfaces.anm.newonuprefonfig;

import java.awt.Color;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * A panel of the ONU pre-configuration window that shows records. The message and button hooks are
 * for panels that have a message area and buttons; others log the messages.
 */
public interface IOnuPreConfigCallBack {
    void addDataToTable(List<VecDataBean> dataBeans);

    void refreshTable(VecDataBean dataBean, boolean isDelete);

    default void printMessage(String msg) {
        Logger.getLogger(getClass()).info(msg);
    }

    default void printMessage(String msg, String type) {
        Logger.getLogger(getClass()).info(type + ": " + msg);
    }

    default void printMessage(String msg, Color color, String type) {
        printMessage(msg, type);
    }

    default void printErrorMessage(List<String> msgs, String type) {
        for (String msg : msgs) {
            printMessage(msg, type);
        }
    }

    /** Enables or disables the panel's buttons while a request runs; a panel without buttons has none. */
    default void setButtonsEnable(boolean isEnable) {
    }

    /** Releases what the panel holds when its window closes; a panel that holds nothing has nothing to release. */
    default void colsePanel() {
    }
}
