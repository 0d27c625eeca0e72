package com.welmerex.interfaces.anm.globaltemplate;

public class TemplateBaseInfoBean {
}
