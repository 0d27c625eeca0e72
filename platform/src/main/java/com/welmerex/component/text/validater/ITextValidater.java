package com.welmerex.component.text.validater;

public interface ITextValidater {
}
