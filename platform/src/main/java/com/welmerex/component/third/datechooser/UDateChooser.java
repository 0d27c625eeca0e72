package com.welmerex.component.third.datechooser;

public class UDateChooser {
}
