/*
 * Shows a short toast with the given text, throwing NullPointerException before anything is shown
 * if the context or text is null.
 */
package com.velsalio.paycubec.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * <p/>
 * 简单的吐司提示框
 */

public class EasyToast {

    /**
     * 显示通知内容
     *
     * @param context 上下文
     * @param text    需要显示的内容
     */
    public static void show(Context context, String text) {
        if (null == context) {
            throw new NullPointerException("context is null");
        }
        if (null == text) {
            throw new NullPointerException("text is null");
        }

        // LENGTH_SHORT fixes the display time, so callers cannot ask for a longer toast.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


}
