package com.welmerex.component.manager;

public class DealRofFunction {
}
