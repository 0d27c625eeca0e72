package com.welmerex.interfaces.anm.inspection;

public class CheckTemplateItem {
}
