/*
 * Fills list rows from Tasks.Task items with the task's description, its money as bounty text, the
 * user name as contact, and a state label. getView reuses a recycled row when one is passed in. It
 * then takes the holder cached in the row's tag and writes the item's fields into its four text
 * views.
 */
package com.norrilia.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrilia.task.R;
import com.norrilia.task.entities.Tasks;

import java.util.List;

public class LV_Adapter_My_Task extends BaseAdapterHelper<Tasks.Task> {

    private String[] categorys;
    private int[] categoryType;

    public LV_Adapter_My_Task(List<Tasks.Task> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_my_send_task, null);
        }
        final Tasks.Task item = getItem(position);
        // The holder is built once per row view and then read back from its tag, so a recycled row
        // skips the id lookups.
        ViewHolder holder = getVIewHolder(convertView);
        holder.tvDescription.setText(item.getDescription());
        // For a money value of 50 this shows 赏金：50元, that is, bounty 50 yuan.
        holder.tvBounty.setText("赏金：" + item.getMoney() + "元");
        holder.tvName.setText("联系人：" + item.getUsername());
        // State codes map 0 to not yet taken, 1 to awaiting completion and 2 to completed. Any
        // other code leaves the label as it was.
        switch (item.getState()) {
            case "0":
                holder.tvState.setText("未接单");
                break;
            case "1":
                holder.tvState.setText("待完成");
                break;
            case "2":
                holder.tvState.setText("已完成");
                break;
        }
        return convertView;
    }

    private ViewHolder getVIewHolder(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }


    static class ViewHolder {
        @Bind(R.id.tv_description)
        TextView tvDescription;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_bounty)
        TextView tvBounty;
        @Bind(R.id.tv_state)
        TextView tvState;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
