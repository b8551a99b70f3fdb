package cn.caldetra.sdk;

/**
 * CallBackListener 回调中的错误
 */
public class CaldetraError {
}
