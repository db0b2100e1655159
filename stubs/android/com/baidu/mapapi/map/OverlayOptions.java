// Stand-in for the Baidu map SDK's OverlayOptions (no registry serves that SDK).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
