/*
 * Callers cast the success object to the type they expect, as StickerLibActivity does with its
 * sticker list.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.utility;

/**
 * Result of a server call: the parsed body, or the failure message.
 */
public interface ICallbackResult {
    void onSuccess(Object object);

    void onFailure(String message);
}
