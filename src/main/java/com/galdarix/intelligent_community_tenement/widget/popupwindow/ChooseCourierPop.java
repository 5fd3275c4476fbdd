/*
 * Popup that lists strings with one checkbox each, lets the user pick at most one, then reports
 * the index and text through OnDialogListener. selectedItem, shared by the popup and its inner
 * TypeAdapter, holds the chosen index or -1 for none; row clicks toggle it and enable or disable
 * the confirm button, and every bound row reads it back to set its checkbox. Showing through
 * showAtLocation or showAsDropDown fades the activity window to 0.5 alpha over 250 ms, and dismiss
 * fades it back. The context passed in must be an Activity, since it is cast to reach the window.
 */
package com.galdarix.intelligent_community_tenement.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.utils.DisplayUtil;

import java.util.List;

/**
 * 类功能：
 *  快递选择PopUp
 */
public class ChooseCourierPop extends PopupWindow {
    private TextView confrim;
    private OnDialogListener listener;
    private Context mContext;
    private Activity mActivity;
    /**
     * The same list object is handed to TypeAdapter, so the adapter rows and the confirm handler
     * index the same entries.
     */
    public List<String> data;
    /**
     * -1 means nothing is chosen; otherwise an index into data.
     */
    public int selectedItem = -1;
    private ValueAnimator alphaAnimator;
    private TypeAdapter adapter;

    public ChooseCourierPop(Context context,List<String> data, OnDialogListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        this.data = data;
        View mPopView = View.inflate(context, R.layout.list_choose_courier, null);
        setContentView(mPopView);
        setWidth(DisplayUtil.dp2px(260));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) mPopView.findViewById(R.id.lv_choose_courier);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        adapter = new TypeAdapter(data,context);
        listView.setAdapter(adapter);
        confrim = (TextView) mPopView.findViewById(R.id.tv_confirm_choose_courise);
        TextView cancel = (TextView) mPopView.findViewById(R.id.tv_cancel_choose_courise);
        // Confirm starts disabled; it is enabled only in the row click handler, in the same branch
        // that sets selectedItem to a row index.
        confrim.setEnabled(false);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect(selectedItem,data.get(selectedItem));
                Log.d("ChooseCourierPop","connfirm! "+selectedItem+", data="+data.get(selectedItem));
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the choice and closes without notifying the listener.
                selectedItem = -1;
                dismiss();
            }
        });
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        // This style replaces the input-method animation set earlier, because the last style set
        // is the one used.
        setAnimationStyle(R.style.AnimPopupWindow);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.default_mark_color)));
        // The cast requires an Activity context; its attributes object is captured once and reused
        // by every animation frame.
        Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(250);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        update();
    }

    public void backgroundAlpha(float bgAlpha)
    {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        alphaAnimator.setFloatValues(1, 0.5f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        alphaAnimator.setFloatValues(1, 0.5f);
        alphaAnimator.start();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        alphaAnimator.setFloatValues(0.5f, 1);
        alphaAnimator.start();
        super.dismiss();
    }

    public interface OnDialogListener {
        // selectItem == -1 时，未选中
        void onSelect(int selectItem,String data);
    }

    /**
     * Adapter over the popup's string list; it reads and writes the outer selectedItem and confirm
     * button directly.
     */
    private class TypeAdapter extends BaseAdapter {
        private List<String>     data;
        private Context         mContext;
        TypeAdapter(List<String> data,Context mContext){
            this.data=data;
            this.mContext=mContext;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder reuse: a row is inflated only when no recycled view is offered, and its child
            // views are cached in the view's tag.
            ViewHolder holder = null;
            if (convertView==null){
                convertView=LayoutInflater.from(mContext).inflate(R.layout.item_choose_courier,parent,false);
                holder=new ViewHolder();
                holder.tv= (TextView) convertView.findViewById(R.id.tv_name_choose_courier);
                holder.cb= (CheckBox) convertView.findViewById(R.id.cb_choose_Courier);
                holder.itemRl= (RelativeLayout) convertView.findViewById(R.id.rl_item_choose_courier);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(data.get(position));
            // Final copy so the click listener can reach this row's checkbox; position is captured
            // the same way.
            final ViewHolder holder1 = holder;
            View.OnClickListener viewOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking a checked row clears the choice, clicking an unchecked one makes it
                    // the choice; notifyDataSetChanged then rebinds the visible rows so the
                    // previously checked row is cleared by the state logic below.
                    if (holder1.cb.isChecked()){
                        selectedItem=-1;
                        holder1.cb.setChecked(false);
                        confrim.setEnabled(false);
                        TypeAdapter.this.notifyDataSetChanged();
                    }else {
                        holder1.cb.setChecked(true);
                        selectedItem=position;
                        confrim.setEnabled(true);
                        TypeAdapter.this.notifyDataSetChanged();
                    }

                }
            };
            holder.itemRl.setOnClickListener(viewOnClickListener);
            // The checkbox is rewritten on each bind from selectedItem, because a recycled row
            // still carries the check state of the row it last showed. With selectedItem 2, row 2
            // is checked and every other row cleared; with -1 all are cleared.
            if (selectedItem!=-1 ){
                if (selectedItem==position){
                    holder.cb.setChecked(true);
                }else {
                    holder.cb.setChecked(false);
                }
            }else {
                holder.cb.setChecked(false);
            }
            notifyDataSetChanged();
            return convertView;
        }
        class ViewHolder{
            TextView tv;
            CheckBox cb;
            RelativeLayout itemRl;
        }
    }
}
