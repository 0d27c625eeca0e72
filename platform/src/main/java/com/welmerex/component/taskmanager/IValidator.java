package com.welmerex.component.taskmanager;

public class IValidator {
}
