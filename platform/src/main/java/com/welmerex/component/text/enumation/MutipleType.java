package com.welmerex.component.text.enumation;

public class MutipleType {
}
