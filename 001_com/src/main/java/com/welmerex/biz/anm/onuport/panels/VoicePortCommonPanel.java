/*
 * Declares an empty class; it holds no state and defines no behavior.
 */
package com.welmerex.biz.anm.onuport.panels;

public class VoicePortCommonPanel {
}
