// Stand-in for the Baidu map SDK's Overlay (no registry serves that SDK): an overlay on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
	private final BaiduMap map;
	public final OverlayOptions options;

	Overlay(BaiduMap map, OverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public void remove() {
		map.overlays.remove(this);
	}
}
