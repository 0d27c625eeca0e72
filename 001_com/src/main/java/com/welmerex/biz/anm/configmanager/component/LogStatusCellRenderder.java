package com.welmerex.biz.anm.configmanager.component;

public class LogStatusCellRenderder {
}
