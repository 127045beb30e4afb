/*
 * Feeds a ViewPager from a prebuilt list of views. Each page's view is added to the container when
 * the page is shown and removed when it is released.
 */
package com.brasaren.adapter;

import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the registration dialog's ViewPager, one view each: phone signup, then username signup.
 */
public class RegistPagerAdapter extends PagerAdapter {
    /**
     * The views stay in this list for the adapter's whole life, so a released page comes back as
     * the same View object.
     */
    private ArrayList<View> pages;
    private FragmentManager fragmentManager;

    public RegistPagerAdapter(ArrayList<View> pages, FragmentManager fragmentManager) {
        this.pages = pages;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
