/*
 * Static helpers that build and show dialogs from an Activity and forward button or item clicks to
 * caller listeners. Three of them use the ShowAlertDialog and ShowSelectionDialog builders.
 * showSelfDefineDialog inflates the dialog_getui_push layout into a plain Dialog. Only
 * showSelectionDialog stores its dialog in a static field, which its own item listener later reads
 * to dismiss it.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.dorriro.app.dialog.ShowAlertDialog;
import com.dorriro.app.dialog.ShowSelectionDialog;
import com.dorriro.app.listener.DialogOnClickListener;
import com.dorriro.app.listener.DialogOnItemClickListener;
import com.dorriro.app.listener.OnDialogConfirmClickListener;
import com.dorriro.app.listener.OnSelectionItemClickListener;

import java.util.ArrayList;

public class ShowDialog {
    public static ShowAlertDialog mAlertDialog;
    public static ShowAlertDialog mConfirmDialog;
    /**
     * Set each time showSelectionDialog runs, replacing any earlier dialog. The item listener
     * dismisses through this field, so it refers to the dialog built last.
     */
    public static ShowSelectionDialog selectionDialog;

    /**
     * 弹出框提示
     *
     * @param activity    Activity
     * @param contentText 提示信息
     */
    public static void showAlertDialog(Activity activity, String titleText, String contentText, String buttonText,
                                       View.OnClickListener listener) {

        // Built and shown in one chain with a single button. The dialog is not kept, so callers
        // cannot dismiss it themselves. Touching outside is allowed to cancel it.
        new ShowAlertDialog.Builder(activity).setHeight(0.23f).setWidth(0.65f).setTitleVisible(true)
                .setTitleText(titleText).setTitleTextColor(R.color.themeColor).setContentText(contentText)
                .setContentTextColor(R.color.text_default).setSingleMode(true).setSingleButtonText(buttonText)
                .setSingleButtonTextColor(R.color.colorAccent).setCanceledOnTouchOutside(true)
                .setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only forwards the click. Whether the dialog closes first is up to
                        // ShowAlertDialog.
                        listener.onClick(view);
                    }
                }).build().show();
    }

    /**
     * 弹出框提示
     *
     * @param activity Activity
     * @param content  提示信息
     * @param listener 监听接口 对象
     */
    public static void showConfirmDialog(Activity activity, String title, String content, String leftTitle, String
            rightText, final OnDialogConfirmClickListener listener) {

        // Two-button form: the left button maps to listener.clickLeft() and the right to
        // listener.clickRight(). Outside-touch behaviour is left to the builder's default.
        new ShowAlertDialog.Builder(activity).setHeight(0.24f).setWidth(0.66f).setTitleVisible(true).setTitleText
                (title).setTitleTextColor(R.color.black_light)
                .setContentText(content).setContentTextColor(R.color.black_light).setLeftButtonText(leftTitle)
                .setLeftButtonTextColor(R.color.gray)
                .setRightButtonText(rightText).setRightButtonTextColor(R.color.themeColor).setOnclickListener(new
                                                                                                                             DialogOnClickListener
                                                                                                                             () {
            @Override public void clickLeftButton(View view) {
                listener.clickLeft();
            }

            @Override public void clickRightButton(View view) {
                listener.clickRight();
            }
        }).build().show();

    }

    /**
     * 弹出列表选择dialog
     *
     * @param activity  Activity
     * @param arrayList 选择列表
     * @param listener  监听接口 对象
     */
    public static void showSelectionDialog(final Activity activity, ArrayList<String> arrayList, final
    OnSelectionItemClickListener listener) {
        // The title is hidden and the cancel button text is set, so the list shows only the
        // caller's items plus that cancel button.
        selectionDialog = new ShowSelectionDialog.Builder(activity).setlTitleVisible(false).setTitleHeight(65).setTitleTextSize(14)
                .setTitleTextColor(R.color.colorPrimary).setItemHeight(48).setItemWidth(0.9f).setItemTextColor(R.color
                .themeColor).setItemTextSize(14).setCancleButtonText("取消").setOnItemListener(new DialogOnItemClickListener() {
            @Override
            public void onItemClick(Button button, int position) {
                // The dialog is dismissed before the caller is told the position, so the listener
                // runs with the list already closing.
                ShowDialog.selectionDialog.dismiss();
                listener.onSelectionItemClick(position);
            }

        }).setCanceledOnTouchOutside(true).build();

        // The items are set after build and before show. Positions passed to the listener index
        // into this arrayList.
        selectionDialog.setDataList(arrayList);
        selectionDialog.show();
    }

    /* 自定义对话框 */
    public static void showSelfDefineDialog(Activity activity, String titleText, String contentText, String timeText,
                                            String buttonText, View.OnClickListener onClickListener) {
        // A null activity shows nothing and never calls onClickListener.
        if (activity != null) {
            final Dialog mDialog = new Dialog(activity, R.style.Theme_AppCompat_Dialog);
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_getui_push, null);
            mDialog.setContentView(v);
            // The dialog is shown before its text is filled in. Since setText runs on the same
            // thread right after, the views show the given values.
            mDialog.show();
            TextView title = (TextView) v.findViewById(R.id.dialog_title);
            TextView content = (TextView) v.findViewById(R.id.dialog_content);
            TextView time = (TextView) v.findViewById(R.id.dialog_time);
            title.setText(titleText);
            content.setText(contentText);
            time.setText(timeText);
            Button confirm = (Button) v.findViewById(R.id.dialog_confirm);
            confirm.setText(buttonText);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the caller's listener runs, and the listener
                    // gets the confirm button as its view.
                    mDialog.dismiss();
                    onClickListener.onClick(v);
                }
            });
        }
    }

}
