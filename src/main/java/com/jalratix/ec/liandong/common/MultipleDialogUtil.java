package com.jalratix.ec.liandong.common;

import android.content.Context;

/**
 * 显示底部选择菜单
 */
public class MultipleDialogUtil {

    /**
     * Shows the items plus a 取消 row. which in the callback is the index into items; 取消 only
     * closes the menu.
     */
    public static void show(Context context, String[] items, ActionSheetDialog.OnItemClick onItemClick) {
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setItems(items, onItemClick);
        dialog.show();
    }
}
