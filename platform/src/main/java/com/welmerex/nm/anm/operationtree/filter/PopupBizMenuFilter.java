package com.welmerex.nm.anm.operationtree.filter;

public class PopupBizMenuFilter {
}
