package com.welmerex.component.controls;

public class SystemAlert {
}
