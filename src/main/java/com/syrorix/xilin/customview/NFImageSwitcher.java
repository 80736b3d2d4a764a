/*
 * Shows a list of fragments in a ViewPager with a row of dot indicators over it, and can page
 * automatically. setup must run first, since it builds the pager, the dot row and the Handler. A
 * Timer then posts a message to that Handler every 4 seconds, which moves the pager to nextPage.
 * PageChangeListener keeps nextPage bouncing between the first and last page and keeps the dots in
 * step. DurationScroller, set into the pager by reflection, sets the length of every page
 * animation.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.syrorix.xilin.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NFImageSwitcher extends FrameLayout
{
	/**
	 * Kept from the constructor so setup and setData can build child views with it.
	 */
	private Context context = null;
	int dotMargin;
	int selectedIcon;
	int unselectedIcon;
	private List<Fragment> fragments = null;
	private ViewPager viewPager = null;
	private LinearLayout dotLayout = null;
	private Handler handler = null;
	private boolean forward = true;
	/**
	 * The page the next timer tick moves to; it is recomputed whenever paging comes to rest.
	 */
	private int nextPage = 1;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private List<ImageView> dots = null;
	private DurationScroller scroller = null;
	private FragmentListAdapter adapter;

	/**
	 * With 0, auto paging restarts on each page change. Any value other than 0 or 2 hides the dots
	 * once the pager scrolls.
	 */
	private int mode = 0;
	private int duration =300;

	public NFImageSwitcher(Context context)
	{
		super(context);
		this.context = context;
	}
	public NFImageSwitcher(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	/**
	 * 设置滚动方式 0表示自动切换   2表示手动切换
     */
	public void setmode(int mode){
		this.mode = mode;
	}

	public void setduration(int duration){
		this.duration = duration;
	}

	/**
	 * 初始化NFImageSwitcher
     */
	public NFImageSwitcher setup(int unseletedIcon, int seletedIcon, FragmentManager fm , List<Fragment> fragments,int rules[], int dotmargin,int left,int right,int top,int bottom)
	{
		this.unselectedIcon = unseletedIcon;
		this.selectedIcon = seletedIcon;
		this.dotMargin = dotmargin;
		// With null fragments, only the icons and the margin are kept, and no pager or dots are
		// built.
		if (fragments == null)
			return this;
		this.fragments = fragments;

		viewPager = new ViewPager(this.context);
		// FragmentPagerAdapter adds its fragments into the pager by the pager's view id, so the
		// pager needs one.
		viewPager.setId(R.id.head_img);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		adapter = new FragmentListAdapter(fm, this.fragments);
		viewPager.setAdapter(adapter);

		try {
			Field mScroller;
			// Replaces the pager's private scroller so that page animations use DurationScroller.
			// If the field cannot be reached, the exception is printed and the pager keeps its own
			// scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);

			scroller = new DurationScroller(viewPager.getContext(), new AccelerateInterpolator());
			mScroller.set(viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}


		viewPager.setOnPageChangeListener(new PageChangeListener());

		LinearLayout fllayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams fllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fllayout.addView(viewPager, fllp);

		this.addView(fllayout, flp);

		dotLayout = new LinearLayout(this.context);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		dotLayout.setGravity(Gravity.CENTER);

		this.dots = new ArrayList<ImageView>();
		for (int i = 0; i < this.fragments.size(); i++)
		{
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Every dot gets the same left margin, and the first starts selected to match page 0.
			dotParams.leftMargin = dotmargin;

			ImageView imgView = new ImageView(this.context);

			if (i == 0)
			{
				imgView.setImageResource(this.selectedIcon);
			}
			else
			{
				imgView.setImageResource(this.unselectedIcon);
			}
			imgView.setOnClickListener(new PageClickListener(i));

			dots.add(imgView);

			dotLayout.addView(imgView, dotParams);
		}
		RelativeLayout.LayoutParams dotsLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dotsLp.setMargins(left, top, right, bottom);
		// Each entry is a RelativeLayout verb such as ALIGN_PARENT_BOTTOM. These apply to the dot
		// row inside a RelativeLayout wrapper, which is why the wrapper exists.
		for(int i=0;i<rules.length;i++){
			dotsLp.addRule(rules[i]);
		}


		RelativeLayout dotsLayout = new RelativeLayout(context);
		dotsLayout.addView(dotLayout,dotsLp);

		// Added second, so the dots are drawn over the pager.
		this.addView(dotsLayout, flp);

		// A Handler made without a Looper binds to the thread that calls setup, so timer ticks are
		// handled there rather than on the Timer thread. Only message 1 moves the pager.
		this.handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					viewPager.setCurrentItem(nextPage);
				}
			}
		};

		return this;
	}

	public void startAutoScroll()
	{
		if (this.timer == null)
		{
			this.timer = new Timer();
		}
		if (this.timerTask == null)
		{
			this.timerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					sendPage(1);
				}
			};
		}
		if (this.timer != null && this.timerTask != null)
		{
			// Ticks start after 4 seconds and then repeat every 4 seconds.
			this.timer.schedule(this.timerTask, 4000, 4000);
		}
	}

	public void stopAutoScroll()
	{
		if (this.timer != null)
		{
			// A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here
			// and startAutoScroll makes new ones.
			this.timer.cancel();
			this.timer = null;
		}
		if (this.timerTask != null)
		{
			this.timerTask.cancel();
			this.timerTask = null;
		}
	}

	public void sendPage(int page)
	{
		// Does nothing before setup has created the handler. The page value travels as the
		// message's what code.
		if (this.handler != null)
		{
			Message msg = Message.obtain(this.handler, page);
			this.handler.sendMessage(msg);
		}
	}

	public void setData(List<Fragment> fragments ){

		this.fragments=fragments;
		// The adapter shares the new list, so getItemPosition can drop fragments that are no
		// longer in it when notifyDataSetChanged rebuilds the pages.
		adapter.fragments=fragments;
		adapter.notifyDataSetChanged();
		dots.clear();
		dotLayout.removeAllViews();
		int currentPage = viewPager.getCurrentItem();
		for (int i = 0; i < this.fragments.size(); i++)
		{
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dotParams.leftMargin = dotMargin;

			ImageView imgView = new ImageView(this.context);
			// The dot for the pager's current item is selected, so the indicator stays correct
			// after the data change.
			if(i==currentPage) {
				imgView.setImageResource(this.selectedIcon);
			}else {
				imgView.setImageResource(this.unselectedIcon);
			}
			imgView.setOnClickListener(new PageClickListener(i));

			dots.add(imgView);

			dotLayout.addView(imgView, dotParams);
		}

		// With one page or none, the dot row is hidden but keeps its space.
		if(fragments.size()<=1){
			dotLayout.setVisibility(View.INVISIBLE);
		}else{
			dotLayout.setVisibility(View.VISIBLE);
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		private int currentPage = 0;

		@Override
		public void onPageScrollStateChanged(int state)
		{
			int size = fragments.size();
			// State 0 means the pager is idle. Paging turns forward at page 0 and backward at the
			// last page, so 3 pages run 0, 1, 2, 1, 0, 1 and so on.
			if (state == 0)
			{
				if (this.currentPage == 0)
				{
					forward = true;
				}
				if (this.currentPage == size - 1)
				{
					forward = false;
				}

				if (forward)
				{
					nextPage = this.currentPage + 1;
				}
				else
				{
					nextPage = this.currentPage - 1;
				}
			}

			// The dots are refreshed on every scroll-state change, using the position last
			// reported by onPageScrolled.
			for (int i = 0; i < size; i++)
			{
				if (this.currentPage == i)
				{
					dots.get(i).setImageResource(selectedIcon);
				}
				else
				{
					dots.get(i).setImageResource(unselectedIcon);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			// Tracks the left-most visible page while scrolling, which is the page shown once
			// scrolling settles.
			this.currentPage = position;
			if(mode!=0&&mode!=2){
				dotLayout.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageSelected(int position)
		{
			// In auto mode every selection restarts the timer, so the next automatic step comes 4
			// seconds after the latest page change.
			if(mode==0) {
				stopAutoScroll();
				startAutoScroll();
			}
		}
	}

	public class PageClickListener implements View.OnClickListener
	{
		private int position = 0;

		public PageClickListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			viewPager.setCurrentItem(this.position);
		}
	}

	public static class FragmentListAdapter extends FragmentPagerAdapter
	{
		public List<Fragment> fragments;

		public FragmentListAdapter(FragmentManager fragmentManager, List<Fragment> fragments)
		{
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public int getCount()
		{
			return this.fragments.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			return this.fragments.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Ids come from object identity. A new fragment instance at the same position
			// therefore gets a new id, and FragmentPagerAdapter does not reuse the old fragment
			// for it.
			return System.identityHashCode(this.fragments.get(position));
		}

		@Override
		public int getItemPosition(Object object)
		{
			int index = this.fragments.indexOf(object);
			// POSITION_NONE makes the pager remove pages whose fragment has left the list, while
			// fragments still present move to their new index.
			return index >= 0 ? index : POSITION_NONE;
		}
	}


	public class  DurationScroller extends Scroller {

		public DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration)
		{
			// Both overloads ignore the requested duration and use the outer duration field, 300
			// ms by default, so setduration sets the speed of every page change, including the
			// automatic ones.
			super.startScroll(startX, startY, dx, dy, NFImageSwitcher.this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy)
		{
			super.startScroll(startX, startY, dx, dy, NFImageSwitcher.this.duration);
		}
	}
}
