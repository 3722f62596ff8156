package com.beldalio.app.manager;

/**
 * @param success
 *            操作是否成功
 * @param errorMsg
 *            错误信息
 * @param errorCode
 *            错误代码
 * @param data
 *            返回结果（如果有）
 */
public interface ResultCallback {
    /**
     * The type of data depends on the call; errorCode may be null.
     */
    public void onResult(boolean success, String errorMsg, String errorCode, Object data);
}
