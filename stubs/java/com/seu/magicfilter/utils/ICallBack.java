/*
 * Stand-in for the GPU filter library's callback (the library is not served by any registry here).
 */
package com.seu.magicfilter.utils;

public interface ICallBack {
    void onComplete(Object object);
}
