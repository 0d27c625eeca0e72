package com.welmerex.task.update;

public class UpdateUtil {
}
