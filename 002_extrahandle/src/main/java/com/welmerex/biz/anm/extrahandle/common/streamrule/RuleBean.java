package com.welmerex.biz.anm.extrahandle.common.streamrule;

public class RuleBean {
}
