/*
 * Shows the current user's saved addresses in a list and lets the user add one, pick one, make one
 * the default or delete one. Loading is asynchronous: onCreate registers a local broadcast
 * receiver and then asks a Factory-made request object for the listing, and the receiver swaps in
 * the new list and rebuilds the adapter. When START_FROM is 218, tapping a row returns that
 * address to the caller and closes the screen. A long press opens a two-choice dialog, and the
 * checked choice decides whether a set-default or a delete request goes to the server. The
 * selected index is shared by the click handlers, network callbacks and result builder, and is
 * cached in preferences between visits.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.adapter.MyAddress_LvAdapter;
import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.biz.IRequestMyAddress;
import com.tordaro.order_milk.entity.JsonAdvice;
import com.tordaro.order_milk.entity.JsonUserAddressEntity;
import com.tordaro.order_milk.entity.UserAddressEntity;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends Activity {
    /**
     * Request codes for AddNewAddressActivity; onActivityResult tells the two returns apart by
     * them.
     */
    private static final int REQUEST_ADD_NEW_ADDRESS = 100;
    private static final int REQUEST_CHANGE_ADDRESS = 200;
    private TextView TV_title;
    private ImageView IV_back;

    private ListView LV_address;
    private LinearLayout LL_Add_NewAddress;
    /**
     * Replaced wholesale by the receiver on each successful load, which is why upDateAddress
     * builds a new adapter instead of notifying the old one.
     */
    public List<UserAddressEntity> list;
    private MyAddress_LvAdapter adapter;


//记录当前要处理的地址
    private UserAddressEntity selectCurrentAddress;
    //保存确定选择的地址
    private UserAddressEntity CurrentAddress;
    //保存选择的地址的位置
    private int CurrentAddressIndex = 0;
    /**
     * Read from the "current_request" extra, or -1 when it is absent. Only the value 218 changes
     * behaviour: the cached selection is restored and a tap returns a result.
     */
    private int START_FROM;
    private MyAddressReceiver receiver;
    private Factory factory;
    /**
     * Dialog choices; actionMethodsFromSelect compares content to these strings with equals, so
     * the texts must stay identical in both places.
     */
    String[] items={"设置为默认地址","删除地址"};
    private AlertDialog ad;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_address);
         factory=new Factory();
        setViews();
        try{
            START_FROM = getIntent().getIntExtra("current_request", -1);
        }catch (Exception e){

        }
        list = new ArrayList<>();
        receiver = new MyAddressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dingnai.myAddressList");
        //地址列表只接收本应用发出的广播
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        getAddressDate();
        addListener();
    }


    /**
     * Nothing is returned here; the list is taken in only by MyAddressReceiver.
     */
    private void getAddressDate() {
        IRequestMyAddress myAddress= Factory.newGetMyAddressInstance();
        myAddress.getMyAddressListing(SysApplication.CurrentUser.getId());
    }


    /**
     * In selection mode the cached index is restored first. A missing or unparsable value leaves
     * CurrentAddressIndex unchanged, because the exception is swallowed.
     */
    private void upDateAddress() {
        try{
            if (START_FROM == 218) {
                //请求码为218时读取缓存的选中位置
                String index = Tools.getPerferences(this, "currentSelect","currentSelect");
                if (index !=null)
                    CurrentAddressIndex = Integer.parseInt(index);
            }
        }catch (Exception e){

        }
        // The adapter gets the mode and the index so it can mark the selected row.
        adapter = new MyAddress_LvAdapter(this, list, START_FROM, CurrentAddressIndex);
        LV_address.setAdapter(adapter);
    }

    private void setViews() {
        IV_back = (ImageView) findViewById(R.id.ImageView_back);
        TV_title = (TextView) findViewById(R.id.top_title);
        TV_title.setText("我的地址");
        LV_address = (ListView) findViewById(R.id.My_address_LV);
        LL_Add_NewAddress = (LinearLayout) findViewById(R.id.My_Address_LL_New_address);
    }


    private void addListener() {
        IV_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setResultForSelectAddress();
            }
        });
        LL_Add_NewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), AddNewAddressActivity.class);
                startActivityForResult(intent, REQUEST_ADD_NEW_ADDRESS);
            }
        });
        LV_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果要从这个地方选择一个地址，就记录这个地址下标，
                //并立即设置返回result并包含当前地址
                if (START_FROM == 218) {
                    // A new row is marked, stored and returned at once; tapping the row that is
                    // already selected just returns it without redrawing. Outside selection mode
                    // only the index is kept, for use when leaving the screen.
                    if (CurrentAddressIndex != position) {
                        adapter.setSelected(position);
                        adapter.notifyDataSetChanged();
                        CurrentAddressIndex = position;
                        CurrentAddress = list.get(position);
                        setResultForSelectAddress();
                    }else
                        setResultForSelectAddress();
                }else {
                    CurrentAddressIndex = position;
                }

            }
        });

        LV_address.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                showMyDialog(position);
                // Set after the dialog opens but before either button can be tapped, so a later
                // delete request sees this address.
                selectCurrentAddress = list.get(position);

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
/**
 * Text of the dialog choice currently checked; showMyDialog resets it each time the dialog opens.
 */
