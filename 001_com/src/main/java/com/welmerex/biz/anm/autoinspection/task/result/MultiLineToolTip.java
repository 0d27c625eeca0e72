package com.welmerex.biz.anm.autoinspection.task.result;

public class MultiLineToolTip {
}
