/*
 * Fills list rows for tasks with the description, the money with a yuan suffix, the user's name
 * and a call icon. getView reuses the recycled row if one is passed in and takes the view holder
 * stored in its tag. It writes the item into that holder and hooks the call icon to open the phone
 * dialer with the task's number.
 */
package com.norrilia.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrilia.task.R;
import com.norrilia.task.entities.Tasks;

import java.util.List;

public class LV_Adapter_Task extends BaseAdapterHelper<Tasks.Task> {

    private String[] categorys;
    private int[] categoryType;

    public LV_Adapter_Task(List<Tasks.Task> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_task, null);
        }
        final Tasks.Task item = getItem(position);
        ViewHolder holder = getVIewHolder(convertView);
        holder.tvDescription.setText(item.getDescription());
        holder.tvBounty.setText(item.getMoney() + "元");
        holder.tvName.setText(item.getUsername());
        // A new listener is set on every bind and replaces the one from the row's previous item.
        // This way a reused row dials the number of the item it now shows.
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + item.getPhone())));
            }
        });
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
        @Bind(R.id.iv_call)
        ImageView ivCall;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
