package com.welmerex.biz.anm.iptv.bean;

public class VedioTaskBean {
}
