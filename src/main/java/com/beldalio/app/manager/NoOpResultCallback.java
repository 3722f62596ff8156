/*
 * Accepts every result and ignores it, for calls whose outcome needs no handling.
 */
package com.beldalio.app.manager;

/**
 * 
 * 不做任何处理的回调
 *
 */
public class NoOpResultCallback implements ResultCallback{


    @Override
    public void onResult(boolean isSuccess, String errorMsg, String errorCode, Object data) {
    }

}
