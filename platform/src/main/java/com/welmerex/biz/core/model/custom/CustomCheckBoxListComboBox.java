package com.welmerex.biz.core.model.custom;

public class CustomCheckBoxListComboBox {
}
