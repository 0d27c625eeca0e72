package com.welmerex.interfaces.subscriber;

/**
 * Base of the listener interfaces through which a client part receives the server's messages
 * (see {@link IMsgDispather}).
 */
public interface ISubscribable {
}