public String content=items[0];

    protected void showMyDialog(final int  Adposition) {
        // Each dialog starts with item 0 checked, and content is set to match, so pressing the
        // positive button without touching a radio sets the default address.
        MyDialogListener listener=new MyDialogListener(0,items);
        //与对话框默认选中的项保持一致
        content=items[listener.getPosition()];
      // Radio taps only update content; the work runs on the positive button with the long-pressed
      // position.
      ad= new AlertDialog.Builder(this).setSingleChoiceItems(items, listener.getPosition(), listener).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                actionMethodsFromSelect(Adposition);
            }
        }).setNegativeButton("取消",null).create();
        ad.show();
    }

    /**
     * Tracks the checked index and copies the checked text into the outer content field.
     */
    class MyDialogListener implements DialogInterface.OnClickListener{
        private int position;
        private String[] items;
        public MyDialogListener(int position,String[] items){
            this.position=position;
            this.items=items;
        }
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            setPosition(which);
            content=items[which];
            LogUtil.i("tag",content);
        }


    }


    /**
     * Dispatches on the checked text: the first item sets the default for position, the second
     * deletes selectCurrentAddress, and any other text does nothing.
     */
    protected void actionMethodsFromSelect(int position) {
        if(content.equals(items[0])){
            setDefaultAdress(position);
            LogUtil.i("tag", "当前为=="+content);

        }else if(content.equals(items[1])){
            LogUtil.i("tag","当前为=="+content);
            deleteCurrentAddress();
        }

    }

    /**
     * Posts the user id and the address's ua_id. On code "1001" it shows success and redraws the
     * list; otherwise it shows the server's msg. The list data is not changed here, so the redraw
     * shows the same entries.
     */
    private void setDefaultAdress(final  int position) {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams map=new RequestParams();
        map.put("c_id", SysApplication.CurrentUser.getId());
        map.put("ua_id", list.get(position).getUa_id());
        client.post("http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=setdefaultaddress", map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                String json=new String(responseBody);
                LogUtil.i("tag", json);
                try {
                    JSONObject object=new JSONObject(json);
                    String code=object.optString("code");
                    String msg=object.optString("msg");
                    if("1001".equals(code)){

                        Toast.makeText(MyAddressActivity.this,"设置成功",Toast.LENGTH_SHORT).show();

                        adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(MyAddressActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Network failures show nothing to the user.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse,
                                  Throwable error) {

            }
        });



    }

private void deleteCurrentAddress() {
        deleteAddressFromNet();
    }

    private void changeCurrentAddress() {
        Intent intent = new Intent(this, AddNewAddressActivity.class);
        intent.putExtra("method", 118);
        intent.putExtra("changeAddress", selectCurrentAddress);
        startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
    }

    /**
     * Builds the activity result. A null or empty list closes the screen without a result.
     * Otherwise the address at CurrentAddressIndex is returned, falling back to the first entry
     * when the index is out of range: index 4 after the list shrank to 3 entries returns entry 0.
     * The address goes into a bundle under "current_address", which is itself put under that key.
     * The stored index is what the next selection-mode visit restores.
     */
    private void setResultForSelectAddress() {
        if (list==null||list.size() == 0)
            finish();
        else {
            if (CurrentAddressIndex < list.size())
                CurrentAddress = list.get(CurrentAddressIndex);
            else
                CurrentAddress = list.get(0);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("current_address", CurrentAddress);
            intent.putExtra("current_address", bundle);
            setResult(103, intent);
            Tools.save(this, "currentSelect","currentSelect", CurrentAddressIndex + "");
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After an add, the whole list is fetched again, and the receiver rebuilds the adapter.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_NEW_ADDRESS && data != null) {
            list = new ArrayList<>();
            getAddressDate();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CHANGE_ADDRESS && data != null) {
            UserAddressEntity new_address = (UserAddressEntity) data.getSerializableExtra("save_new_address");
            // An edited address replaces the old one by object removal and is appended at the end,
            // so its row position changes.
            list.remove(selectCurrentAddress);
            list.add(new_address);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        setResultForSelectAddress();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_address, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Handles the loaded list. A null extra means loading failed and shows a toast; code 1001
     * replaces the list and rebuilds the adapter; code 1002 shows the server message; other codes
     * are ignored.
     */
    class  MyAddressReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            JsonUserAddressEntity josn= (JsonUserAddressEntity) intent.getSerializableExtra("address_list");
            if (josn == null) {// 获取失败
                Toast.makeText(getApplicationContext(), "网络加载失败", Toast.LENGTH_LONG).show();
                return;
            }
            int code=josn.code;
            if(code==1001){
                list=josn.list;
                upDateAddress();
            }else if(code==1002){
                String msg=josn.msg;
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        }
    
    
    }	
    /**
     * Sends the long-pressed address's ua_id as a GET request. On code 1001 it shows the first
     * text of the reply list, corrects the selected index and removes the address locally.
     */
    private void deleteAddressFromNet() {
    	  AsyncHttpClient client2=new AsyncHttpClient();
          String url="http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=setdeladdress";
          RequestParams params2=new RequestParams();
          params2.put("ua_id", selectCurrentAddress.getUa_id());
          client2.get(url, params2, new AsyncHttpResponseHandler() {
      		
      		@Override
      		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
      		String json=new String(arg2);	
              //接收到JSON后,执行的操作
      			LogUtil.i("tag", json);
      			Gson gson=new Gson();
      			//解析JSON字符串数据
      			JsonAdvice jsonMessage= gson.fromJson(json, new TypeToken<JsonAdvice>() {
      			}.getType());
      			if(jsonMessage.getCode()==1001){
      				Toast.makeText(getApplicationContext(), jsonMessage.getList().get(0), Toast.LENGTH_SHORT).show();
                      //删除的地址在选中的地址之前时, 选中的下标前移
                      int deleted = list.indexOf(selectCurrentAddress);
                      if (deleted >= 0 && deleted < CurrentAddressIndex) adapter.setSelected(--CurrentAddressIndex);
                      list.remove(selectCurrentAddress);
                      adapter.notifyDataSetChanged();
      			}
      			
      		}
      		
      		@Override
      		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

      		}
      	});



	}
}
