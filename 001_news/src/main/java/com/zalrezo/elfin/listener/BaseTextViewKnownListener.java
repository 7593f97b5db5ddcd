package com.zalrezo.elfin.listener;

/**
 * 提示对话框“知道了”按钮的回调
 */
public abstract class BaseTextViewKnownListener {

    /** 继续使用 */
    public abstract void pass();

    /** 关闭应用 */
    public abstract void closeApp();
}
