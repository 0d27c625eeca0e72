package com.welmerex.task.component;

public class VrfConfigureControls {
}
