package com.seu.magicfilter.utils;

public interface ICallBack {
    void onComplete(Object object);
}
