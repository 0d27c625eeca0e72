/*
 * An empty class with no fields or methods.
 */
package com.welmerex.task.base.render;

public class TaskNameEditor {
}
