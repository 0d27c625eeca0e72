package com.welmerex.biz.core.extrahandle;

public class ExtraHandleCreater {
}
