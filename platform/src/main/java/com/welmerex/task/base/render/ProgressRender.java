package com.welmerex.task.base.render;

public class ProgressRender {
}
