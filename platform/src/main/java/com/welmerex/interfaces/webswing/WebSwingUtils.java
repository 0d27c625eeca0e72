package com.welmerex.interfaces.webswing;

public class WebSwingUtils {
}
