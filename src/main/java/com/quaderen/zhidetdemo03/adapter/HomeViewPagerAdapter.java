package com.quaderen.zhidetdemo03.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {

	private List<ImageView> ivlist;

	public HomeViewPagerAdapter(List<ImageView> viewlist) {
		this.ivlist = viewlist;
	}

	// 添加元素
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A list of n images serves n*100 positions, e.g. with 3 images position 7 maps to image
		// 1; position is never negative, so the check below does not change the index.
		int index = position % ivlist.size();// 得到对应的位置
		// An ImageView can have only one parent, so with fewer than three images a view still
		// attached at another position is taken off there first.
		container.removeView(ivlist.get(index));
		container.addView(ivlist.get(index), 0);

		if (index < 0) {
			index += ivlist.size();
		}//避免负数
		return ivlist.get(index);
	}

	// 销毁元素
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int index = position % ivlist.size();// 得到对应的位置

		if (index < 0) {
			index += ivlist.size();
		}//避免负数

		ImageView v = ivlist.get(index);
		container.removeView(v);
	}

	/**
	 * 返回图片数的100倍，实现循环轮播
	 */
	@Override
	public int getCount() {
		// An empty list gives a count of 0; with items, position % size repeats the images 100
		// times.
		return ivlist.size() * 100;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
