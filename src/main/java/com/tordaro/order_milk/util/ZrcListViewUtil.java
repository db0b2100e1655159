/*
 * Gives a ZrcListView the app's standard setup: a scrollbar that never fades, an item selector, a
 * black pull header and footer, and optional entry animations for items scrolling in at the top
 * and bottom.
 */
package com.tordaro.order_milk.util;

import android.content.Context;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.view.zrclistview.SimpleFooter;
import com.tordaro.order_milk.view.zrclistview.SimpleHeader;
import com.tordaro.order_milk.view.zrclistview.ZrcListView;

public class ZrcListViewUtil {
	public static void initZrcListView(Context context, ZrcListView listView, boolean ifShowAni) { 
        // 滚动条不自动隐藏
        listView.setScrollbarFadingEnabled(false);
        // 设置item被点击时,背景色
        listView.setSelector(context.getResources().getDrawable(
                R.drawable.item_selector));

        // 使用SimpleHeader
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(context.getResources().getColor(R.color.black));
        header.setCircleColor(context.getResources().getColor(R.color.black));
        // The header has both its text and circle tinted black, while the footer below sets only
        // its circle color.
        listView.setHeadable(header);

        // 使用SimpleFooter
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(context.getResources().getColor(R.color.black));
        listView.setFootable(footer);

        // When ifShowAni is false, no item animation is set here, and the list keeps whatever it
        // already had.
        if (ifShowAni) {
            listView.setItemAnimForTopIn(R.anim.topitem_in);
            listView.setItemAnimForBottomIn(R.anim.bottomitem_in);        
        }    
	}
}
