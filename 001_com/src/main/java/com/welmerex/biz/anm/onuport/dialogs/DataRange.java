package com.welmerex.biz.anm.onuport.dialogs;

public class DataRange {
}
