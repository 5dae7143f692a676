/*
 * Hosts four screen fragments in one frame under a bottom navigation bar, and makes the back key
 * require two presses to leave the app. onCreate starts statistics and inflates the layout. Only
 * when the network is available does it wire the navigation listener and add the home fragment.
 * Each tab tap goes through switchToContent, which keeps fragments added and changes which one is
 * visible. The back key sets the shared isExit flag, and a delayed Handler message clears it
 * again.
 */
package com.valvilor.delitao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valvilor.delitao.base.BaseActivity;
import com.valvilor.delitao.fragment.CouponFragment;
import com.valvilor.delitao.fragment.GoodsFragment;
import com.valvilor.delitao.fragment.MainFragment;
import com.valvilor.delitao.fragment.MyFragment;
import com.valvilor.delitao.util.CommonUtils;
import com.valvilor.delitao.util.LogUtil;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class MainActivity extends BaseActivity {

    private final static int PERMISSION_REQUEST_CODE_STORAGE = 0X01;
    public static final int MODE_SONIC_WITH_OFFLINE_CACHE = 2;

    public static final int MODE_SONIC = 1;

    public static final int MODE_DEFAULT = 0;
    //渲染模式


    private static final String TAG = "MainActivity";

    private BottomNavigationView bottomNavigationView;
    /**
     * Each screen fragment is created once with the activity and then reused, so switching tabs
     * keeps its state instead of building a new one.
     */
    private MainFragment mainFragment = new MainFragment();
    private GoodsFragment goodsFragment = new GoodsFragment();
    private CouponFragment couponFragment = new CouponFragment();
    private MyFragment myFragment = new MyFragment();
    FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Static, so every instance of this activity in the process shares it; true means a back press
     * was seen less than two seconds ago.
     */
    private static boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatService.start(this);
        StatService.setDebugOn(true);
        CommonUtils.postDeviceinfo(this,0);

        setContentView(R.layout.activity_main);

        // Without network neither the listener nor the first fragment is set, so the frame stays
        // empty.
        if(CommonUtils.isNetworkAvailable(getApplicationContext())){
            bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
            bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
            fragmentManager.beginTransaction().add(R.id.frameLayoutId, mainFragment).commit();
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    switchToContent(mainFragment);
                    return true;
                case R.id.navigation_dashboard:
                    switchToContent(goodsFragment);
                    return true;
                case R.id.navigation_notifications:
                    switchToContent(couponFragment);
                    return true;
                case R.id.navigation_person:
                    switchToContent(myFragment);
                    return true;
            }
            return false;
        }

    };


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: presses at 0 ms and 1500 ms finish the activity and end the process with
     * System.exit(0). Presses at 0 ms and 2500 ms only show the hint twice, because mHandler has
     * cleared isExit by then.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), R.string.press_ag_exit,
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Any message it receives clears isExit; exit() sends what=0 with a 2000 ms delay.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        };
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Builds one transaction that hides every fragment the manager holds except the target, adds
     * the target to frameLayoutId on first use, and shows it. Example: from home, tapping person
     * hides mainFragment and adds myFragment. Tapping home again hides myFragment and only shows
     * mainFragment, which is already added.
     */
    public void switchToContent(Fragment to){
        FragmentTransaction  transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            if (! to.equals(fragments.get(i)))
                transaction.hide(fragments.get(i));
        }
        if (!to.isAdded()) {
            transaction.add(R.id.frameLayoutId, to);
            transaction.show(to).commit() ;
        } else {
            LogUtil.d(TAG,"is  added");
            transaction.show(to).commit();
        }
    }


}
