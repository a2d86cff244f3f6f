/*
 * Runs the first-launch guide: a ViewPager of four full-page images above a row of indicator dots,
 * with a red dot that slides across the row in step with the page scroll. The dot spacing is
 * measured once after the first layout and stored in width, which the scroll listener then
 * multiplies by the page position. The enter button shows only on the last page. Tapping it
 * records that the guide was seen, opens the main screen and closes this one. On create it also
 * fires one GET request and logs the response body.
 */
package com.norrilia.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrilia.task.CallBackHelper1;
import com.norrilia.task.R;
import com.norrilia.task.utils.NetUtil;
import com.norrilia.task.utils.SPUtil;
import com.norrilia.task.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class WelComeActivity extends BaseActivity {


    private ViewPager vp;
    private LinearLayout poitGroup;
    /**
     * The length of this array sets the page count, the number of dots and which page counts as
     * last.
     */
    private int[] drawableID = {R.mipmap.guid1, R.mipmap.guid2, R.mipmap.guid3, R.mipmap.guid4};
    private List<ImageView> list = new ArrayList<>();


    protected View btnWellcome;
    private View redPoit;

    /**
     * This is the pixel distance between two neighbouring dot centres, known only after layout.
     */
    protected int width;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wel_come);

        initView();
        testNet();

    }

    private void testNet() {
        String url = "https://www.baidu.com/";
        // No HUD is passed, so the request runs without a loading indicator.
        NetUtil.get(url, null, new CallBackHelper1(null) {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                Log.e("WelComeActivity", response.body().string());
                return null;
            }
        });
    }

    protected void initView() {
        vp = findViewById(R.id.vp);
        poitGroup = findViewById(R.id.poit_group);
        btnWellcome = findViewById(R.id.btn_wellcome);
        redPoit = findViewById(R.id.red_poit);
        //找图片
        for (int i = 0; i < drawableID.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(drawableID[i]);
            list.add(imageView);
        }

        PagerAdapter adapter = new GuidAdapter();
        vp.setAdapter(adapter);

        // Each dot is 8dp square, and every dot after the first sits 8dp from its neighbour.
        int dip2px = UIUtil.dip2px(context, 8);
        //初始化 小红点
        for (int i = 0; i < drawableID.length; i++) {
            View poit = new View(context);

            poit.setBackgroundResource(R.drawable.wellcome_poit);

            //在代码区域设置 布局参数，.. 布局参数和父容器是相关的的，看父容器是什么
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, dip2px);
            if (i > 0)
                layoutParams.leftMargin = dip2px;

            poit.setLayoutParams(layoutParams);
            poitGroup.addView(poit);

        }


        initListener();

    }

    protected void initListener() {

        poitGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // At least two dots are needed to measure a gap. The listener removes itself so
                // the gap is measured only once.
                width = poitGroup.getChildAt(1).getLeft() - poitGroup.getChildAt(0).getLeft();
                poitGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // With width 48 px, position 1 and offset 0.5, the margin is 24 + 48 = 72 px,
                // halfway between the second and third dots.
                int len = (int) (width * positionOffset) + width * position;

                // 移动小红点，布局参数类型由父容器决定
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPoit.getLayoutParams();
                layoutParams.leftMargin = len;
                redPoit.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // With four images the button appears only on index 3.
                if (position == drawableID.length - 1)
                    btnWellcome.setVisibility(View.VISIBLE);
                else
                    btnWellcome.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnWellcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "hintWelcome" flag is set to true before leaving.
                SPUtil.setBoolean(context, "hintWelcome", true);
                startActivity(new Intent(context, MainActivity.class));
                WelComeActivity.this.finish();
            }
        });

    }

    class GuidAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so a view matches only itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt views are reused, so a page is removed in destroyItem before it can be
            // added again.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


}
