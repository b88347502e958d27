/*
 * Shows a full-screen tabbed pager with one AirRadioFragment page per room label, and turns the
 * pages by itself. onCreate hides the window chrome, reads two string arrays from the launching
 * intent, and builds the adapter from them. It then starts a timer that posts message 0 every 60
 * seconds. The handler on the main thread picks the next page transition and moves to the next
 * page, and both counters wrap around. Back must be pressed twice within two seconds to exit.
 */
package com.fenvavia.inplug.airradiosystem;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 */
public class MainActivity extends AppCompatActivity {
    private Context mContext;
    ViewPager vp ;
    TabLayout tabLayout;
    /**
     * Parallel to class_labels: page i is given entry i, so this array must have at least as many
     * entries as there are labels.
     */
    private String deviceMacArr[];
    private String class_labels[];
    /**
     * Index of the page the next tick will show; it starts at 0 and wraps back to 0 once it passes
     * the last label.
     */
    private int reCount = 0;
    /**
     * Picks the transition in randomChangeAnimation. It counts 1 to 16 and then wraps to 1, so the
     * order repeats in a fixed cycle rather than being random.
     */
    private int randCount = 1;
    private AsyncHttpClient client;

    /**
     * The timer runs its task on a background thread, so the task only posts a message and the
     * handler does the view work.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread,
     * where ViewPager calls are allowed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Wraps the page index. With 3 labels the ticks show pages 0, 1 and 2, then
                    // reCount is 3, which is greater than 2, so it resets and the fourth tick
                    // shows page 0.
                    if (reCount > (class_labels.length-1)) {
                        reCount = 0;
                    }
                    if (randCount > 16) {
                        randCount = 1;
                    }
                    // The transformer is set before the smooth scroll so that this page change
                    // already uses the newly chosen transition.
                    randomChangeAnimation(randCount);
                    vp.setCurrentItem(reCount, true);
                    reCount++;
                    randCount++;
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // 去除状态栏，标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        // initData must run before initView, because the adapter reads class_labels and
        // deviceMacArr as soon as it is attached.
        initData();
        initView();
        // The first automatic page turn happens 60 s after creation, and the next ones follow
        // every 60 s.
        timer.schedule(task, 60000, 60000);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so that no more messages are posted to the views of a destroyed
        // activity.
        timer.cancel();
        super.onDestroy();
    }

    public void initData() {
        // Both extras must be present in the launching intent: a missing extra yields null, and
        // the adapter dereferences these arrays.
        class_labels = getIntent().getStringArrayExtra("roomData");// 房间及设备分级数据
        deviceMacArr = getIntent().getStringArrayExtra("airData");// 房间及设备分级数据
    }

    public void initView() {
        vp = findViewById(R.id.vp_tab);
        tabLayout = findViewById(R.id.tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its own label, the device entry at the same index, and the whole
                // device array.
                return AirRadioFragment.getInstance(class_labels[position],deviceMacArr[position],deviceMacArr);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return class_labels[position];
            }

            @Override
            public int getCount() {
                // The number of pages follows the labels only, not deviceMacArr.
                return class_labels.length;
            }
        });
        // The tabs are built from getCount and getPageTitle, so the tab text equals the room
        // labels.
        tabLayout.setupWithViewPager(vp);
    }

    // 随机播放ViewPager的切屏动画
    public void randomChangeAnimation(int rand) {
        // Cases 1–9 and 11–16 each set their own transformer. The value 10, or any other value,
        // falls to the default CubeInTransformer, so over each 16-step cycle the cube-in
        // transition appears at steps 3 and 10.
        switch (rand) {
            case 1:
                vp.setPageTransformer(true, new AccordionTransformer());
                break;
            case 2:
                vp.setPageTransformer(true, new BackgroundToForegroundTransformer());
                break;
            case 3:
                vp.setPageTransformer(true, new CubeInTransformer());
                break;
            case 4:
                vp.setPageTransformer(true, new CubeOutTransformer());
                break;
            case 5:
                vp.setPageTransformer(true, new DepthPageTransformer());
                break;
            case 6:
                vp.setPageTransformer(true, new FlipHorizontalTransformer());
                break;
            case 7:
                vp.setPageTransformer(true, new FlipVerticalTransformer());
                break;
            case 8:
                vp.setPageTransformer(true, new ForegroundToBackgroundTransformer());
                break;
            case 9:
                vp.setPageTransformer(true, new RotateDownTransformer());
                break;
            case 11:
                vp.setPageTransformer(true, new ScaleInOutTransformer());
                break;
            case 12:
                vp.setPageTransformer(true, new StackTransformer());
                break;
            case 13:
                vp.setPageTransformer(true, new TabletTransformer());
                break;
            case 14:
                vp.setPageTransformer(true, new ZoomInTransformer());
                break;
            case 15:
                vp.setPageTransformer(true, new ZoomOutSlideTransformer());
                break;
            case 16:
                vp.setPageTransformer(true, new ZoomOutTranformer());
                break;
            default:
                vp.setPageTransformer(true, new CubeInTransformer());
        }
    }

    // 点击实现 退出二次确认
    private long mExitTime = 0;
    @Override
    public void onBackPressed() {
        // The first press, or any press more than 2000 ms after the last recorded one, only shows
        // the toast and records the time. For example, a press at t and another at t+1.5 s reaches
        // super, which finishes the activity.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

}
