// Stand-in for trinea's AutoScrollViewPager (no registry serves it): a support-v4 ViewPager that
// moves to the next page (back to the first after the last) every interval once startAutoScroll is
// called; the scroll duration factor stretches each page change.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private double factor = 1;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// ViewPager keeps its Scroller private; this one stretches its durations by factor.
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			Field i = ViewPager.class.getDeclaredField("sInterpolator");
			i.setAccessible(true);
			f.set(this, new Scroller(context, (Interpolator) i.get(null)) {
				@Override
				public void startScroll(int x, int y, int dx, int dy, int duration) {
					super.startScroll(x, y, dx, dy, (int) (duration * factor));
				}
			});
		} catch (Exception e) {
			// keeps ViewPager's own scroller
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setScrollDurationFactor(double factor) {
		this.factor = factor;
	}

	/**
	 * This stub never pauses on touch; the library by default stops scrolling while the pager is
	 * touched and resumes afterwards.
	 */
	public void startAutoScroll() {
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}
}
