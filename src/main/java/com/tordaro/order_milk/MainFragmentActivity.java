/*
 * Hosts the four bottom tabs and checks for app updates. onCreate adds the main and market
 * fragments, starts ReceiverNetService, wires the tab buttons, asks UpdateVersionBiz for the
 * newest version and tags JPush with the user id. UpdateVersionBiz reports back through handler.
 * Version info may open the upgrade dialog, whose button starts the download and a spinner that
 * progress, install or error messages then update or close. buttonArray and fragmentArray share
 * indexes 0 to 3, and currentIndex names the tab now shown; every switch shows the new fragment,
 * hides the old one and moves the selected state.
 */
package com.tordaro.order_milk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tordaro.order_milk.entity.Version;
import com.tordaro.order_milk.fragment.MainFragment;
import com.tordaro.order_milk.fragment.MarketFragment;
import com.tordaro.order_milk.fragment.MeFragment;
import com.tordaro.order_milk.fragment.OrderFragment;
import com.tordaro.order_milk.serivice.ReceiverNetService;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.util.UpdateVersionBiz;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 主界面，包括4个fragment和底部4个按钮
 *
 */
@SuppressWarnings("deprecation")
public class MainFragmentActivity extends FragmentActivity{
	//声明按钮控件和fragment变量
	private ImageButton buttonArray[]=new ImageButton[4];
	//声明4个fragment
	private MainFragment mainFragment;
	private MarketFragment marketFragment;
	private OrderFragment orderFragment;
	private MeFragment meFragment;
	private Fragment [] fragmentArray=new Fragment[4];    //定义需要用到的fragment实例
	/**
	 * Indexes into both buttonArray and fragmentArray: 0 main, 1 market, 2 order, 3 me, matching
	 * the button ids in MyListener.
	 */
	int currentIndex=0,selectedIndex;             //用于记录上个选择的fragment的下标和现在选择的fragment的下标
	private int Start_ID=-1;  //用于控制启动哪一个fragment: 0表示首页，1表示市场，2表示订奶
	/**
	 * True once the user starts a download; only then does ERROR show a failure toast, and only
	 * then does the handler's catch send ERROR.
	 */
	private boolean ToShengji=false;	
	private ProgressBar progressbar;
	//定义显示的常量
	public static final int SHOW_VERSION_INFO=1;
	public static final int INSTALL=2;
	public static final int ERROR=3;
	public static final int JINDU=4;
	private String Currentversion; 
	private AlertDialog version_ad;
	private ProgressDialog progressDialog;
	private View progressBarView;
	private AlertDialog progressBarDialog;
	private TextView tv_jindu;
	//定义一个消息传递娟件
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// An exception in any case is caught below instead of escaping on the UI thread.
			try{
				Bundle b=msg.getData();   //获取信息
				switch(msg.what){
				case SHOW_VERSION_INFO:
					Version version=(Version) b.getSerializable("data");
					//3.在进行版本号升级
					String dqVersion=Tools.getCurrentVersion(MainFragmentActivity.this);   //获取当前的版本号
					String ServiceVersion=version.version;
					String[] ServerVersion=null;
					// A "V" is stripped before splitting, so server "V1.10" becomes ["1","10"].
					if(ServiceVersion.contains("V")){
						ServiceVersion=ServiceVersion.replace("V", "");
						ServerVersion=ServiceVersion.split("\\.");
					}else{
						ServerVersion=ServiceVersion.split("\\.");
					}
					// Against a current "1.9" the server "1.10" is newer and the dialog opens; an
					// equal or older server version does nothing.
					if(isNewer(ServerVersion,dqVersion.split("\\."))){  //满足条件，弹框提示
						String judge=version.judge;
						// judge "1" opens the dialog without a cancel button; any other value lets
						// the user decline.
						if("1".equals(judge)){     //强制升级
							showDialog(true,version.down_url);
						}
						else 
							showDialog(false,version.down_url);
					}
					break;
				case INSTALL:   //启动安装apk文件  
					LogUtil.i("update", "5 安装apk成功");
					// progressDialog exists only after the user chose to update; a null here
					// throws and the catch turns it into ERROR.
					progressDialog.cancel(); 
					Tools.closeProgressDialog();
					String apksdcardPath=b.getString("data");
					File f = new File(apksdcardPath);
					// The downloaded file goes to the package installer as a file Uri with the apk
					// MIME type.
					Uri uri =Uri.fromFile(f);              //根据文件路径获取uri
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri,"application/vnd.android.package-archive");
					startActivity(intent);
					break;
					
				case JINDU:   //进度
					String jindu=b.getString("jindu");
					// The progress text is whatever string UpdateVersionBiz put under "jindu".
					progressDialog.setMessage("当前已完成"+'\t'+jindu);
					break;
				case ERROR:    //升级失败
					Tools.closeProgressDialog();
					if(progressDialog!=null) progressDialog.cancel();
					if(ToShengji){
						Tools.showInfo(MainFragmentActivity.this, "升级失败");
						// Cleared so a later ERROR without a new download shows no toast.
						ToShengji=false;
					}
					break;
				}
			}catch(Exception e){
				//下载或安装出错时，同升级失败一样关闭进度框并提示
				if(ToShengji&&msg.what!=ERROR) sendEmptyMessage(ERROR);
				//读不出的版本信息（空回复、非法版本号）也告知用户
				else if(msg.what==SHOW_VERSION_INFO) Tools.showInfo(MainFragmentActivity.this, "获取版本信息失败");
			}
		}
	};

	//逐段比较版本号（1.10 新于 1.9，也可有两个点），a 新于 b 时返回 true
	private static boolean isNewer(String[] a,String[] b){
		for(int i=0;i<Math.max(a.length,b.length);i++){
			int x=i<a.length?Integer.parseInt(a[i].trim()):0;
			int y=i<b.length?Integer.parseInt(b[i].trim()):0;
			if(x!=y) return x>y;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with SysApplication so the exit() call in onBackPressed can close it.
		SysApplication.getInstance().addActivity(this);
		try {
			setContentView(R.layout.activity_fragment_main);
			//fragment有关代码初始化
			setViews();   //初始化控件
			Intent intent =new Intent(this, ReceiverNetService.class);
			// Stopped again in onDestroy.
			startService(intent);
			addListener();     //监听器
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		//1.先获取新版本的信息
		UpdateVersionBiz updateBiz=new UpdateVersionBiz();
		// Runs asynchronously; the result arrives later as SHOW_VERSION_INFO on handler.
		updateBiz.getNewVersionInfo(handler);
		//极光推送  为当前用户设置标签
		setJuGuangTags();
	}
	
	
	
	
/**
 * 极光推送 
 * 用当前用户的id作为标签
 */
private void setJuGuangTags() {
	//获取当前用户号
	if(SysApplication.CurrentUser!=null){
		 
		   Set<String> set = new HashSet<String>();  
		   String userId="";
		   // Concatenation turns the id into the tag string; the callback ignores the result, so a
		   // failed tag call goes unnoticed.
		   userId=userId+SysApplication.CurrentUser.getId();
		   set.add(userId);     //设置用户号
		   JPushInterface.setTags(this, set, new TagAliasCallback() {
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
			}
		});
	}
}


/**
 * 添加监听器 
 */
	private void addListener() {
		MyListener mylistener=new MyListener();
		// setViews must have filled buttonArray first, or this loop meets null entries.
		for(ImageButton buttonView:buttonArray){
			buttonView.setOnClickListener(mylistener);
		}
	}


/**
 * 显示对应的Fragment
 */
@Override
protected void onRestart() {
	try {
		super.onRestart();
		//判断是否需要跳转到订奶界面，重新进入
		if(SysApplication.CAN_TO_ORDER){
			ShowOrderFragment();
		}
		} catch (Exception e) {
		}
}


/**
 * 初始化控件，并且设置起始的selected
 */
private void setViews() {
		//fragment容器
		LinearLayout viewMainFragment;
		viewMainFragment = (LinearLayout) findViewById(R.id.fragment_container);
		//1.获取四个按钮
		buttonArray[0]=(ImageButton) findViewById(R.id.btn_main_view);
		buttonArray[1]=(ImageButton) findViewById(R.id.btn_market_view);
		buttonArray[2]=(ImageButton) findViewById(R.id.btn_order_view);
		buttonArray[3]=(ImageButton) findViewById(R.id.btn_me_view);
		//2.初始化fragment
		mainFragment=new MainFragment();
		marketFragment=new MarketFragment();
		orderFragment=new OrderFragment();
		meFragment=new MeFragment();
		fragmentArray[0]=mainFragment;
		fragmentArray[1]=marketFragment;
		fragmentArray[2]=orderFragment;
		fragmentArray[3]=meFragment;
		//3.初始化fragment管理对象+设置fragment布局
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		// Only main and market are added now; order and me are added the first time they are
		// shown, guarded by isAdded.
		transaction.add(R.id.fragment_container, mainFragment);
		transaction.add(R.id.fragment_container, marketFragment);
		transaction.hide(marketFragment);
		transaction.show(mainFragment);
		transaction.commit();
		currentIndex=0;
		buttonArray[0].setSelected(true);
	}
//退出应用程序
private long exit_time=0;
@Override 
public void onBackPressed() {
	// Two presses within 2000 ms exit: a second press 1500 ms after the first closes the app, one
	// after 2500 ms shows the toast again and restarts the timer.
	if(System.currentTimeMillis()-exit_time>2000){
	Toast.makeText(this, "再按一次返回退出", Toast.LENGTH_SHORT).show();
	exit_time=System.currentTimeMillis();
	}else{
		SysApplication.getInstance().exit();
		super.onBackPressed();
		}
	}

@Override
protected void onDestroy() {
	//关闭服务
	Intent intent =new Intent(this, ReceiverNetService.class);
	stopService(intent);
	super.onDestroy();
	}

/**
 * 显示订奶Fragment
 */
private void ShowOrderFragment() {
	SysApplication.CAN_TO_ORDER=false;  //不需要再去调用了
	FragmentManager fragmentManager = getSupportFragmentManager();
	FragmentTransaction transaction=fragmentManager.beginTransaction();
	// Adding an already added fragment would throw, hence the isAdded check.
	if(!orderFragment.isAdded())
		transaction.add(R.id.fragment_container, orderFragment);
	try {
		transaction.hide(marketFragment);
		transaction.hide(mainFragment);
		transaction.hide(meFragment);
		transaction.show(orderFragment);
		transaction.commit();
		//底部按钮事件
		buttonArray[currentIndex].setSelected(false);
		buttonArray[2].setSelected(true);
		currentIndex=2;
	} catch (Exception e) {
	}
}
// 监听方法
	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_main_view:
					selectedIndex=0;
					break;
				case R.id.btn_market_view:
					selectedIndex=1;
					break;
				case R.id.btn_order_view:
					selectedIndex=2;
					break;
				case R.id.btn_me_view:
					selectedIndex=3;
					break;
				// Only the four tab buttons carry this listener, so the default leaves
				// selectedIndex unchanged.
				default:break;
				}
				// Tapping the tab already shown does nothing.
				if (selectedIndex != currentIndex) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					if(!fragmentArray[selectedIndex].isAdded()){
						fragmentTransaction.add(R.id.fragment_container,fragmentArray[selectedIndex]);
					}
					fragmentTransaction.show(fragmentArray[selectedIndex]);
					fragmentTransaction.hide(fragmentArray[currentIndex]);
					fragmentTransaction.commit();
					//修改按钮的按下状态
					buttonArray[selectedIndex].setSelected(true);
					buttonArray[currentIndex].setSelected(false);
					currentIndex = selectedIndex;
				}
			} catch (Exception e) {
			}
		}
	}
	//显示升级对话框
