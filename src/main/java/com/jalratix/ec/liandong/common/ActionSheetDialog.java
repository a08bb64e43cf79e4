/*
 * A dialog that slides in at the bottom of the screen. setItems builds one clickable row per
 * string, and a click on a row closes the dialog and then reports the row's index. The cancel row
 * and a touch outside the dialog close it without a callback.
 */
package com.jalratix.ec.liandong.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;

/**
 * 底部弹出的选择菜单：若干选项加一行“取消”。点选项或取消都会关闭菜单。
 */
public class ActionSheetDialog extends Dialog implements View.OnClickListener {

    public interface OnItemClick {
        /**
         * @param which 选项在 setItems 传入数组中的下标；点“取消”不回调
         */
        void onItemClick(int which);
    }

    private LinearLayout body;
    private LayoutInflater inflater;

    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheet);
        inflater = LayoutInflater.from(context);
        // The content must be set before body and cancel can be found.
        setContentView(R.layout.action_sheet);
        body = (LinearLayout) findViewById(R.id.body);
        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        // 贴在屏幕底部并占满宽度
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the rows. Rows after the first are separated by a 1px gap that shows the body's
     * background as a divider line.
     */
    public void setItems(String[] items, final OnItemClick onItemClick) {
        // Clearing the old rows first lets setItems be called again to replace the menu instead of
        // adding to it.
        body.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // A final copy of the index, because the listener needs a fixed value for each row.
            final int which = i;
            TextView item = (TextView) inflater.inflate(R.layout.item_actionsheet, body, false);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs, so the callback may open another
                    // dialog.
                    dismiss();
                    if (onItemClick != null) {
                        onItemClick.onItemClick(which);
                    }
                }
            });
            // The params come from the inflate call with body as parent, which is why they are
            // LinearLayout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            // With three items the top margins are 0, 1 and 1, giving dividers between rows but
            // none above the first.
            params.topMargin = i == 0 ? 0 : 1;
            body.addView(item, params);
        }
    }

    @Override
    public void onClick(View v) {
        // 取消
        dismiss();
    }
}
