/*
 * Builds rows for a category popup from CategoryData. Each getView inflates a fresh row and binds
 * its views into the adapter's own two fields. It colours the name red for the chosen item and
 * black otherwise, and hides the choice icon for every row. A tap on an unchosen row broadcasts
 * DPActivity.ACTION carrying the row position.
 */
package com.norrilia.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrilia.task.R;
import com.norrilia.task.activity.DPActivity;
import com.norrilia.task.entities.CategoryData;

import java.util.List;

public class PopuAdapter_Sort extends BaseAdapterHelper<CategoryData> {

    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.iv_choice)
    ImageView ivChoice;

    public PopuAdapter_Sort(List<CategoryData> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_popu_task, null);
        // The bound fields are shared by all rows and point at the row just built, so they are
        // only read within this call.
        ButterKnife.bind(this, view);
        final CategoryData item = getItem(position);
        tvCategory.setTextColor(item.isChoice() ? Color.RED : Color.BLACK);
        ivChoice.setVisibility(View.INVISIBLE);
        tvCategory.setText(item.getName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the item already chosen sends nothing.
                if (!item.isChoice()) {
                    Intent intent = new Intent(DPActivity.ACTION);
                    intent.putExtra("position", position);
                    context.sendBroadcast(intent);
                }
            }
        });
        return view;
    }
}
