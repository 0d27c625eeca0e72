package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

public class ParamTableModel {
}
