package com.welmerex.interfaces.bean.cm.ont;

public class OnuCapErrorMsgBean {
}
