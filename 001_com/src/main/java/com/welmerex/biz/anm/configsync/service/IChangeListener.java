/*
 * Contract for a callback that receives one untyped data object when notified.
 */
package com.welmerex.biz.anm.configsync.service;

public abstract interface IChangeListener
{
    public abstract void change(Object data);
}
