// Stand-in for the Baidu map SDK's BaiduMap (no registry serves that SDK), a plain renderer: it
// keeps the status, overlays and location data the code sets, and calls the status-change listener
// (start, change, finish) each time the status is set. It starts centred on the city of the search
// stand-in's place list, at zoom 12.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public final List<Overlay> overlays = new ArrayList<Overlay>();
	public MyLocationData myLocationData;
	public boolean myLocationEnabled;
	public int mapType = MAP_TYPE_NORMAL;
	private MapStatus status = new MapStatus(new LatLng(30.2785, 120.1432), 12f);
	private OnMapStatusChangeListener statusListener;
	OnMapLongClickListener longClickListener;

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
		}
		status = update.apply(status);
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	/** Moves at once: the plain renderer has nothing to animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = new Overlay(this, options);
		overlays.add(overlay);
		return overlay;
	}
}
