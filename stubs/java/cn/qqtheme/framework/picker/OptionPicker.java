// Stand-in for cn.qqtheme.framework.picker.OptionPicker (AndroidPicker/WheelPicker, not on Maven Central): a dialog listing the
// options with one selected; "确定" hands the selected option to the listener, "取消" closes it. The wheel is drawn as a list.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    private final Activity activity;
    private final String[] options;
    private int offset = 1;
    private int selectedIndex;
    private int textSizeSp = 16;
    private Integer textColor;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    /** Rows shown above and below the selected one: the list is at most 2 * offset + 1 rows tall. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setTextSize(int sizeSp) {
        textSizeSp = sizeSp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                if (textColor != null) {
                    view.setTextColor(textColor);
                }
                return view;
            }
        };
        final int[] checked = {selectedIndex};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(adapter, selectedIndex, (d, which) -> checked[0] = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    selectedIndex = checked[0];
                    if (listener != null && selectedIndex >= 0 && selectedIndex < options.length) {
                        listener.onOptionPicked(options[selectedIndex]);
                    }
                })
                .create();
        dialog.setOnShowListener(d -> {
            View first = dialog.getListView().getChildAt(0);
            if (first != null && first.getHeight() > 0) {
                ViewGroup.LayoutParams lp = dialog.getListView().getLayoutParams();
                lp.height = first.getHeight() * Math.min(2 * offset + 1, options.length);
                dialog.getListView().setLayoutParams(lp);
            }
        });
        dialog.show();
    }
}