protected void showDialog(boolean iscz,final String url){
	View dialog_View=LayoutInflater.from(this).inflate(R.layout.dialog_about_we, null);
	TextView tv_Message=(TextView) dialog_View.findViewById(R.id.dialog_about_we_TV);
	TextView tv_title=(TextView) dialog_View.findViewById(R.id.dialog_about_we_title);
	tv_title.setVisibility(View.VISIBLE);
	tv_title.setText("软件升级");
	tv_Message.setText("发现新版本,建议立即更新使用.");
	// The forced dialog cannot be dismissed and offers only the update button.
	if(iscz){     //强制升级
		version_ad=new AlertDialog.Builder(this).setView(dialog_View)
									.setCancelable(false)
									.setPositiveButton("开始更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											// Set before the download starts so any ERROR from it
											// is shown to the user.
											ToShengji=true;
											UpdateVersionBiz biz= new UpdateVersionBiz();
											biz.downloadApk(handler,url);
											showProgressBardialog();
											version_ad.cancel();
										}
									})
										.create();
	}else {
		//用户自选升级时间
		version_ad=new AlertDialog.Builder(this).setView(dialog_View)
		.setNegativeButton("取消更新", null)
		.setPositiveButton("开始更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				ToShengji=true;
				UpdateVersionBiz biz= new UpdateVersionBiz();
				biz.downloadApk(handler,url);
				showProgressBardialog();
				version_ad.cancel();
			}
		})
			.create();
	}
	version_ad.show();
}
//显示加载进度条对话框
protected void showProgressBardialog(){
	// A new non-cancelable spinner each time; JINDU messages update its text and INSTALL or ERROR
	// close it.
	progressDialog=new ProgressDialog(this);
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setTitle("正在下载");
	progressDialog.setMessage("请稍候");
	progressDialog.setIndeterminate(false);
	progressDialog.setCancelable(false);
	progressDialog.show();
}
}
