/*
 * Extends the ISynOntNameResultCallBack base with one field, the SynOnuNameType passed to the
 * constructor. It overrides the four callbacks for a removed key, received data, the end of a pull
 * call and a removed topic.
 */
package com.welmerex.biz.anm.onu.callback;

import com.welmerex.interfaces.anm.onu.ISynOntNameResultCallBack;
import com.welmerex.interfaces.anm.onu.OnuNameResult;
import com.welmerex.interfaces.anm.onu.SynOnuNameType;
import com.welmerex.interfaces.bean.ErrorCode;

import javax.swing.SwingUtilities;

public class SynOntNameResultCallBack extends ISynOntNameResultCallBack {

    /**
     * Fixed at construction from the constructor argument.
     */
    private SynOnuNameType synType;

    public SynOntNameResultCallBack(SynOnuNameType synType) {
        this.synType = synType;
    }

    @Override
    public void onRemoveKeyMsg(long i64Key) {

    }

    @Override
    public void onReceiveDatas(OnuNameResult result) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

            }
        });

    }

    @Override
    public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {

    }

    @Override
    public void onTopicRemoved() {

    }

}
