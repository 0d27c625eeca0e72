package com.welmerex.component.table;

public class Constants {
}
