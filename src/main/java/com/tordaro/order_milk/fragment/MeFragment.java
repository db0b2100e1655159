/*
 * Builds the profile tab for a signed-in user. onCreateView registers a broadcast receiver,
 * inflates the layout and restores two badge flags from shared preferences. It shows the avatar
 * from a saved local file or from the user's image URL, then wires each row to open another
 * activity. Broadcasts turn the badges on or off through NewMessageReceiver and upDateRedPoint.
 * Tapping the avatar opens a dialog that starts the camera or gallery; onActivityResult resolves a
 * file path, commitPictureToNet shrinks it, writes a JPEG under SDCARD and uploads it, and on
 * success the path and updated user are saved.
 */
package com.tordaro.order_milk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.AdviceToUsActivity;
import com.tordaro.order_milk.HistoryOrderActivity;
import com.tordaro.order_milk.MyAddressActivity;
import com.tordaro.order_milk.MyNotice_YouHuiActivity;
import com.tordaro.order_milk.MyPingLunActivity;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SetActivity;
import com.tordaro.order_milk.ShareFriendsActivity;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.act.MyWalletActivity;
import com.tordaro.order_milk.entity.JsonBackPhoto;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.SharedPreferencesUtils;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MeFragment extends Fragment {

	/**
	 * Directory on external storage shared by the camera capture file and the re-encoded upload
	 * file; it is built once, when the class loads.
	 */
	public static String SDCARD = Environment.getExternalStorageDirectory()
			+ "/head_image/";
	private AlertDialog mDialog;
	private RelativeLayout RL_MyNotice;
	private NewMessageReceiver receiver;
	private TextView TV_Advice;
	/**
	 * Badge flags that mirror the "notice" and "youhuijuan" preference keys; onCreateView reads
	 * them and the receiver sets or clears them.
	 */
	private boolean MyNotice = false;
	private boolean MyYouHui = false;
	private TextView TV_PingLun;
	private TextView TV_set;
	private TextView TV_YouHui;
	private CircleImageView my_photo;
	private RelativeLayout myAddress;
	private EditText ET_Name;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int TAKEPHOTO = 0;
	private final int PHOTOALBUM = 1;
	/**
	 * Path of the avatar source: the saved local path, or the camera or gallery file just chosen.
	 * showPhoto decodes it after an upload succeeds.
	 */
	private String picturePath;
	private TextView TV_Number;
	private TextView TV_History;
	private ImageView MyNotice_Point;
	private ImageView MyYouHui_Point;
	private TextView TV_shareFriends;
	/**
	 * Stays null when no user is signed in, so onCreateView returns null and addListener is
	 * skipped.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Registered before the sign-in check, so every view creation registers once;
		// onDestroyView unregisters it once to match.
		receiver = new NewMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_RED_POINT");
		getActivity().registerReceiver(receiver, filter);
		
		// Any exception while building the view is caught and ignored, and the method still
		// returns whatever view was inflated.
		try {
			//判断当前用户非空，则加载此界面，否则为登录界面
			if (SysApplication.getInstance().CurrentUser != null) {

				view = inflater.inflate(R.layout.me_fragment_view, null);
				LogUtil.i("tag", "start");
				MyYouHui = SharedPreferencesUtils.getBoolean(getActivity(),
						"youhuijuan", false);
				MyNotice = SharedPreferencesUtils.getBoolean(getActivity(),
						"notice", false);
				setViews();

				// The key is "pcturePath" plus the user id, so each account keeps its own local
				// avatar path; the same key is written after a successful upload.
				picturePath = SharedPreferencesUtils.getString(
						this.getActivity(), "pcturePath"
								+ SysApplication.getInstance().CurrentUser.getId(), null);

				// With no stored path the avatar is loaded from the network URL on the user;
				// otherwise the local file is decoded.
				if (picturePath == null||TextUtils.isEmpty(picturePath)) {
					showMyPhotoFromInt(my_photo);
				} else {
					showPhoto(my_photo);
				}
				TV_Number.setText(SysApplication.getInstance().CurrentUser
						.getPhone_number());
			} else {
				// 加载登录界面
				Tools.toLogin(getActivity());
			}
			// Listeners are wired only when the layout was inflated, because they use the fields
			// that setViews assigns.
			if (view != null)
			addListener();
		} catch (Exception e) {

		}
		return view;
	}

	private void setViews() {
		// 界面赋值
		myAddress = (RelativeLayout) view
				.findViewById(R.id.Me_Fragment_RL_MyAddress);
		RL_MyNotice = (RelativeLayout) view
				.findViewById(R.id.Me_Fragment_RL_MyMessage);
		TV_set = (TextView) view.findViewById(R.id.Me_Fragment_TV_set);
		TV_YouHui = (TextView) view
				.findViewById(R.id.Me_Fragment_TV_YouHuiJuan);
		TV_Advice = (TextView) view.findViewById(R.id.Me_Fragment_TV_Advice);
		TV_PingLun = (TextView) view.findViewById(R.id.Me_Fragment_TV_MyPingLun);
		TV_shareFriends = (TextView) view
				.findViewById(R.id.Me_Fragment_TV_shareFriends);
		TV_Number = (TextView) view.findViewById(R.id.me_fragment_number);
		my_photo = (CircleImageView) view
				.findViewById(R.id.me_fragment_IV_my_photo);
		ET_Name = (EditText) view.findViewById(R.id.me_fragment_name);
		TV_History = (TextView) view
				.findViewById(R.id.Me_Fragment_TV_HistoryOrder);
		MyNotice_Point = (ImageView) view.findViewById(R.id.meView_IV_my_message_red_point);
		MyYouHui_Point = (ImageView) view.findViewById(R.id.my_youhui_point);
		TextView TV = (TextView) view.findViewById(R.id.top_title);
		TV.setText("我的");
		view.findViewById(R.id.ImageView_back).setVisibility(View.INVISIBLE);
		
		// Applies the flags loaded in onCreateView, which therefore have to be read before
		// setViews runs.
		upDateRedPoint();
		
	}
	//更新红点
	private void upDateRedPoint() {
		if (MyNotice_Point == null) return; // 未登录时界面未加载, 只保存标记
		// Each badge is visible when its flag is true and GONE otherwise, so this has to be called
		// after every flag change.
		if (MyNotice) {
			MyNotice_Point.setVisibility(View.VISIBLE);
		} else {
			MyNotice_Point.setVisibility(View.GONE);
		}
		if (MyYouHui) {
			MyYouHui_Point.setVisibility(View.VISIBLE);
		} else {
			MyYouHui_Point.setVisibility(View.GONE);
		}
	}

	// 从网络获取头像
	private void showMyPhotoFromInt(CircleImageView imageview) {
		try {
		String url = SysApplication.getInstance().CurrentUser.getImage();
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoader.getInstance().displayImage(url, imageview, options);
		} catch (Exception e) {

		}
	}

	// 添加监听事件
	private void addListener() {

		TV_History.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getActivity(),
						HistoryOrderActivity.class);
				startActivity(intent);
			}
		});
		TV_shareFriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().startActivity(
						new Intent(getActivity(), ShareFriendsActivity.class));
			}
		});
		my_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDiaLog();
			}
		});

		RL_MyNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MyWalletActivity.class);
				startActivity(intent);
			}
		});
		myAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MyAddressActivity.class);
				startActivity(intent);
			}
		});
		TV_YouHui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyNotice_YouHuiActivity.class);
				// The target activity receives the value 4 under the extra "current_name".
				intent.putExtra("current_name", 4);
				startActivity(intent);
			}
		});

		TV_Advice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AdviceToUsActivity.class);
				startActivity(intent);
			}
		});
		TV_PingLun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyPingLunActivity.class);
				startActivity(intent);
			}
		});
		TV_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SetActivity.class);
				startActivity(intent);
			}
		});

		
		// Returning false lets the EditText still handle the touch itself. Only a touch reported
		// as outside drops its focus and moves focus to the address row.
		ET_Name.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					ET_Name.setFocusable(false);
					myAddress.requestFocus();
				}
				return false;
			}
		});

	}

	/**
	 * Reacts to "ACTION_RED_POINT" broadcasts, keyed by the "current_request" extra, which
	 * defaults to -1 when absent.
	 */
	class NewMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("broadcast", "收到");
			int requestCode = intent.getIntExtra("current_request", -1);
			// For code 10086 the "red_point" text is checked for two substrings. Each match sets
			// its flag and saves true, and both can match in one broadcast.
			if (requestCode == 10086) {
				String MessageTitle = intent.getStringExtra("red_point");
				if (MessageTitle.contains("优惠券")) {
					MyYouHui = true;
					SharedPreferencesUtils.saveBoolean(getActivity(),
							"youhuijuan", true);
				}
				if (MessageTitle.contains("新的消息")) {
					MyNotice = true;
					SharedPreferencesUtils.saveBoolean(getActivity(),
							"notice", true);
				}
				upDateRedPoint();
			}
			// Codes 10087 and 10088 clear the matching flag in memory only; no preference is
			// written here.
			if (MyNotice) {
				if (requestCode == 10087) {
					MyNotice = false;
				}
				upDateRedPoint();
			}
			if (MyYouHui) {
				if (requestCode == 10088) {
					MyYouHui = false;
				}
				upDateRedPoint();
			}
		}
	}

	
	private void showDiaLog() {
		// The content view is set after show(). The window is then docked to the bottom and sized
		// to the screen width minus 30 pixels, e.g. 1050 on a 1080-pixel-wide display.
		mDialog = new AlertDialog.Builder(getActivity()).create();
		mDialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_headimg_select, null);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);

		mDialog.getWindow().setLayout(
				getActivity().getWindowManager().getDefaultDisplay()
						.getWidth() - 30, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView btn_cancel = (TextView) view.findViewById(R.id.head_tv_cancel);
		TextView tv_take_photo = (TextView) view
				.findViewById(R.id.tv_take_photo);
		TextView tv_phone_photo = (TextView) view
				.findViewById(R.id.tv_phone_photo);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// Each choice dismisses the dialog before starting its activity.
		tv_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				camera();
			}
		});

		tv_phone_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				gallery();
			}
		});
	}

	/**
	 * 从相册获得图片
	 */

	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Picks from the external image store; the result comes back under PHOTOALBUM with a
		// content URI in data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTOALBUM);
	}

	/**
	 * 从相机获取图片
	 */
	public void camera() {
		// 激活相机
		Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Makes sure the directory exists, so the empty temp file can be created in it.
		File PhotoDir = new File(SDCARD);
		if (!PhotoDir.exists()) {
			PhotoDir.mkdirs();// 创建照片的存储目录
		}
		// Any earlier capture is deleted, so the file starts empty. Its file URI goes in
		// EXTRA_OUTPUT, so the camera writes the full image there.
		File file = new File(SDCARD + "temp_img" + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Uri u = Uri.fromFile(file);
		LogUtil.i("tag", "tag===========" + u);
		intent1.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(intent1, TAKEPHOTO); // 采用ForResult打开

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed pick does nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The camera returns no path, so the fixed temp file given as EXTRA_OUTPUT is read
			// back.
			case TAKEPHOTO:
				// 拍照获取，转为小图，显示出来
				picturePath = SDCARD + "temp_img" + ".jpg";
				commitPictureToNet(picturePath);
				break;
			case PHOTOALBUM:
				if (data != null) {
					// 从图库中返回的图片路径
					Uri selectedImage = data.getData();
					// Turns the content URI into a file path by reading the DATA column of the
					// first row.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
					cursor.close();
					LogUtil.i("tag", "this is 图片路径===" + picturePath);
					// Uploads only when a user is signed in, because commitPictureToNet reads the
					// user id.
					if (SysApplication.getInstance().CurrentUser != null) {
						commitPictureToNet(picturePath);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// 显示本地头像
	private void showPhoto(CircleImageView photo) {
		// Decodes twice: first only the bounds, then the pixels with inSampleSize set to
		// width/100, floored and at least 1. A 4000-pixel-wide photo gives 40, which the decoder
		// rounds down to 32 for a 125-pixel-wide bitmap. Anything under 200 pixels wide is decoded
		// at full size.
		if (!picturePath.equals("")) {
			// 依据图片的宽度按比例缩放图片
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;// 只读边，但是不读图
			BitmapFactory.decodeFile(picturePath, opt);
			// 宽高信息已经保存在opt里面
			int w = opt.outWidth;
			int be = (int) (w / 100f);
			if (be <= 0) {
				be = 1;
			}
			opt.inSampleSize = be;
			opt.inJustDecodeBounds = false;// 读图
			Bitmap bmp = BitmapFactory.decodeFile(picturePath, opt);
			photo.setImageBitmap(bmp);
		}
	}

	// 图片压缩
	private Bitmap comParessPicture(String picPath) {
		// Uses the same width-based sampling as showPhoto but returns the bitmap; a file that
		// can't be decoded gives null.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;// 只读边，但是不读图
		BitmapFactory.decodeFile(picPath, opt);
		// 宽高信息已经保存在opt里面
		int w = opt.outWidth;
		int be = (int) (w / 100f);
		if (be <= 0) {
			be = 1;
		}
		opt.inSampleSize = be;
		opt.inJustDecodeBounds = false;// 读图
		Bitmap bmp = BitmapFactory.decodeFile(picPath, opt);
		return bmp;
	}



	// bitmap转图片
	private String bitMapChangeToPicture(Bitmap bitmap) {
		FileOutputStream Fos;
		String pictureName;
		try {
			// 从图库选图时存储目录可能尚未创建
			new File(SDCARD).mkdirs();
			// Always writes the same photo.jpg, replacing the previous upload file; quality 100
			// keeps the downsampled pixels with little loss.
			pictureName = SDCARD + "photo" + ".jpg";
			Fos = new FileOutputStream(pictureName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, Fos);
			Fos.close();
		} catch (Exception e) {
			// Any failure, including compress on a null bitmap, yields null, so commitPictureToNet
			// sends nothing.
			pictureName = null;
		}
		return pictureName;
	}

	// 修改成功，提交到服务器，修改网络头像
	private void commitPictureToNet(String picPath1) {
		Bitmap Bm = comParessPicture(picPath1);
		final String picPath = bitMapChangeToPicture(Bm);
		if (!(picPath == null)) {
			HttpUtils httpUtils = new HttpUtils();

			// Multipart POST with the re-encoded file as "avatar" and the user id as "c_id".
			RequestParams params = new RequestParams("UTF-8");
			String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=setavatar";

			File file = new File(picPath);
			params.addBodyParameter("avatar", file);
			String userId = SysApplication.getInstance().CurrentUser.getId()+"";
			params.addBodyParameter("c_id", userId);
			// A missing or empty output file gets a toast instead of a request.
			if (file.exists() && file.length() > 0) {
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (getActivity() == null) return; // 界面已离开
								Tools.showInfo(MeFragment.this.getActivity(), "访问失败");
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								if (getActivity() == null) return; // 界面已离开
								String json = info.result;
								LogUtil.i("url", "back===json====" + json);
								Gson gson = new Gson();
								JsonBackPhoto backPhoto = null;
								try {
								backPhoto = gson.fromJson(json,
										new TypeToken<JsonBackPhoto>() {
										}.getType());
								} catch (JsonSyntaxException e) {
									// 返回内容不是json, 按上传失败处理
								}
								// Only code 1001 counts as success. A body that isn't JSON leaves
								// backPhoto null and is reported as a failure.
								if (backPhoto != null && backPhoto.code == 1001) {
									// 操作成功
									showPhoto(my_photo);
									// The saved path is the re-encoded photo.jpg, not the source
									// file, so the next onCreateView decodes that file.
									SharedPreferencesUtils
											.saveString(
													getActivity(),
													"pcturePath"
															+ SysApplication
																	.getInstance().CurrentUser
																	.getId(),
													picPath);

									// 回复里没有新头像地址时保留原来的
									String image = backPhoto.list != null ? backPhoto.list.getImage() : SysApplication.getInstance().CurrentUser.getImage();
									SysApplication.getInstance().CurrentUser.setImage(image);
									// Saves the updated user under "user", so the new image URL
									// outlives this fragment.
									SharedPreferencesUtils.saveObject(
											getActivity(),
											"user",
											SysApplication.getInstance().CurrentUser);
									Tools.showInfo(MeFragment.this.getActivity(), "上传成功");
								} else {
									Tools.showInfo(MeFragment.this.getActivity(), "上传失败");
								}

							}
						});
			} else {
				Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	@Override
	public void onDestroyView() {
		// 广播在onCreateView中注册, 每次重建视图都会注册新的, 所以在这里注销
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
