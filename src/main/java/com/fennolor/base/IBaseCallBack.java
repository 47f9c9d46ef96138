/*
 * Receive calls OnConnectLose when reading ends without Stop.
 */
package com.fennolor.base;

public interface IBaseCallBack {

    void OnConnectLose();
}
