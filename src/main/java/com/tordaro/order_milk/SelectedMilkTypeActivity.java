/*
 * Shows a pull-to-refresh list of goods for the brand id handed in by the caller, lets the user
 * set a quantity from 1 to 30 per item, and returns the chosen items. The request goes out through
 * Factory and the reply comes back as a broadcast that rebuilds the adapter each time. Tapping an
 * item's order view opens a quantity dialog; confirming writes the quantity into the item and adds
 * it to selected_milk_list, which the adapter also holds. The order button returns that list with
 * result code 103 when it is not empty.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.adapter.MilkType_LvAdapter;
import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.biz.IRequestMilkType;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.entity.JsonGoodsData;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.util.ZrcListViewUtil;
import com.tordaro.order_milk.view.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class SelectedMilkTypeActivity extends Activity {
	private TextView TV_title;
	private ImageView IV_back;
	private int pinpai_ID;
	private ZrcListView listview;
	private MilkType_LvAdapter adapter;
	private List<GoodsData> list;
	private MyMilkTypeListReceiver receiver;
	/**
	 * Starts empty so the size checks work when the caller sent no bundle; otherwise it is
	 * replaced by the caller's list.
	 */
	private ArrayList<GoodsData> selected_milk_list = new ArrayList<GoodsData>();
	private ImageButton IB_ToOrder;
	//记录页卡
	private int page = 1;
	private boolean theLast = false;
	private AlertDialog ad;
	//Dialog控件
	private ImageView IV_jian;
	private TextView TV_fenshu;
	private ImageView IV_add;
	private TextView TV_cancle;
	private int current_fen = 1;
	private TextView TV_sure;
	/**
	 * The item being edited, set by MyLV_itemListener and read by the quantity dialog.
	 */
	private GoodsData milk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_selected_milk_type);
		//0获得控件
		setViews();
		//初始化数据
		try{
		// One bundle under "current_milk_list" carries both the list and "pin_pai_id"; on any
		// exception the defaults stay, an empty list and id 0.
		Bundle bundleExtra = getIntent().getBundleExtra("current_milk_list");
		selected_milk_list = (ArrayList<GoodsData>) bundleExtra.getSerializable("current_milk_list");
		pinpai_ID = bundleExtra.getInt("pin_pai_id");
		}catch(Exception e){}
		//注册广播接收器
		receiver = new MyMilkTypeListReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dingnai.request_milk_type");
		registerReceiver(receiver, filter);
		getMilkTypeDate();
		//3listView加监听
		setListener();
	}


	/**
	 * 获取到奶类列表
	 */
	private void getMilkTypeDate() {
		getDateFromNet();	
	}

	private void getDateFromNet() {
		Factory factory = new Factory();
		IRequestMilkType requestToNet = factory.newAllRequestToNetInstance();
		requestToNet.RequestNet(pinpai_ID, page);
	}
	
	/**
	 * listView加监听
	 */
	private void setListener() {
		listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {	
			@Override
			public void onStart() {
				// Refresh reports success right away; the list is replaced again when the
				// broadcast arrives.
				list = new ArrayList<GoodsData>();
				getDateFromNet();
				listview.setRefreshSuccess("刷新成功");
			}
		});
		
		listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Load-more only ends the spinner; no further page is requested.
				listview.setLoadMoreSuccess();
			}
		});
		
		IV_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});

		IB_ToOrder.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The result is set only when something was chosen, but the screen closes either
				// way.
				if(selected_milk_list.size()!=0){
				setResultForresult();
				}
				finish();
			}
		});
		
	}
	
	/**
	 * 更新listview
	 */
	private void updateListview(){
		if(selected_milk_list.size()==0||selected_milk_list==null){
			
		}else{
			for(int i = 0;i<list.size();i++){
				GoodsData netMilk = list.get(i);
				if(i<selected_milk_list.size()){
					for(GoodsData milk : selected_milk_list){
						if(netMilk.getG_id()==milk.getG_id()){
							netMilk = milk;
						}
					}
				}
			}
		}
		// A fresh adapter per reply, so the item listener must be attached again each time.
		adapter = new MilkType_LvAdapter(this, list,selected_milk_list);
		listview.setAdapter(adapter);
		addItemListener();
	}

	private void addItemListener() {
		MyLV_itemListener itemListener = new MyLV_itemListener();
		adapter.setListener(itemListener);
	}

	private void setViews() {
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText(R.string.choose_Milk_Type);
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		listview = (ZrcListView) findViewById(R.id.select_view_listView);
		ZrcListViewUtil.initZrcListView(this, listview, true);
		IB_ToOrder = (ImageButton) findViewById(R.id.Order_View_IB_TO_ORDER_MilkType);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.selected_milk_type, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class MyLV_itemListener implements View.OnClickListener{
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_result_IV_order:
				// Expects the clicked view's tag to hold the row position as an Integer.
				int position = (Integer) v.getTag();
				milk = (GoodsData) adapter.getItem(position);
				if(selected_milk_list.size()!=0){
					for(int i = 0;i<selected_milk_list.size();i++){
						// When the item is already chosen, matched by G_id, the chosen instance is
						// edited instead, so the quantity lands on the object kept in
						// selected_milk_list.
						if(milk.getG_id()==selected_milk_list.get(i).getG_id()){
							milk = selected_milk_list.get(i);
						}
					}
				}
					showSelectFenDialog();
				break;
			default:
				break;
			}
		}
	}
	
	private void showSelectFenDialog() {
		View orderView = LayoutInflater.from(this).inflate(R.layout.dialog_order_fenshu, null);
		ad = new AlertDialog
				.Builder(this)
				.setView(orderView)
				.create();
		ad.show();
		setDialogViews(orderView);
		addListener();
	}
	
	protected void setDialogViews(View v){
		// Starts from the saved quantity, or 1 when the item has none.
		if(milk.getG_num()==0){
			current_fen = 1;
		}else{
			current_fen = milk.getG_num();
		}
		IV_jian = (ImageView) v.findViewById(R.id.dialog_order_fenshu_IV_jian);
		TV_fenshu = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV);
		TV_fenshu.setText(""+current_fen);
		IV_add = (ImageView)v.findViewById(R.id.dialog_order_fenshu_IV_ADD);
		TV_cancle = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV_Cancle);
		TV_sure = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV_Sure);
	}
	
	protected void addListener() {
		DialogOnclickListener listener = new DialogOnclickListener();
		IV_jian.setOnClickListener(listener);
		IV_add.setOnClickListener(listener);
		TV_cancle.setOnClickListener(listener);
		TV_sure.setOnClickListener(listener);
	}
	
	/**加*/
	private void add_fen() {
		// Caps the quantity at 30.
		if(current_fen<30){
			current_fen++;
		}
		TV_fenshu.setText(String.valueOf(current_fen));
	}
	
	/**减*/
	public void jian_fen() {
		// Keeps at least one portion.
		if(current_fen>1){
			current_fen--;
		}
		TV_fenshu.setText(String.valueOf(current_fen));
	}
	
	class DialogOnclickListener implements View.OnClickListener{
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_order_fenshu_IV_jian:
				jian_fen();
				break;
			case R.id.dialog_order_fenshu_IV_ADD:
				add_fen();
				break;
			case R.id.dialog_order_fenshu_TV_Cancle:
				ad.cancel();
				break;
			case R.id.dialog_order_fenshu_TV_Sure:
				upDateMilk();
				break;
			default:
				break;
			}
		}
	}
	
	/*更新购物车中浏览的牛奶*/
	public void upDateMilk(){
		milk.setG_num(current_fen);
		// Because the item listener swapped in the already-chosen instance, an item edited twice
		// is found here and not added again.
		if(!selected_milk_list.contains(milk)) selected_milk_list.add(milk);
		// The adapter holds the same list, so a redraw shows the new quantity.
		adapter.notifyDataSetChanged();
		ad.cancel();
	}
	
	class MyMilkTypeListReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			JsonGoodsData model_Json = (JsonGoodsData) intent.getSerializableExtra("sendModels");
			int code = model_Json.getCode();
			// Only code 1001 replaces the list; any other code keeps the old one and shows a
			// notice.
			if(code==1001) {
			list = model_Json.getList();
			updateListview();
			}else{
				theLast = false;
				Tools.showInfo(SelectedMilkTypeActivity.this.getApplicationContext(), "没有更多数据");
			};
		}
	}
	
	private void setResultForresult() {
		Intent intent = new Intent();
		// The ArrayList travels as a Serializable extra under "current_milk" with result code 103.
		intent.putExtra("current_milk", selected_milk_list);
		setResult(103, intent);
	}

}
