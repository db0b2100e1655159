/*
 * Hosts four order-state child fragments in one container and switches between them with a row of
 * four image tabs. setViews adds all four at once under the tags "order_0" to "order_3", shows
 * index 0, hides the rest and marks tab 0 selected. OrderView_MyListener then swaps visibility by
 * index. imageArray and fragmentArray share indices, so tab i always pairs with fragment i.
 * Without a signed-in user the view stays null and the login screen opens instead.
 */
package com.tordaro.order_milk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.util.Tools;

public class OrderFragment extends Fragment implements View.OnClickListener {

	private View view; // 当前view
	/**
	 * Index of the tab and fragment being shown; it starts at 0 to match the first transaction.
	 */
	private int currentIndex; // 记录当前点击按钮
	/**
	 * Index of the last tapped tab. An unknown view id leaves the old value, which then equals
	 * currentIndex, so nothing changes.
	 */
	private int selectedIndex; // 记录点击按钮
	private LinearLayout fragmentContener; // fragment 的容器
	private ImageView imageArray[] = new ImageView[4];
	private Fragment fragmentArray[] = new Fragment[4];
	private Fragment Pause_fragment;
	private Fragment sendig_fragment;
	private Fragment willPay_fragment;
	private Fragment willSend_fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (SysApplication.getInstance().CurrentUser != null) {
			view = inflater.inflate(R.layout.order_fragment_view, null);
			setViews();
			addListener();
		} else {
			// 加载登录界面
			Tools.toLogin(getActivity());
		}
		return view;
	}

	// 添加监听
	private void addListener() {
		OrderView_MyListener listener = new OrderView_MyListener();
		for (ImageView imageview : imageArray) {
			imageview.setOnClickListener(listener);
		}
	}

	private void setViews() {
		fragmentContener = (LinearLayout) view.findViewById(R.id.orderview_fragment_contenter);
	
		imageArray[0] = (ImageView) view.findViewById(R.id.orderView_IV_WillPay);
		imageArray[1] = (ImageView) view.findViewById(R.id.orderView_IV_Will_send);
		imageArray[2] = (ImageView) view.findViewById(R.id.orderView_IV_Sending);
		
		imageArray[3] = (ImageView) view.findViewById(R.id.orderView_IV_Pausebutton);
		willPay_fragment = new WillPayFragment();
		sendig_fragment = new SendingFragment();
		willSend_fragment = new WillSendFragment();
		Pause_fragment = new PauseFragment();
	
		fragmentArray[0] = willPay_fragment;
		fragmentArray[1] = willSend_fragment;
		fragmentArray[2] = sendig_fragment;
		fragmentArray[3] = Pause_fragment;
		
		// Uses the activity's fragment manager, so the tags are looked up across the whole
		// activity.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 视图重建(如旋转后恢复)时, 上次加入的四个子fragment还在管理器中: 先移除, 免得重复
		for (int i = 0; i < fragmentArray.length; i++)
			if (fragmentManager.findFragmentByTag("order_" + i) != null)
				transaction.remove(fragmentManager.findFragmentByTag("order_" + i));
		
		// Tags follow fragmentArray indices, not the order of adding, so the removal loop above
		// finds each one.
		transaction.add(R.id.orderview_fragment_contenter, willPay_fragment, "order_0");
		transaction.add(R.id.orderview_fragment_contenter, sendig_fragment, "order_2");
		transaction.add(R.id.orderview_fragment_contenter, willSend_fragment, "order_1");
		transaction.add(R.id.orderview_fragment_contenter, Pause_fragment, "order_3");
		
		transaction.show(fragmentArray[0]);
		transaction.hide(fragmentArray[1]);
		transaction.hide(fragmentArray[2]);
		transaction.hide(fragmentArray[3]);
		
		transaction.commit();
		imageArray[0].setSelected(true);
		imageArray[1].setSelected(false);
		imageArray[2].setSelected(false);
		imageArray[3].setSelected(false);
	}

	@Override
	public void onClick(View arg0) {
	}

	
	class OrderView_MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.orderView_IV_WillPay:
				selectedIndex = 0;
				break;
			case R.id.orderView_IV_Will_send:
				selectedIndex = 1;
				break;
			case R.id.orderView_IV_Sending:
				selectedIndex = 2;
				break;
			case R.id.orderView_IV_Pausebutton:
				selectedIndex = 3;
				break;
			default:
				break;
			}
			// A tap on the tab already shown is ignored. Otherwise one transaction shows the new
			// fragment and hides the old one, and then the tab states and currentIndex are
			// updated.
			if (selectedIndex != currentIndex) {
			
					
					FragmentManager fm = getActivity().getSupportFragmentManager();
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.show(fragmentArray[selectedIndex]);
					transaction.hide(fragmentArray[currentIndex]);
					transaction.commit();
					
					imageArray[selectedIndex].setSelected(true);
					imageArray[currentIndex].setSelected(false);
					currentIndex = selectedIndex;
			}
		}
	}
}
