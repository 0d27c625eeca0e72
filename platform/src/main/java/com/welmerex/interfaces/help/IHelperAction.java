package com.welmerex.interfaces.help;

public interface IHelperAction {
}
