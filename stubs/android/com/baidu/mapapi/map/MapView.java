// Stand-in for the Baidu map SDK's MapView (no registry serves that SDK), a plain renderer: a
// FrameLayout holding a blank map surface (child 0) and the logo (child 1), and a BaiduMap keeping
// what the code sets. A long press calls the map's long-click listener with the point pressed,
// taken from the map's centre and zoom (256-pixel tiles at zoom 0, as web maps use).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();
	private float dx, dy;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new View(context));
		TextView logo = new TextView(context);
		logo.setText("map");
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (map.longClickListener == null) {
					return false;
				}
				MapStatus s = map.getMapStatus();
				double perPixel = 360 / (256 * Math.pow(2, s.zoom));
				double lat = s.target.latitude - dy * perPixel * Math.cos(Math.toRadians(s.target.latitude));
				map.longClickListener.onMapLongClick(new LatLng(lat, s.target.longitude + dx * perPixel));
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		dx = e.getX() - getWidth() / 2f;
		dy = e.getY() - getHeight() / 2f;
		return super.onTouchEvent(e);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty bodies here; the SDK's MapView uses these calls to pause, resume and release its map
	 * rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
