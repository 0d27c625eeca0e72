package com.welmerex.component.cellrender;

public class PasswordCellRender {
}
