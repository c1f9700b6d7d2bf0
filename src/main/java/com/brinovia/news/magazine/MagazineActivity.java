/*
 * Builds a swipeable magazine of pages from image files on external storage, and releases their
 * bitmaps when the screen closes. onCreate fills the static list with one MagazineBean per page by
 * running six fixed initialiser methods in a set order. It then passes only the resulting page
 * count to MagazinePagerAdapter and can jump to a page index given in the launching intent. Each
 * bean pairs a main image path with a list of child image paths, and each child list starts with
 * the shared blank.png. onDestroy empties the page list and recycles the bitmaps in the static
 * list of MagazineImageAdapter, so both static collections are emptied together when this activity
 * ends.
 */
package com.brinovia.news.magazine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MagazineImageAdapter;
import com.brinovia.news.adapter.MagazinePagerAdapter;
import com.brinovia.news.domain.MagazineBean;
import com.brinovia.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 杂志首页
 */
public class MagazineActivity extends FragmentActivity {
    /**
     * Static and public, so it outlives any single instance and can be read through the class.
     * onCreate replaces it with a new list each time, and after initData it holds 94 beans in page
     * order.
     */
    public static ArrayList<MagazineBean> list;
    private ViewPager mViewPager;
    /**
     * Intent extra key for the zero-based page to open first. With the data built here the pages
     * run from 0 to 93, and -1 (or a missing extra) leaves the pager on its first page.
     */
    public final static String EXTRA_IMAGE = "extra_image";
    private MagazinePagerAdapter mAdapter;
    public List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Order matters here: the adapter receives list.size() once, when it is constructed, so the
     * list has to be fully built before that line runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine);
        getWindow().setWindowAnimations(0);// 去掉动画
        Util.cleanMemory(MagazineActivity.this);
        // A new list on every onCreate. Without it, the first launch would add into a null field,
        // and a relaunch would append onto whatever the previous instance left behind.
        list = new ArrayList<MagazineBean>();
        initData();
        // Looked up only after setContentView, which has to come first for findViewById to find
        // the pager in the inflated layout.
        mViewPager = (ViewPager) findViewById(R.id.magazine_viewpager);
        // Only the count, 94, reaches the adapter; the beans themselves stay in the static list.
        mAdapter = new MagazinePagerAdapter(getSupportFragmentManager(), list.size());
        mViewPager.setAdapter(mAdapter);
        // -1 is both the default for a missing extra and the marker for skipping the jump. For
        // example, 33 opens the first page built by initData3, because initData1 and initData2 add
        // 16 and 17 pages first.
        int index = getIntent().getIntExtra(EXTRA_IMAGE, -1);
        if (index != -1) {
            // Runs after setAdapter, because the pager has no pages to select until it has an
            // adapter.
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * The call order, not the order the methods appear in the source, fixes the page order:
     * indices 0-15 come from initData1, 16-32 from initData2, 33-45 from initData3, 46-59 from
     * initData4, 60-79 from initData5 and 80-93 from initData6. Reordering these calls shifts
     * every index sent through EXTRA_IMAGE.
     */
    private void initData() {
        initData1();
        initData2();
        initData3();
        initData4();
        initData5();
        initData6();
    }

    /**
     * Appends the 14 pages from folders f0 to f13, which land at indices 80 to 93 because this
     * method runs last. Pages f4, f5, f6, f7, f10 and f13 add a 2.png after the blank image; the
     * rest have the blank image alone.
     */
    private void initData6() {
        MagazineBean bean0 = new MagazineBean();
        // Every page follows the same pattern: the main image is a 1.jpg set through setImage, and
        // a separate child list starts with blank.png before any page-specific overlays.
        bean0.setImage("/sdcard/news/test/f0/1.jpg");
        ArrayList<String> childList0 = new ArrayList<String>();
        childList0.add("/sdcard/news/test/blank.png");
        bean0.setChildImg(childList0);
        list.add(bean0);

        MagazineBean bean1 = new MagazineBean();
        ArrayList<String> childList1 = new ArrayList<String>();
        bean1.setImage("/sdcard/news/test/f1/1.jpg");
        childList1.add("/sdcard/news/test/blank.png");
        bean1.setChildImg(childList1);
        list.add(bean1);

        MagazineBean bean2 = new MagazineBean();
        ArrayList<String> childList2 = new ArrayList<String>();
        bean2.setImage("/sdcard/news/test/f2/1.jpg");
        childList2.add("/sdcard/news/test/blank.png");
        bean2.setChildImg(childList2);
        list.add(bean2);

        MagazineBean bean3 = new MagazineBean();
        ArrayList<String> childList3 = new ArrayList<String>();
        bean3.setImage("/sdcard/news/test/f3/1.jpg");
        childList3.add("/sdcard/news/test/blank.png");
        bean3.setChildImg(childList3);
        list.add(bean3);

        MagazineBean bean4 = new MagazineBean();
        ArrayList<String> childList4 = new ArrayList<String>();
        bean4.setImage("/sdcard/news/test/f4/1.jpg");
        childList4.add("/sdcard/news/test/blank.png");
        // f4, at index 84, is the first page in this group with two child entries: blank.png, then
        // its own 2.png.
        childList4.add("/sdcard/news/test/f4/2.png");
        bean4.setChildImg(childList4);
        list.add(bean4);

        MagazineBean bean5 = new MagazineBean();
        bean5.setImage("/sdcard/news/test/f5/1.jpg");
        ArrayList<String> childList5 = new ArrayList<String>();
        childList5.add("/sdcard/news/test/blank.png");
        childList5.add("/sdcard/news/test/f5/2.png");
        bean5.setChildImg(childList5);
        list.add(bean5);

        // f6 is index 86; its child list follows the same two-entry shape as f4 and f5.
        MagazineBean bean6 = new MagazineBean();
        ArrayList<String> childList6 = new ArrayList<String>();
        bean6.setImage("/sdcard/news/test/f6/1.jpg");
        childList6.add("/sdcard/news/test/blank.png");
        childList6.add("/sdcard/news/test/f6/2.png");
        bean6.setChildImg(childList6);
        list.add(bean6);

        MagazineBean bean7 = new MagazineBean();
        bean7.setImage("/sdcard/news/test/f7/1.jpg");
        ArrayList<String> childList7 = new ArrayList<String>();
        childList7.add("/sdcard/news/test/blank.png");
        childList7.add("/sdcard/news/test/f7/2.png");
        bean7.setChildImg(childList7);
        list.add(bean7);

        MagazineBean bean8 = new MagazineBean();
        ArrayList<String> childList8 = new ArrayList<String>();
        bean8.setImage("/sdcard/news/test/f8/1.jpg");
        childList8.add("/sdcard/news/test/blank.png");
        bean8.setChildImg(childList8);
        list.add(bean8);

        MagazineBean bean9 = new MagazineBean();
        ArrayList<String> childList9 = new ArrayList<String>();
        bean9.setImage("/sdcard/news/test/f9/1.jpg");
        childList9.add("/sdcard/news/test/blank.png");
        bean9.setChildImg(childList9);
        list.add(bean9);

        MagazineBean bean10 = new MagazineBean();
        bean10.setImage("/sdcard/news/test/f10/1.jpg");
        ArrayList<String> childList10 = new ArrayList<String>();
        childList10.add("/sdcard/news/test/blank.png");
        childList10.add("/sdcard/news/test/f10/2.png");
        bean10.setChildImg(childList10);
        list.add(bean10);

        MagazineBean bean11 = new MagazineBean();
        ArrayList<String> childList11 = new ArrayList<String>();
        bean11.setImage("/sdcard/news/test/f11/1.jpg");
        childList11.add("/sdcard/news/test/blank.png");
        bean11.setChildImg(childList11);
        list.add(bean11);

        MagazineBean bean12 = new MagazineBean();
        ArrayList<String> childList12 = new ArrayList<String>();
        bean12.setImage("/sdcard/news/test/f12/1.jpg");
        childList12.add("/sdcard/news/test/blank.png");
        bean12.setChildImg(childList12);
        list.add(bean12);

        // f13 is the last page added, at index 93, which makes 93 the highest index EXTRA_IMAGE
        // can reach with this data.
        MagazineBean bean13 = new MagazineBean();
        bean13.setImage("/sdcard/news/test/f13/1.jpg");
        ArrayList<String> childList13 = new ArrayList<String>();
        childList13.add("/sdcard/news/test/blank.png");
        childList13.add("/sdcard/news/test/f13/2.png");
        bean13.setChildImg(childList13);
        list.add(bean13);
    }

    /**
     * Appends the 20 pages from folders e0 to e19 at indices 60 to 79, the largest group. Only e1,
     * e8, e9, e12, e16 and e18 add a 2.png after the blank image.
     */
    private void initData5() {
        MagazineBean bean0 = new MagazineBean();
        bean0.setImage("/sdcard/news/test/e0/1.jpg");
        ArrayList<String> childList0 = new ArrayList<String>();
        childList0.add("/sdcard/news/test/blank.png");
        bean0.setChildImg(childList0);
        list.add(bean0);

        MagazineBean bean1 = new MagazineBean();
        ArrayList<String> childList1 = new ArrayList<String>();
        bean1.setImage("/sdcard/news/test/e1/1.jpg");
        childList1.add("/sdcard/news/test/blank.png");
        // e1, at index 61, has a child list that reads blank.png and then e1/2.png, in that order.
        childList1.add("/sdcard/news/test/e1/2.png");
        bean1.setChildImg(childList1);
        list.add(bean1);

        MagazineBean bean2 = new MagazineBean();
        ArrayList<String> childList2 = new ArrayList<String>();
        bean2.setImage("/sdcard/news/test/e2/1.jpg");
        childList2.add("/sdcard/news/test/blank.png");
        bean2.setChildImg(childList2);
        list.add(bean2);

        MagazineBean bean3 = new MagazineBean();
        ArrayList<String> childList3 = new ArrayList<String>();
        bean3.setImage("/sdcard/news/test/e3/1.jpg");
        childList3.add("/sdcard/news/test/blank.png");
        bean3.setChildImg(childList3);
        list.add(bean3);

        MagazineBean bean4 = new MagazineBean();
        ArrayList<String> childList4 = new ArrayList<String>();
        bean4.setImage("/sdcard/news/test/e4/1.jpg");
        childList4.add("/sdcard/news/test/blank.png");
        bean4.setChildImg(childList4);
        list.add(bean4);

        MagazineBean bean5 = new MagazineBean();
        bean5.setImage("/sdcard/news/test/e5/1.jpg");
        ArrayList<String> childList5 = new ArrayList<String>();
        childList5.add("/sdcard/news/test/blank.png");
        bean5.setChildImg(childList5);
        list.add(bean5);

        MagazineBean bean6 = new MagazineBean();
        ArrayList<String> childList6 = new ArrayList<String>();
        bean6.setImage("/sdcard/news/test/e6/1.jpg");
        childList6.add("/sdcard/news/test/blank.png");
        bean6.setChildImg(childList6);
        list.add(bean6);

        MagazineBean bean7 = new MagazineBean();
        bean7.setImage("/sdcard/news/test/e7/1.jpg");
        ArrayList<String> childList7 = new ArrayList<String>();
        childList7.add("/sdcard/news/test/blank.png");
        bean7.setChildImg(childList7);
        list.add(bean7);

        MagazineBean bean8 = new MagazineBean();
        ArrayList<String> childList8 = new ArrayList<String>();
        bean8.setImage("/sdcard/news/test/e8/1.jpg");
        childList8.add("/sdcard/news/test/blank.png");
        childList8.add("/sdcard/news/test/e8/2.png");
        bean8.setChildImg(childList8);
        list.add(bean8);

        MagazineBean bean9 = new MagazineBean();
        ArrayList<String> childList9 = new ArrayList<String>();
        bean9.setImage("/sdcard/news/test/e9/1.jpg");
        childList9.add("/sdcard/news/test/blank.png");
        childList9.add("/sdcard/news/test/e9/2.png");
        bean9.setChildImg(childList9);
        list.add(bean9);

        // e10 is index 70 and has the blank image as its only child entry.
        MagazineBean bean10 = new MagazineBean();
        bean10.setImage("/sdcard/news/test/e10/1.jpg");
        ArrayList<String> childList10 = new ArrayList<String>();
        childList10.add("/sdcard/news/test/blank.png");
        bean10.setChildImg(childList10);
        list.add(bean10);

        MagazineBean bean11 = new MagazineBean();
        ArrayList<String> childList11 = new ArrayList<String>();
        bean11.setImage("/sdcard/news/test/e11/1.jpg");
        childList11.add("/sdcard/news/test/blank.png");
        bean11.setChildImg(childList11);
        list.add(bean11);

        MagazineBean bean12 = new MagazineBean();
        ArrayList<String> childList12 = new ArrayList<String>();
        bean12.setImage("/sdcard/news/test/e12/1.jpg");
        childList12.add("/sdcard/news/test/blank.png");
        childList12.add("/sdcard/news/test/e12/2.png");
        bean12.setChildImg(childList12);
        list.add(bean12);

        MagazineBean bean13 = new MagazineBean();
        bean13.setImage("/sdcard/news/test/e13/1.jpg");
        ArrayList<String> childList13 = new ArrayList<String>();
        childList13.add("/sdcard/news/test/blank.png");
        bean13.setChildImg(childList13);
        list.add(bean13);

        MagazineBean bean14 = new MagazineBean();
        bean14.setImage("/sdcard/news/test/e14/1.jpg");
        ArrayList<String> childList14 = new ArrayList<String>();
        childList14.add("/sdcard/news/test/blank.png");
        bean14.setChildImg(childList14);
        list.add(bean14);

        MagazineBean bean15 = new MagazineBean();
        bean15.setImage("/sdcard/news/test/e15/1.jpg");
        ArrayList<String> childList15 = new ArrayList<String>();
        childList15.add("/sdcard/news/test/blank.png");
        bean15.setChildImg(childList15);
        list.add(bean15);

        MagazineBean bean16 = new MagazineBean();
        ArrayList<String> childList16 = new ArrayList<String>();
        bean16.setImage("/sdcard/news/test/e16/1.jpg");
        childList16.add("/sdcard/news/test/blank.png");
        childList16.add("/sdcard/news/test/e16/2.png");
        bean16.setChildImg(childList16);
        list.add(bean16);

        MagazineBean bean17 = new MagazineBean();
        bean17.setImage("/sdcard/news/test/e17/1.jpg");
        ArrayList<String> childList17 = new ArrayList<String>();
        childList17.add("/sdcard/news/test/blank.png");
        bean17.setChildImg(childList17);
        list.add(bean17);

        MagazineBean bean18 = new MagazineBean();
        ArrayList<String> childList18 = new ArrayList<String>();
        bean18.setImage("/sdcard/news/test/e18/1.jpg");
        childList18.add("/sdcard/news/test/blank.png");
        childList18.add("/sdcard/news/test/e18/2.png");
        bean18.setChildImg(childList18);
        list.add(bean18);

        // e19 is the last e page, at index 79; initData6 continues at 80.
        MagazineBean bean19 = new MagazineBean();
        bean19.setImage("/sdcard/news/test/e19/1.jpg");
        ArrayList<String> childList19 = new ArrayList<String>();
        childList19.add("/sdcard/news/test/blank.png");
        bean19.setChildImg(childList19);
        list.add(bean19);
    }

    /**
     * Appends the 14 pages from folders d0 to d13 at indices 46 to 59. Pages d7 to d11 carry extra
     * overlays, and the rest have only the blank image.
     */
    private void initData4() {
        MagazineBean bean0 = new MagazineBean();
        bean0.setImage("/sdcard/news/test/d0/1.jpg");
        ArrayList<String> childList0 = new ArrayList<String>();
        childList0.add("/sdcard/news/test/blank.png");
        bean0.setChildImg(childList0);
        list.add(bean0);

        MagazineBean bean1 = new MagazineBean();
        ArrayList<String> childList1 = new ArrayList<String>();
        bean1.setImage("/sdcard/news/test/d1/1.jpg");
        childList1.add("/sdcard/news/test/blank.png");
        bean1.setChildImg(childList1);
        list.add(bean1);

        MagazineBean bean2 = new MagazineBean();
        ArrayList<String> childList2 = new ArrayList<String>();
        bean2.setImage("/sdcard/news/test/d2/1.jpg");
        childList2.add("/sdcard/news/test/blank.png");
        bean2.setChildImg(childList2);
        list.add(bean2);

        MagazineBean bean3 = new MagazineBean();
        ArrayList<String> childList3 = new ArrayList<String>();
        bean3.setImage("/sdcard/news/test/d3/1.jpg");
        childList3.add("/sdcard/news/test/blank.png");
        bean3.setChildImg(childList3);
        list.add(bean3);

        MagazineBean bean4 = new MagazineBean();
        ArrayList<String> childList4 = new ArrayList<String>();
        bean4.setImage("/sdcard/news/test/d4/1.jpg");
        childList4.add("/sdcard/news/test/blank.png");
        bean4.setChildImg(childList4);
        list.add(bean4);

        MagazineBean bean5 = new MagazineBean();
        bean5.setImage("/sdcard/news/test/d5/1.jpg");
        ArrayList<String> childList5 = new ArrayList<String>();
        childList5.add("/sdcard/news/test/blank.png");
        bean5.setChildImg(childList5);
        list.add(bean5);

        MagazineBean bean6 = new MagazineBean();
        ArrayList<String> childList6 = new ArrayList<String>();
        bean6.setImage("/sdcard/news/test/d6/1.jpg");
        childList6.add("/sdcard/news/test/blank.png");
        bean6.setChildImg(childList6);
        list.add(bean6);

        // d7, at index 53, has the longest child list in the data: blank.png followed by 2.png
        // through 6.png, six entries in all.
        MagazineBean bean7 = new MagazineBean();
        bean7.setImage("/sdcard/news/test/d7/1.jpg");
        ArrayList<String> childList7 = new ArrayList<String>();
        childList7.add("/sdcard/news/test/blank.png");
        childList7.add("/sdcard/news/test/d7/2.png");
        childList7.add("/sdcard/news/test/d7/3.png");
        childList7.add("/sdcard/news/test/d7/4.png");
        childList7.add("/sdcard/news/test/d7/5.png");
        childList7.add("/sdcard/news/test/d7/6.png");
        bean7.setChildImg(childList7);
        list.add(bean7);

        MagazineBean bean8 = new MagazineBean();
        ArrayList<String> childList8 = new ArrayList<String>();
        bean8.setImage("/sdcard/news/test/d8/1.jpg");
        childList8.add("/sdcard/news/test/blank.png");
        childList8.add("/sdcard/news/test/d8/2.png");
        bean8.setChildImg(childList8);
        list.add(bean8);

        // d9 is index 55 and has two child entries, like d8, d10 and d11 around it.
        MagazineBean bean9 = new MagazineBean();
        ArrayList<String> childList9 = new ArrayList<String>();
        bean9.setImage("/sdcard/news/test/d9/1.jpg");
        childList9.add("/sdcard/news/test/blank.png");
        childList9.add("/sdcard/news/test/d9/2.png");
        bean9.setChildImg(childList9);
        list.add(bean9);

        MagazineBean bean10 = new MagazineBean();
        bean10.setImage("/sdcard/news/test/d10/1.jpg");
        ArrayList<String> childList10 = new ArrayList<String>();
        childList10.add("/sdcard/news/test/blank.png");
        childList10.add("/sdcard/news/test/d10/2.png");
        bean10.setChildImg(childList10);
        list.add(bean10);

        MagazineBean bean11 = new MagazineBean();
        ArrayList<String> childList11 = new ArrayList<String>();
        bean11.setImage("/sdcard/news/test/d11/1.jpg");
        childList11.add("/sdcard/news/test/blank.png");
        childList11.add("/sdcard/news/test/d11/2.png");
        bean11.setChildImg(childList11);
        list.add(bean11);

        MagazineBean bean12 = new MagazineBean();
        ArrayList<String> childList12 = new ArrayList<String>();
        bean12.setImage("/sdcard/news/test/d12/1.jpg");
        childList12.add("/sdcard/news/test/blank.png");
        bean12.setChildImg(childList12);
        list.add(bean12);

        MagazineBean bean13 = new MagazineBean();
        bean13.setImage("/sdcard/news/test/d13/1.jpg");
        ArrayList<String> childList13 = new ArrayList<String>();
        childList13.add("/sdcard/news/test/blank.png");
        bean13.setChildImg(childList13);
        list.add(bean13);
    }

    /**
     * @desc 负责a0-a15
     */
    private void initData1() {
        // Runs first, so a0 is page 0 and a15 is page 15. Pages a2, a4, a6, a7, a9, a10, a11, a12,
        // a14 and a15 add 2.png after the blank image, a5 adds both 2.png and 3.png, and the rest
        // have only the blank image.
        MagazineBean bean0 = new MagazineBean();
        // a0 is list index 0, so both EXTRA_IMAGE 0 and a missing extra open this page.
        bean0.setImage("/sdcard/news/test/a0/1.jpg");
        ArrayList<String> childList0 = new ArrayList<String>();
        childList0.add("/sdcard/news/test/blank.png");
        bean0.setChildImg(childList0);
        list.add(bean0);

        MagazineBean bean1 = new MagazineBean();
        ArrayList<String> childList1 = new ArrayList<String>();
        bean1.setImage("/sdcard/news/test/a1/1.jpg");
        childList1.add("/sdcard/news/test/blank.png");
        bean1.setChildImg(childList1);
        list.add(bean1);

        MagazineBean bean2 = new MagazineBean();
        ArrayList<String> childList2 = new ArrayList<String>();
        bean2.setImage("/sdcard/news/test/a2/1.jpg");
        childList2.add("/sdcard/news/test/blank.png");
        childList2.add("/sdcard/news/test/a2/2.png");
        bean2.setChildImg(childList2);
        list.add(bean2);

        MagazineBean bean3 = new MagazineBean();
        ArrayList<String> childList3 = new ArrayList<String>();
        bean3.setImage("/sdcard/news/test/a3/1.jpg");
        childList3.add("/sdcard/news/test/blank.png");
        bean3.setChildImg(childList3);
        list.add(bean3);

        MagazineBean bean4 = new MagazineBean();
        ArrayList<String> childList4 = new ArrayList<String>();
        bean4.setImage("/sdcard/news/test/a4/1.jpg");
        childList4.add("/sdcard/news/test/blank.png");
        childList4.add("/sdcard/news/test/a4/2.png");
        bean4.setChildImg(childList4);
        list.add(bean4);

        // a5, at index 5, has three child entries: blank.png, then 2.png and 3.png.
        MagazineBean bean5 = new MagazineBean();
        bean5.setImage("/sdcard/news/test/a5/1.jpg");
        ArrayList<String> childList5 = new ArrayList<String>();
        childList5.add("/sdcard/news/test/blank.png");
        childList5.add("/sdcard/news/test/a5/2.png");
        childList5.add("/sdcard/news/test/a5/3.png");
        bean5.setChildImg(childList5);
        list.add(bean5);

        MagazineBean bean6 = new MagazineBean();
        ArrayList<String> childList6 = new ArrayList<String>();
        bean6.setImage("/sdcard/news/test/a6/1.jpg");
        childList6.add("/sdcard/news/test/blank.png");
        childList6.add("/sdcard/news/test/a6/2.png");
        bean6.setChildImg(childList6);
        list.add(bean6);

        MagazineBean bean7 = new MagazineBean();
        bean7.setImage("/sdcard/news/test/a7/1.jpg");
        ArrayList<String> childList7 = new ArrayList<String>();
        childList7.add("/sdcard/news/test/blank.png");
        childList7.add("/sdcard/news/test/a7/2.png");
        bean7.setChildImg(childList7);
        list.add(bean7);

        MagazineBean bean8 = new MagazineBean();
        ArrayList<String> childList8 = new ArrayList<String>();
        bean8.setImage("/sdcard/news/test/a8/1.jpg");
        childList8.add("/sdcard/news/test/blank.png");
        bean8.setChildImg(childList8);
        list.add(bean8);

        MagazineBean bean9 = new MagazineBean();
        ArrayList<String> childList9 = new ArrayList<String>();
        bean9.setImage("/sdcard/news/test/a9/1.jpg");
        childList9.add("/sdcard/news/test/blank.png");
        childList9.add("/sdcard/news/test/a9/2.png");
        bean9.setChildImg(childList9);
        list.add(bean9);

        MagazineBean bean10 = new MagazineBean();
        bean10.setImage("/sdcard/news/test/a10/1.jpg");
        ArrayList<String> childList10 = new ArrayList<String>();
        childList10.add("/sdcard/news/test/blank.png");
        childList10.add("/sdcard/news/test/a10/2.png");
        bean10.setChildImg(childList10);
        list.add(bean10);

        MagazineBean bean11 = new MagazineBean();
        ArrayList<String> childList11 = new ArrayList<String>();
        bean11.setImage("/sdcard/news/test/a11/1.png");
        childList11.add("/sdcard/news/test/blank.png");
        childList11.add("/sdcard/news/test/a11/2.png");
        bean11.setChildImg(childList11);
        list.add(bean11);

        MagazineBean bean12 = new MagazineBean();
        ArrayList<String> childList12 = new ArrayList<String>();
        bean12.setImage("/sdcard/news/test/a12/1.jpg");
        childList12.add("/sdcard/news/test/blank.png");
        childList12.add("/sdcard/news/test/a12/2.png");
        bean12.setChildImg(childList12);
        list.add(bean12);

        MagazineBean bean13 = new MagazineBean();
        bean13.setImage("/sdcard/news/test/a13/1.jpg");
        ArrayList<String> childList13 = new ArrayList<String>();
        childList13.add("/sdcard/news/test/blank.png");
        bean13.setChildImg(childList13);
        list.add(bean13);

        MagazineBean bean14 = new MagazineBean();
        ArrayList<String> childList14 = new ArrayList<String>();
        bean14.setImage("/sdcard/news/test/a14/1.jpg");
        childList14.add("/sdcard/news/test/blank.png");
        childList14.add("/sdcard/news/test/a14/2.png");
        bean14.setChildImg(childList14);
        list.add(bean14);

        // a15 is index 15, the last page of this group; initData2 starts at 16.
        MagazineBean bean15 = new MagazineBean();
        ArrayList<String> childList15 = new ArrayList<String>();
        bean15.setImage("/sdcard/news/test/a15/1.jpg");
        childList15.add("/sdcard/news/test/blank.png");
        childList15.add("/sdcard/news/test/a15/2.png");
        bean15.setChildImg(childList15);
        list.add(bean15);
    }

    /**
     * @desc 处理0-16
     */
    private void initData2() {
        // Runs second, so folder 0 starts at index 16 and folder 16 ends at index 32. For example,
        // folder 5 is page 21. These folders have plain numeric names with no letter prefix.
        MagazineBean bean0 = new MagazineBean();
        bean0.setImage("/sdcard/news/test/0/1.jpg");
        // Each bean in these methods gets its own new ArrayList, so editing one page's child list
        // cannot change another page's.
        ArrayList<String> childList = new ArrayList<String>();
        childList.add("/sdcard/news/test/blank.png");
        bean0.setChildImg(childList);
        list.add(bean0);

        MagazineBean bean1 = new MagazineBean();
        ArrayList<String> childList1 = new ArrayList<String>();
        bean1.setImage("/sdcard/news/test/1/1.jpg");
        childList1.add("/sdcard/news/test/blank.png");
        childList1.add("/sdcard/news/test/1/2.png");
        bean1.setChildImg(childList1);
        list.add(bean1);

        // Folder 2, at index 18, has three child entries: blank.png, then 2.png and 3.png.
        MagazineBean bean2 = new MagazineBean();
        ArrayList<String> childList2 = new ArrayList<String>();
        bean2.setImage("/sdcard/news/test/2/1.jpg");
        childList2.add("/sdcard/news/test/blank.png");
        childList2.add("/sdcard/news/test/2/2.png");
        childList2.add("/sdcard/news/test/2/3.png");
        bean2.setChildImg(childList2);
        list.add(bean2);

        MagazineBean bean3 = new MagazineBean();
        ArrayList<String> childList3 = new ArrayList<String>();
        bean3.setImage("/sdcard/news/test/3/1.jpg");
        childList3.add("/sdcard/news/test/blank.png");
        childList3.add("/sdcard/news/test/3/2.png");
        bean3.setChildImg(childList3);
        list.add(bean3);

        MagazineBean bean4 = new MagazineBean();
        ArrayList<String> childList4 = new ArrayList<String>();
        bean4.setImage("/sdcard/news/test/4/1.jpg");
        childList4.add("/sdcard/news/test/blank.png");
        childList4.add("/sdcard/news/test/4/2.png");
        bean4.setChildImg(childList4);
        list.add(bean4);

        MagazineBean bean5 = new MagazineBean();
        bean5.setImage("/sdcard/news/test/5/1.jpg");
        ArrayList<String> childList5 = new ArrayList<String>();
        childList5.add("/sdcard/news/test/blank.png");
        bean5.setChildImg(childList5);
        list.add(bean5);

        MagazineBean bean6 = new MagazineBean();
        ArrayList<String> childList6 = new ArrayList<String>();
        bean6.setImage("/sdcard/news/test/6/1.jpg");
        childList6.add("/sdcard/news/test/blank.png");
        childList6.add("/sdcard/news/test/6/2.png");
        bean6.setChildImg(childList6);
        list.add(bean6);

        MagazineBean bean7 = new MagazineBean();
        bean7.setImage("/sdcard/news/test/7/1.jpg");
        ArrayList<String> childList7 = new ArrayList<String>();
        childList7.add("/sdcard/news/test/blank.png");
        bean7.setChildImg(childList7);
        list.add(bean7);

        MagazineBean bean8 = new MagazineBean();
        ArrayList<String> childList8 = new ArrayList<String>();
        bean8.setImage("/sdcard/news/test/8/1.jpg");
        childList8.add("/sdcard/news/test/blank.png");
        childList8.add("/sdcard/news/test/8/2.png");
        bean8.setChildImg(childList8);
        list.add(bean8);

        MagazineBean bean9 = new MagazineBean();
        ArrayList<String> childList9 = new ArrayList<String>();
        bean9.setImage("/sdcard/news/test/9/1.jpg");
        childList9.add("/sdcard/news/test/blank.png");
        childList9.add("/sdcard/news/test/9/2.png");
        bean9.setChildImg(childList9);
        list.add(bean9);

        MagazineBean bean10 = new MagazineBean();
        bean10.setImage("/sdcard/news/test/10/1.jpg");
        ArrayList<String> childList10 = new ArrayList<String>();
        childList10.add("/sdcard/news/test/blank.png");
        bean10.setChildImg(childList10);
        list.add(bean10);

        MagazineBean bean11 = new MagazineBean();
        ArrayList<String> childList11 = new ArrayList<String>();
        bean11.setImage("/sdcard/news/test/11/1.jpg");
        childList11.add("/sdcard/news/test/blank.png");
        childList11.add("/sdcard/news/test/11/2.png");
        bean11.setChildImg(childList11);
        list.add(bean11);

        MagazineBean bean12 = new MagazineBean();
        ArrayList<String> childList12 = new ArrayList<String>();
        bean12.setImage("/sdcard/news/test/12/1.jpg");
        childList12.add("/sdcard/news/test/blank.png");
        childList12.add("/sdcard/news/test/12/2.png");
        bean12.setChildImg(childList12);
        list.add(bean12);

        MagazineBean bean13 = new MagazineBean();
        bean13.setImage("/sdcard/news/test/13/1.jpg");
        ArrayList<String> childList13 = new ArrayList<String>();
        childList13.add("/sdcard/news/test/blank.png");
        bean13.setChildImg(childList13);
        list.add(bean13);

        MagazineBean bean14 = new MagazineBean();
        ArrayList<String> childList14 = new ArrayList<String>();
        bean14.setImage("/sdcard/news/test/14/1.jpg");
        childList14.add("/sdcard/news/test/blank.png");
        childList14.add("/sdcard/news/test/14/2.png");
        bean14.setChildImg(childList14);
        list.add(bean14);

        // Page 31 (folder 15) is added without a call to setChildImg, so its child list is
        // whatever MagazineBean holds by default.
        MagazineBean bean15 = new MagazineBean();
        bean15.setImage("/sdcard/news/test/15/1.jpg");
        list.add(bean15);

        MagazineBean bean16 = new MagazineBean();
        ArrayList<String> childList16 = new ArrayList<String>();
        bean16.setImage("/sdcard/news/test/16/1.jpg");
        childList16.add("/sdcard/news/test/blank.png");
        childList16.add("/sdcard/news/test/16/2.png");
        bean16.setChildImg(childList16);
        list.add(bean16);
    }

    /**
     * @desc 处理c0-c12
     */
    private void initData3() {
        // Runs third, placing c0 to c12 at indices 33 to 45. Pages c1, c2, c8 and c12 add 2.png,
        // c5 adds 2.png and 3.png, and the rest have only the blank image.
        MagazineBean bean0 = new MagazineBean();
        bean0.setImage("/sdcard/news/test/c0/1.jpg");
        ArrayList<String> childList0 = new ArrayList<String>();
        childList0.add("/sdcard/news/test/blank.png");
        bean0.setChildImg(childList0);
        list.add(bean0);

        MagazineBean bean1 = new MagazineBean();
        ArrayList<String> childList1 = new ArrayList<String>();
        bean1.setImage("/sdcard/news/test/c1/1.jpg");
        childList1.add("/sdcard/news/test/blank.png");
        childList1.add("/sdcard/news/test/c1/2.png");
        bean1.setChildImg(childList1);
        list.add(bean1);

        MagazineBean bean2 = new MagazineBean();
        ArrayList<String> childList2 = new ArrayList<String>();
        bean2.setImage("/sdcard/news/test/c2/1.jpg");
        childList2.add("/sdcard/news/test/blank.png");
        childList2.add("/sdcard/news/test/c2/2.png");
        bean2.setChildImg(childList2);
        list.add(bean2);

        MagazineBean bean3 = new MagazineBean();
        ArrayList<String> childList3 = new ArrayList<String>();
        bean3.setImage("/sdcard/news/test/c3/1.jpg");
        childList3.add("/sdcard/news/test/blank.png");
        bean3.setChildImg(childList3);
        list.add(bean3);

        MagazineBean bean4 = new MagazineBean();
        ArrayList<String> childList4 = new ArrayList<String>();
        bean4.setImage("/sdcard/news/test/c4/1.jpg");
        childList4.add("/sdcard/news/test/blank.png");
        bean4.setChildImg(childList4);
        list.add(bean4);

        // c5, at index 38, has three child entries: blank.png, then 2.png and 3.png.
        MagazineBean bean5 = new MagazineBean();
        bean5.setImage("/sdcard/news/test/c5/1.jpg");
        ArrayList<String> childList5 = new ArrayList<String>();
        childList5.add("/sdcard/news/test/blank.png");
        childList5.add("/sdcard/news/test/c5/2.png");
        childList5.add("/sdcard/news/test/c5/3.png");
        bean5.setChildImg(childList5);
        list.add(bean5);

        MagazineBean bean6 = new MagazineBean();
        ArrayList<String> childList6 = new ArrayList<String>();
        bean6.setImage("/sdcard/news/test/c6/1.jpg");
        childList6.add("/sdcard/news/test/blank.png");
        bean6.setChildImg(childList6);
        list.add(bean6);

        MagazineBean bean7 = new MagazineBean();
        bean7.setImage("/sdcard/news/test/c7/1.jpg");
        ArrayList<String> childList7 = new ArrayList<String>();
        childList7.add("/sdcard/news/test/blank.png");
        bean7.setChildImg(childList7);
        list.add(bean7);

        MagazineBean bean8 = new MagazineBean();
        ArrayList<String> childList8 = new ArrayList<String>();
        bean8.setImage("/sdcard/news/test/c8/1.jpg");
        childList8.add("/sdcard/news/test/blank.png");
        childList8.add("/sdcard/news/test/c8/2.png");
        bean8.setChildImg(childList8);
        list.add(bean8);

        MagazineBean bean9 = new MagazineBean();
        ArrayList<String> childList9 = new ArrayList<String>();
        bean9.setImage("/sdcard/news/test/c9/1.jpg");
        childList9.add("/sdcard/news/test/blank.png");
        bean9.setChildImg(childList9);
        list.add(bean9);

        MagazineBean bean10 = new MagazineBean();
        bean10.setImage("/sdcard/news/test/c10/1.jpg");
        ArrayList<String> childList10 = new ArrayList<String>();
        childList10.add("/sdcard/news/test/blank.png");
        bean10.setChildImg(childList10);
        list.add(bean10);

        MagazineBean bean11 = new MagazineBean();
        ArrayList<String> childList11 = new ArrayList<String>();
        bean11.setImage("/sdcard/news/test/c11/1.jpg");
        childList11.add("/sdcard/news/test/blank.png");
        bean11.setChildImg(childList11);
        list.add(bean11);

        // c12 is index 45, the last page before initData4 starts at 46.
        MagazineBean bean12 = new MagazineBean();
        ArrayList<String> childList12 = new ArrayList<String>();
        bean12.setImage("/sdcard/news/test/c12/1.jpg");
        childList12.add("/sdcard/news/test/blank.png");
        childList12.add("/sdcard/news/test/c12/2.png");
        bean12.setChildImg(childList12);
        list.add(bean12);
    }

    /**
     * Empties shared state as the activity ends. Both the static page list and
     * MagazineImageAdapter's static bitmap list belong to the class, not to this instance, so they
     * would otherwise keep their contents after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        // Emptied rather than set to null, so code that reads list after this sees size 0 instead
        // of a null reference; the next onCreate replaces it anyway.
        list.clear();
        if (MagazineImageAdapter.bList != null && MagazineImageAdapter.bList.size() > 0) {
            for (int i = 0; i < MagazineImageAdapter.bList.size(); i++) {
                Bitmap bp = MagazineImageAdapter.bList.get(i);
                // Null entries and bitmaps that are already recycled are skipped, so a bitmap that
                // appears twice in bList is recycled only once.
                if (bp != null && !bp.isRecycled()) {
                    bp.recycle();
                }
                // System.gc only asks the VM to collect. It runs once per entry, including skipped
                // ones, so a 10-entry list makes 10 requests.
                System.gc();
            }
        }
        // Clearing after the loop drops the references to the recycled bitmaps, so the next reader
        // of bList starts empty instead of finding bitmaps that can no longer be drawn.
        MagazineImageAdapter.bList.clear();
        super.onDestroy();
    }
}
