/*
 * Runs a full-screen splash screen that gathers runtime permissions, checks the app with the
 * backend and then shows one start-up ad before it moves on. Two background requests run in a
 * chain: template verification first, then app startup. Each reply's JSON comes back to the main
 * thread as a MyHandler message. When both flags are set, ads are tried in order: the IFLY native
 * ad, then the FengLing ad, then the ad configured on the backend. mCurrentAdType records which of
 * these is active, so the display, click and report paths pick the matching branch. FengLing
 * tracking URLs are kept in a LitePal row, so download and install reports can still be sent from
 * EventBus events or on a later launch.
 */
package com.zalrezo.elfin.activity.news;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.BaseActivity;
import com.zalrezo.elfin.counttimer.SecondTimer;
import com.zalrezo.elfin.dialog.DialogManager;
import com.zalrezo.elfin.download.ApkDownloadHelper;
import com.zalrezo.elfin.entity.AbNormalGameEvent;
import com.zalrezo.elfin.entity.AdEvent;
import com.zalrezo.elfin.entity.FengLingAdReportInfo;
import com.zalrezo.elfin.entity.ParamsWrap;
import com.zalrezo.elfin.listener.BaseTextViewKnownListener;
import com.zalrezo.elfin.listener.IFLYADListener;
import com.zalrezo.elfin.mvp.managers.Callback;
import com.zalrezo.elfin.mvp.managers.FengLingAdManager;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.CollectionUtils;
import com.zalrezo.elfin.util.CommonUtils;
import com.zalrezo.elfin.util.IntentUtils;
import com.zalrezo.elfin.util.IpcSwap;
import com.zalrezo.elfin.util.LogUtils;
import com.zalrezo.elfin.util.NetworkUtils;
import com.zalrezo.feedback.lib.executor.ThreadPoolProxyFactory;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.service.IpcService;
import com.zalrezo.share.bean.IFLYBean;
import com.zalrezo.share.bean.request.BaseRequestValueInfo;
import com.zalrezo.share.bean.response.AppRelatedInfo;
import com.zalrezo.share.bean.response.AppStartupResponse;
import com.zalrezo.share.bean.response.AuthorRelatedInfo;
import com.zalrezo.share.bean.response.FengLingAdInfo;
import com.zalrezo.share.bean.response.TemplateResponse;
import com.zalrezo.share.manager.ActivitysManager;
import com.zalrezo.share.manager.VariableAndConstantsManager;
import com.zalrezo.share.mvp.presenter.AppStatisticsPresenter;
import com.zalrezo.share.util.EmulatorUtils;
import com.zalrezo.share.util.GsonExUtil;
import com.zalrezo.share.util.ToastUtils;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Listens for clicks on both the close button and the full-screen ad image; onClick tells them
 * apart by view id.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "SplashActivity";

    private final static int PERMISSIONS_REQUEST_CODE = 1;

    private ImageView                 mImgAdFullScreen;//全屏广告
    private TextView                  mTvAdMark;
    private TextView                  mTvCloseAd;
    /**
     * Holds the dot views built by initDot; the polling runnable takes the current dot index
     * modulo this list's size.
     */
    private List<ImageView>           imageViewLists     = new ArrayList<>();
    /**
     * Created when the field is initialised, so it already exists before onCreate runs; every
     * message code and delayed runnable in this activity goes through it.
     */
    private MyHandler                 mHandler           = new MyHandler(this);
    /**
     * Only two drawables are used during the dot animation: the first dot's blue one and the last
     * dot's gray one. Because they are shared, every dot shows the same drawable instance of its
     * colour.
     */
    private GradientDrawable          mBlueGradientDrawable;
    private GradientDrawable          mGrayGradientDrawable;
    /**
     * Holds the loaded IFLY ad. It stays null when no IFLY ad was shown, and the XUN_FEI click and
     * display branches check for that; resetFlag clears it.
     */
    private NativeDataRef             adItem;
    private LinearLayout              mLinearCircleDot;
    /**
     * Action type of the loaded IFLY ad; a value of 3 makes clickXunFeiAd move on to the next page
     * after 300 ms.
     */
    private int                       adIFLYType         = 0;
    private CloseButtonTimer          mCloseAdTimer;
    private int                       currentDotCounts;
    /**
     * Counts the onTick calls of the current CloseButtonTimer; cancelCloseTimer sets it back to 0,
     * and onClick compares it with DEFAULT_FOUR_VALUE.
     */
    private int                       countAdTimer       = 0;
    /**
     * Set on the first ad click so later clicks are ignored; onResume also reads it to leave the
     * splash once the user comes back from whatever the click opened.
     */
    private boolean                   isClickerFirst     = false;
    /**
     * This flag and the next one must both be true before loadAdMessage requests an ad;
     * loadAdMessage clears both again so the request is sent only once.
     */
    private boolean                   isLoadCompleteStartup = false;
    private boolean                   isLoadCompleteTemplateVerify = false;
    private SmallBallPollingRunnable  mPollingRunnable;
    /**
     * Client timestamps captured when each request is built; MyHandler accepts a reply only if its
     * ClientTimestamp equals the matching value.
     */
    private long                      templateTimeReq    = 0L;
    private long                      appStartTimeReq    = 0L;
    /**
     * Selects the branch in onClickImgFullScreenAd and displayAd; the fallback chain moves it from
     * XUN_FEI_AD to FENG_LING_AD to BACKGROUND_AD.
     */
    private int mCurrentAdType = XUN_FEI_AD;
    /**
     * Created in initAfter; onRestart treats a null value as "init has not run yet", and
     * reportLogInfo needs it to be set.
     */
    private FengLingAdManager fengLingAdManager;
    private String            mPublicInternetIP = "0.0.0.0";
    /**
     * Last touch-down and touch-up coordinates recorded by onTouchEvent, put into the tracking
     * URLs in place of the click macros.
     */
    private float             mClickDownX;
    private float             mClickDownY;
    private float             mClickUpX;
    private float             mClickUpY;
    private FengLingAdInfo    mFengLingAdInfo;

    /**
     * Seconds the close timer runs once an ad image is shown (see displayEightSecond).
     */
    public final static int AD_SHOW_TIME = 8;
    private final static int DEFAULT_VALUE = 0;
    public final static int DEFAULT_FOUR_VALUE = 4;
    /**
     * Handler message codes; each value must be unique because MyHandler switches on msg.what.
     */
    public final static int LOAD_BACKGROUND_MESSAGE = 16;
    /**
     * Delay in milliseconds between dot animation steps.
     */
    private final static int CYCLE_TIME_DOT = 100;
    /**
     * Size in dp used for each dot's width, height, corner radius and right margin.
     */
    private final static float CIRCLE_SIZE_VALUE = 8f;
    private final static int CIRCLE_TOTAL_COUNT = 6;
    /** 小圆点颜色：当前点为蓝色，其余为灰色 */
    private final static String COLOR_BLUE = "#3c7ac5";
    private final static String COLOR_GRAY = "#bababa";
    public final static int BG_DISPLAY_SUCCESS_STATIS_MESSAGE = 18;
    public final static int IFLY_DISPLAY_SUCCESS_REQ_MESSAGE = 15;
    private final static int IFLYAD_NET_REQUEST_MESSAGE = 17;
    public final static int FENG_LING_NET_REQUEST_MESSAGE = 22;

    public final static int DISPLAY_FENG_LING_AD_SUCCESS_MESSAGE = 23;

    /**
     * Ad source identifiers stored in mCurrentAdType.
     */
    private static final int XUN_FEI_AD = 100;
    private static final int FENG_LING_AD = 101;
    private static final int BACKGROUND_AD = 102;

    private static final int REQUEST_FENG_LING_AD_WEB_VIEW = 300;


    /**
     * All of these must be granted before init runs on Android M and above; any denial opens the
     * settings prompt.
     */
    private String[] permissions = new String[] {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS
    };
    /**
     * Seconds given to the first close timer in loadIFLYAd; if no ad has restarted the timer by
     * then, onFinish moves to the next page.
     */
    public final static int TIMED_PAGE = 20;
    /**
     * Status codes passed to DialogManager.displayDialogMessage to choose how the dialog behaves.
     */
    private static final int APP_CLOSED = 0;
    private static final int APP_PASS = 1;
    private static final int APP_WILL_DEACTIVATED = 2;

    public final static int TEMPLATE_VERIFY_SUCCESS_MESSAGE = 19;
    public final static int APP_START_SUCCESS_MESSAGE = 20;
    public final static int LOAD_START_APP_MESSAGE = 21;

    /**
     * The activity finishes at once when it is not the root of its task, so a second splash does
     * not start inside a task that is already running. Below Android M, permissions are granted at
     * install time, so init runs directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash2);
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            init();
        } else {
            requestSystemPermissions();
        }
    }

    /**
     * Every way this activity closes goes through here, so the slide animation is applied on each
     * exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * Covers the return from the app-details settings page that openAppDetails opens:
     * fengLingAdManager is only set inside init, so null means permissions were not yet granted
     * and are checked again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 从应用信息页返回且尚未初始化时重新检查权限
        if (fengLingAdManager == null) {
            requestSystemPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * After an ad click has opened another screen and the user comes back, isClickerFirst is true,
     * so the splash moves straight on to the next page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isClickerFirst) {
            toCall();
        }
    }

    /**
     * Asks only for the permissions still missing; when none are missing, init runs without
     * showing a system prompt.
     */
    private void requestSystemPermissions() {
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.isEmpty()) {
            init();
        } else {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]),
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * One denied permission is enough to send the user to the settings prompt. An empty
     * grantResults array leaves hasAllGranted true, so init runs in that case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                boolean hasAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
                if (hasAllGranted) {
                    init();
                } else {
                    openAppDetails();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. The positive button opens this
     * app's settings page in a new task that keeps no history, and onRestart checks again on
     * return; the negative button closes the splash.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("没有授权的权限，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The order matters: initView must come before initAfter because initDot fills
     * mLinearCircleDot, and initAfter must come before checkReportInfoStatus because reportLogInfo
     * uses fengLingAdManager.
     */
    private void init() {
        AppContext.getInstance().initEngine();
        initView();
        initAfter();
        initListener();
        checkReportInfoStatus();
    }

    private void initListener() {
        mTvCloseAd.setOnClickListener(this);
    }

    /**
     * Builds the dots, starts their animation, marks whether the device is an emulator, starts the
     * template request and registers for EventBus download and install events; onDestroy
     * unregisters it.
     */
    private void initAfter() {
        initDot();
        fengLingAdManager = new FengLingAdManager();
        mPollingRunnable = new SmallBallPollingRunnable();
        mPollingRunnable.start();
        AppContext.getInstance().isEmulator = EmulatorUtils.isEmulator(this);
        acquireAppData();
        EventBus.getDefault().register(this);
    }

    /**
     * 轮播小圆点
     */
    private class SmallBallPollingRunnable implements Runnable {

        /**
         * Removing any pending post first keeps repeated start calls from running two animation
         * loops.
         */
        public void start() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }

        @Override
        public void run() {
            currentDotCounts += 1;
            for (int index = 0; index < imageViewLists.size(); index++) {
                if (index == currentDotCounts % imageViewLists.size()) {
                    imageViewLists.get(index).setImageDrawable(mBlueGradientDrawable);
                } else {
                    imageViewLists.get(index).setImageDrawable(mGrayGradientDrawable);
                }
            }
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }
    }

    /**
     * Online, the template request runs on a pool thread and its reply goes through parseJson with
     * TEMPLATE_VERIFY_SUCCESS_MESSAGE. Offline, a dialog that cannot be cancelled offers a retry
     * or the data roaming settings.
     */
    private void acquireAppData() {
        if(NetworkUtils.isAvailable(this)){
            ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseRequestValueInfo baseRequestValueInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(SplashActivity.this);
                        // The shared timestamp is read right after the request parameters are
                        // built, so MyHandler can later compare it with the reply's
                        // ClientTimestamp.
                        templateTimeReq = VariableAndConstantsManager.sCurrentTimestamp;
                        String resultJson = IpcSwap.checkTemplateReq(GsonExUtil.class2Data(baseRequestValueInfo));
                        parseJson(resultJson, TEMPLATE_VERIFY_SUCCESS_MESSAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("zzz", "SplashActivity---initAfter()---4" + e.getMessage());
                    }
                }
            });
        } else {
            AlertDialog alertDialog = DialogManager.getInstance().showMessageDialog(SplashActivity.this, R.layout.dialog_network_inspection, R.style.Theme_Dialog);
            alertDialog.setCancelable(false);
            alertDialog.show();
            // The views are looked up after show(), once the dialog's layout exists.
            TextView mReset = alertDialog.findViewById(R.id.id_tv_reset);
            TextView mSetting = alertDialog.findViewById(R.id.id_tv_setting);
            mReset.setOnClickListener(new ResetNetworkListener(alertDialog));
            mSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                }
            });
        }
    }

    /**
     * Dismisses its own dialog before retrying; if the device is still offline, acquireAppData
     * shows a new dialog.
     */
    private class ResetNetworkListener implements View.OnClickListener {
        private AlertDialog mAlertDialog;

        private ResetNetworkListener(AlertDialog alertDialog) {
            mAlertDialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            mAlertDialog.dismiss();
            acquireAppData();
        }
    }

    /**
     * Called on a worker thread, so every UI step is handed to mHandler. A missing "Data" object
     * or "Code" field throws JSONException to the caller. Only the five listed codes show the
     * close-app dialog with the server's Message; 200 and every other code pass the Data text on
     * under the given message code. A JSONObject's text is at least "{}", so the emptiness check
     * does not reject an empty Data object.
     */
    private void parseJson(String respJson, int code) throws JSONException {
        if (!TextUtils.isEmpty(respJson)) {
            JSONObject jObject = new JSONObject(respJson);
            JSONObject jData = jObject.getJSONObject("Data");
            final int status = jObject.getInt("Code");
            final String remark = jObject.getString("Message");
            if (status == 200 && !TextUtils.isEmpty(jData.toString())) {
                mHandler.obtainMessage(code, jData.toString()).sendToTarget();
            } else if (status == 1100
                    || status == 1200
                    || status == 1300
                    || status == 604
                    || status == 602) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().displayDialogMessage(APP_CLOSED, remark, SplashActivity.this, new MyKnownButtonListener());
                    }
                });
            } else {
                mHandler.obtainMessage(code, jData.toString()).sendToTarget();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastLong(SplashActivity.this, R.string.response_data_null);
                }
            });
        }
    }

    /**
     * 加载讯飞的开屏广告
     */
    private void loadIFLYAd() {
        // ParamsWrap decides whether the IFLY ad is shown and supplies its key. When it is not
        // shown, the chain moves straight to the FengLing ad.
        IFLYBean iflyBean = ParamsWrap.getParamsWrap().displayIFLYAd(1, "IFLY_AD_UNIT_ID_PLACEHOLDER");
        LogUtils.i(TAG, "loadIFLYAd -->  iflyAd.isDisplay =" + iflyBean.isDisplay);
        if (iflyBean.isDisplay) {
            IFLYNativeAd splashAd = new IFLYNativeAd(this, iflyBean.key, mNativeListener);
            splashAd.setParameter("app_ver", AppDeviceUtils.getVersionName(SplashActivity.this));
            splashAd.loadAd();
        } else {
            setCurrentAdType(FENG_LING_AD);
            mHandler.obtainMessage(FENG_LING_NET_REQUEST_MESSAGE).sendToTarget();
        }
        // Starts in both branches, so the splash gives up and moves on after TIMED_PAGE seconds
        // unless displayAd replaces this timer first.
        mCloseAdTimer = new CloseButtonTimer(TIMED_PAGE);
        mCloseAdTimer.start();
    }

    /**
     * The type must be set before the matching request is posted, so the later displayAd and click
     * handling choose the right branch.
     */
    private void setCurrentAdType(int currentAdType) {
        mCurrentAdType = currentAdType;
    }

    /**
     * 加载蜂翎开屏广告
     */
    private void loadFengLingAd() {
        // On a simulator the FengLing request is skipped and the backend-configured ad is used
        // instead. Otherwise the public IP is looked up off the main thread before the request is
        // sent.
        final boolean isEmulator = CommonUtils.isSimulator(this);
        LogUtils.i(TAG, "loadFengLingAd --> isSimulator=" + isEmulator);
        if (isEmulator) {
            setCurrentAdType(BACKGROUND_AD);
            mHandler.obtainMessage(LOAD_BACKGROUND_MESSAGE).sendToTarget();
        } else {
            new MyAsyncTask().execute();
        }
    }

    /**
     * doInBackground returns null when the IP lookup throws; onPostExecute runs on the main thread
     * and passes whatever it got to getFengLingAdInfoOperate.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String publicInternetIP = null;
            try {
                publicInternetIP = CommonUtils.getPublicInternetIP();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return publicInternetIP;
        }

        @Override
        protected void onPostExecute(String publicInternetIP) {
            getFengLingAdInfoOperate(publicInternetIP);
        }
    }

    private void initView() {
        mImgAdFullScreen = findViewById(R.id.iv_splash_ad_fullscreen);
        mTvAdMark = findViewById(R.id.tv_splash_ad_mark);
        mLinearCircleDot = findViewById(R.id.id_ll_dot);
        mTvCloseAd = findViewById(R.id.tv_close_ad);
    }

    /**
     * 向线性布局中添加小圆点
     */
    private void initDot() {
        mLinearCircleDot.removeAllViews();
        imageViewLists.clear();
        for (int index = 0; index < CIRCLE_TOTAL_COUNT; index++) {
            ImageView smallBall = new ImageView(this);
            GradientDrawable mGradientDrawable = new GradientDrawable();
            mGradientDrawable.setShape(GradientDrawable.OVAL);
            mGradientDrawable.setCornerRadius(AppDeviceUtils.getDipToPx(this, CIRCLE_SIZE_VALUE));
            mGradientDrawable.setSize(AppDeviceUtils.getDipToPx(this, CIRCLE_SIZE_VALUE), AppDeviceUtils.getDipToPx(this, CIRCLE_SIZE_VALUE));
            if (index == 0) {
                mGradientDrawable.setColor(Color.parseColor(COLOR_BLUE));
                // The first dot's drawable becomes the shared blue drawable, and below, only the
                // last dot's gray drawable is kept as the shared gray one.
                mBlueGradientDrawable = mGradientDrawable;
            } else {
                mGradientDrawable.setColor(Color.parseColor(COLOR_GRAY));
                if (index == CIRCLE_TOTAL_COUNT - 1) {
                    mGrayGradientDrawable = mGradientDrawable;
                }
            }
            smallBall.setImageDrawable(mGradientDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, AppDeviceUtils.getDipToPx(this, CIRCLE_SIZE_VALUE), 0);
            mLinearCircleDot.addView(smallBall, layoutParams);
            imageViewLists.add(smallBall);
        }
    }

    /**
     * Stores the positions of the latest down and up events for reportLogInfo;
     * Activity.onTouchEvent only sees touches that no view consumed. It always passes on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mClickDownX = event.getX();
                mClickDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mClickUpX = event.getX();
                mClickUpY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * For the close button, a click before the timer has ticked four times counts as an ad click.
     * For example, countAdTimer 2 opens the ad, while 4 or more skips to the next page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close_ad:
                if (countAdTimer < DEFAULT_FOUR_VALUE) {
                    onClickImgFullScreenAd(mImgAdFullScreen);
                } else {
                    toCall();
                }
                break;
            case R.id.iv_splash_ad_fullscreen:
                onClickImgFullScreenAd(mImgAdFullScreen);
                break;
            default:
                break;
        }
    }

    /**
     * 检查本地数据库中的上报记录，补发尚未完成的日志上报
     */
    private void checkReportInfoStatus() {
        final FengLingAdReportInfo fengLingAdReportInfo = getFengLingAdReportInfo();

        if (fengLingAdReportInfo != null) {
            int state = fengLingAdReportInfo.getState();
            int dstrackUrlState = fengLingAdReportInfo.getPostDstrackUrlState();
            int istrackUrlState = fengLingAdReportInfo.getPostIstrackUrlState();

            LogUtils.i(TAG, "checkReportInfoStatus --> state=" + state
                    + ",dstrackUrlState=" + dstrackUrlState
                    + ",istrackUrlState=" + istrackUrlState);
        }


        if (fengLingAdReportInfo != null && fengLingAdReportInfo.getState() >= 1) {

            //下载成功但尚未上报 dstrackUrl 时补报
            if (fengLingAdReportInfo.getPostDstrackUrlState() == 0) {
                String dstrackUrl = fengLingAdReportInfo.getDstrackUrl();
                reportLogInfo(dstrackUrl);
                fengLingAdReportInfo.setPostDstrackUrlState(1);
                fengLingAdReportInfo.save();
                LogUtils.i(TAG, "checkReportInfoStatus --> dstrackUrl=" + dstrackUrl);
            }

            if (fengLingAdReportInfo.getPostIstrackUrlState() == 0 && 2 == fengLingAdReportInfo.getState()) {
                //已安装(state=2)但尚未上报 istrackUrl 时补报，并删除该记录
                String istrackUrl = fengLingAdReportInfo.getIstrackUrl();
                reportLogInfo(istrackUrl);

                LitePal.deleteAll(FengLingAdReportInfo.class, "adPid =?", "101207");
                LogUtils.i(TAG, "checkReportInfoStatus --> istrackUrl=" + istrackUrl);

            } else {

                //查询应用是否已经安装
                boolean appInstalled = CommonUtils.isAppInstalled(this,  fengLingAdReportInfo.getApkPageName());

                if(appInstalled) {
                    //应用已安装，保存state的值为2
                    fengLingAdReportInfo.setState(2);
                    fengLingAdReportInfo.save();
                }
            }
        }
    }

    /**
     * Returns the first stored row with the fixed adPid, or null when there is none.
     */
    private FengLingAdReportInfo getFengLingAdReportInfo() {
        List<FengLingAdReportInfo> reportInfos = LitePal.where("adPid =101207").find(FengLingAdReportInfo.class);
        if (CollectionUtils.isNotEmpty(reportInfos)) {
            return reportInfos.get(0);
        }
        return null;
    }

    /**
     * 当处于开屏广告界面时，这里的接收事件用于处理当用户下载
     * APK文件成功之后，我们需要发送dstrackUrl上报给服务器
     * @param downloadAppSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadAppSuccessEvent(AdEvent downloadAppSuccessEvent) {
        final FengLingAdReportInfo fengLingAdReportInfo = getFengLingAdReportInfo();

        if (fengLingAdReportInfo != null) {
            LogUtils.i(TAG, "onDownloadAppSuccessEvent -->");
            String dstrackUrl = fengLingAdReportInfo.getDstrackUrl();
            reportLogInfo(dstrackUrl);
            fengLingAdReportInfo.setPostDstrackUrlState(1);
            fengLingAdReportInfo.save();
        }
    }

    /**
     * 这里的接收事件用于处理当用户安装APK文件成功之后，我们需要发送istrackUrl
     * 上报给服务器
     * @param installAppSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallAppSuccessEvent(AbNormalGameEvent.InstallAppSuccessEvent installAppSuccessEvent) {
        final FengLingAdReportInfo fengLingAdReportInfo = getFengLingAdReportInfo();

        if (fengLingAdReportInfo != null) {
            String packageName = installAppSuccessEvent.getPackageName();

            if (packageName.equals(fengLingAdReportInfo.getApkPageName())) {
                LogUtils.i(TAG, "onInstallAppSuccessEvent --> packageName=" + packageName);
                String istrackUrl = fengLingAdReportInfo.getIstrackUrl();
                reportLogInfo(istrackUrl);

                LitePal.deleteAll(FengLingAdReportInfo.class, "adPid =?", "101207");
            }
        }
    }

    /**
     * 点击图片广告的相应点击事件
     *
     * @param imgFullScreen
     */
    private void onClickImgFullScreenAd(View imgFullScreen) {
        LogUtils.i(TAG, "onClickImgFullScreenAd --> isClickerFirst=" + isClickerFirst
                        + ",mCurrentAdType=" + mCurrentAdType);
        if (isClickerFirst) {
            return;
        } else {
            isClickerFirst = true;
        }
        cancelCloseTimer();
        if (mCurrentAdType == XUN_FEI_AD && adItem != null) {
            clickXunFeiAd(imgFullScreen);
        } else if (mCurrentAdType == FENG_LING_AD) {
            onClickImgFengLingAd();
        } else if (mCurrentAdType == BACKGROUND_AD) {
            onClickImgBackGroundAd();
        }
    }

    /**
     * 处理图片被显示的相应操作，在蜂灵类型下，我们应该发送imptrackUrls请求
     */
    private void onShowImgFengLingAd() {
        String imptrackUrls = mFengLingAdInfo.getWebTracks().getImptrackUrls();
        LogUtils.i(TAG, "onShowImgFengLingAd -->  imptrackUrls=" + imptrackUrls);
        reportLogInfo(imptrackUrls);
    }



    /**
     * Action 12 starts an APK download and stays on the splash. Every other action opens the click
     * URL in the web view and closes the splash. The click tracking URL is reported in both cases.
     */
    private void onClickImgFengLingAd() {

        int actionName = mFengLingAdInfo.getActionName();//操作名字
        String ctrackUrls = mFengLingAdInfo.getWebTracks().getCtrackUrls();
        String clickUrl = mFengLingAdInfo.getClickUrl();

        LogUtils.i(TAG, "onClickImgFengLingAd -->  actionName=" + actionName
                + ",clickUrl=" + clickUrl);

        if (actionName == 12) {//下载app类型
            // cancelCloseTimer has just set the counter back to 0, so it is raised to 4 here; a
            // later tap on the close button then moves on instead of counting as another ad click.
            countAdTimer = DEFAULT_FOUR_VALUE;

            // The tracking URLs are stored before the download starts, so the download and install
            // events, or the next launch, can still report them.
            saveInfoToDB();

            ApkDownloadHelper apkDownloadHelper = new ApkDownloadHelper(this,
                    "101207");
            apkDownloadHelper.downloadAPK(clickUrl);
        } else {//跳转html页面

            toCallFengLingWebView(clickUrl);
        }

        reportLogInfo(ctrackUrls);
    }

    /**
     * Inserts a new row with zero states when none exists. Otherwise only the four tracking URLs
     * are overwritten and the existing state fields are kept.
     */
    private void saveInfoToDB() {
        //获取WebTracks信息
        FengLingAdInfo.WebTracks webTracks = mFengLingAdInfo.getWebTracks();

        String imptrackUrls = webTracks.getImptrackUrls();
        String ctrackUrls = webTracks.getCtrackUrls();
        String dstrackUrls = webTracks.getDstrackUrls();
        String istrackUrls = webTracks.getIstrackUrls();

        final FengLingAdReportInfo fengLingAdReportInfo = getFengLingAdReportInfo();

        if (fengLingAdReportInfo == null) {
            FengLingAdReportInfo dbFengLingAdReportInfo = new FengLingAdReportInfo("101207", imptrackUrls,
                    ctrackUrls, dstrackUrls, istrackUrls, "", 0, 0,
                    0);
            dbFengLingAdReportInfo.save();
        } else {
            fengLingAdReportInfo.setImptrackUrl(imptrackUrls);
            fengLingAdReportInfo.setCtrackUrl(ctrackUrls);
            fengLingAdReportInfo.setDstrackUrl(dstrackUrls);
            fengLingAdReportInfo.setIstrackUrl(istrackUrls);
            fengLingAdReportInfo.save();
        }
    }

    private void toCallFengLingWebView(String linkUrl) {

        IntentUtils.toCallFengLingAdWebViewActivity(this,
                linkUrl, FengLingAdWebViewActivity.JUMP_FULLSCREEN_TWO_AD_PAGE);
        this.finish();
    }

    /**
     * The URL must not be null. Each known macro is replaced once it is found: for example,
     * __EVENT_TIME__ becomes the current epoch milliseconds, and __CLICK_DOWN_X__ becomes the
     * stored float such as 120.5. Any reply or error is only logged.
     */
    private void reportLogInfo(String needReportInfoUrl) {

        String url = needReportInfoUrl;

        if (url.contains("__EVENT_TIME__")) {
            url = url.replace("__EVENT_TIME__", String.valueOf(System.currentTimeMillis()));
        }
        if(url.contains("__CLICK_DOWN_X__")) {
            url = url.replace("__CLICK_DOWN_X__", String.valueOf(mClickDownX));
        }
        if(url.contains("__CLICK_DOWN_Y__")) {
            url = url.replace("__CLICK_DOWN_Y__", String.valueOf(mClickDownY));
        }
        if(url.contains("__CLICK_UP_X__")) {
            url = url.replace("__CLICK_UP_X__", String.valueOf(mClickUpX));
        }
        if(url.contains("__CLICK_UP_Y__")) {
            url = url.replace("__CLICK_UP_Y__", String.valueOf(mClickUpY));
        }

        fengLingAdManager.reportLogInfo(this, url, new Callback<FengLingAdInfo>() {
            @Override
            public void finish(FengLingAdInfo fengLingAdInfo) {
                LogUtils.i(TAG,  "reportLogInfo --> finish ");
            }

            @Override
            public void error(String msg) {
                LogUtils.i(TAG,  "reportLogInfo --> error ");
            }
        });
    }

    /**
     * 点击后台配置的广告后的相关操作
     */
    private void onClickImgBackGroundAd() {
        AppStatisticsPresenter.getStatisticsPresenter().setCallback(new AppStatisticsPresenter
                .OnCallback() {
            @Override
            public void onCallbackSuc(Object obj) {
                AppStatisticsPresenter.getStatisticsPresenter().cleanCallback();
                ParamsWrap.getParamsWrap().onClickBackgroundAdOpera(SplashActivity.this);
            }
        }).loadAd(SplashActivity.this, 1, 3,
                ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.Id);
    }

    /**
     * Counts seconds through SecondTimer: each onTick increases countAdTimer, and onFinish leaves
     * the splash.
     */
    private class CloseButtonTimer extends SecondTimer {

        /**
         * 初始化计时器
         *
         * @param second 计时器时间(秒)
         */
        private CloseButtonTimer(int second) {
            super(second);
        }

        @Override
        protected void onTick(int second) {
            countAdTimer += 1;
        }

        @Override
        public void onFinish() {
            toCall();
        }
    }

    /**
     * 点击讯飞的广告
     *
     * @param imgFullScreen
     */
    private void clickXunFeiAd(View imgFullScreen) {
        isClickerFirst = true;
        boolean isClicked = adItem.onClick(imgFullScreen);
        if (adIFLYType == 3 || !isClicked)
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    toCall();
                }
            }, 300);
    }



    /**
     * 软件可用处理
     *
     * @param code
     * @param remark
     */
    private void appCloseDialog(int code, String remark) {
        isLoadCompleteStartup = true;
        DialogManager.getInstance().displayDialogMessage(code, remark, this, new MyKnownButtonListener());
    }

    /**
     * Status 0 only shows the close dialog. Any other status copies the account and app settings
     * into the shared ParamsWrap, adding list entries to its collections. Status 1 then continues,
     * status 2 shows a dialog whose pass button continues, and any other value stops here.
     */
    private void startupSuc(final AppStartupResponse appStartupInfo) {
        AuthorRelatedInfo authorInfo = appStartupInfo.AuthorInfo;
        if (authorInfo.ServicePackStatus == 0) {
            appCloseDialog(authorInfo.ServicePackStatus, authorInfo.ServicePackPrompt);
        } else {
            ParamsWrap.getParamsWrap().isFreeAd = authorInfo.IsFreeAd;
            ParamsWrap.getParamsWrap().engineToken = authorInfo.EngineToken;
            AppRelatedInfo appInfo = appStartupInfo.AppInfo;
            ParamsWrap.getParamsWrap().dailyTryTimes = appInfo.DailyTryTimes;
            ParamsWrap.getParamsWrap().feedbackTips = appInfo.FeedbackTips;
            ParamsWrap.getParamsWrap().onceTryMinute = appInfo.OnceTryMinute;
            ParamsWrap.getParamsWrap().crateCollect();
            if (appInfo.BuyRegCodeConfig != null) {
                ParamsWrap.getParamsWrap().mBuyRegCodeConfigInfos.addAll(appInfo.BuyRegCodeConfig);
            }
            if (appInfo.FlySetting != null) {
                ParamsWrap.getParamsWrap().mFlySettingInfos.addAll(appInfo.FlySetting);
            }
            if (appInfo.RecommendSetting != null) {
                ParamsWrap.getParamsWrap().mRecommendSettingInfos.addAll(appInfo.RecommendSetting);
            }
            if (authorInfo.AdList != null) {
                ParamsWrap.getParamsWrap().mAdInfos.addAll(authorInfo.AdList);
            }
            isLoadCompleteStartup = true;
            if (authorInfo.ServicePackStatus == 1) {
                loadAdOrCallNextPage();
            } else if (authorInfo.ServicePackStatus == 2) {
                DialogManager.getInstance().displayDialogMessage(authorInfo.ServicePackStatus, authorInfo.ServicePackPrompt
                        , this, new MyKnownButtonListener());
            }
        }
    }

    /**
     * When template verification is done but startup is not, the startup request is sent. Ad-free
     * accounts go straight to the free page; everyone else goes through loadAdMessage, which needs
     * both flags.
     */
    private void loadAdOrCallNextPage() {
        if (isLoadCompleteTemplateVerify && !isLoadCompleteStartup) {
            mHandler.obtainMessage(LOAD_START_APP_MESSAGE).sendToTarget();
        }
        if (!ParamsWrap.getParamsWrap().isFreeAd()) {
            loadAdMessage();
        } else {
            IntentUtils.toCallElfinFreeActivity(this);
            finish();
        }
    }

    /**
     * Works like the template request: the startup timestamp is captured for the reply check, and
     * the reply arrives as APP_START_SUCCESS_MESSAGE.
     */
    private void loadStartAppRequest() {
        ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseRequestValueInfo baseRequestValueInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(SplashActivity.this);
                    appStartTimeReq = VariableAndConstantsManager.sCurrentTimestamp;
                    String resultJson = IpcSwap.startAppReq(GsonExUtil.class2Data(baseRequestValueInfo));
                    parseJson(resultJson, APP_START_SUCCESS_MESSAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removing every pending message and runnable stops dot steps, delayed navigation and late
     * replies from reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        cancelCloseTimer();
        resetFlag();
        AppStatisticsPresenter.getStatisticsPresenter().onCancel();
        EventBus.getDefault().unregister(this);
    }

    private void removePollingRunnable() {
        if (mPollingRunnable != null) {
            mHandler.removeCallbacks(mPollingRunnable);
            mPollingRunnable = null;
        }
    }

    /**
     * Replaces the TIMED_PAGE timer with an AD_SHOW_TIME timer once an ad is shown, restarting the
     * tick count at 0.
     */
    private void displayEightSecond() {
        cancelCloseTimer();
        mCloseAdTimer = new CloseButtonTimer(AD_SHOW_TIME);
        mCloseAdTimer.start();
    }

    /**
     * Setting the counter back to 0 here is why onClickImgFengLingAd raises it again after a
     * download click.
     */
    private void cancelCloseTimer() {
        if (mCloseAdTimer != null) {
            mCloseAdTimer.cancel();
            countAdTimer = 0;
            mCloseAdTimer = null;
        }
    }

    private void toCall() {
        IntentUtils.toCallFullscreenTwoAdActivity(this);
        finish();
    }

    private void resetFlag() {
        isClickerFirst = false;
        adItem = null;
    }

    /**
     * GIF ads are loaded straight into the view and displayAd runs at once. Other images wait for
     * the bitmap, and a failed load leaves the splash.
     */
    private void displayFullScreenAD(String backgroundUrl) {
        if (backgroundUrl.endsWith(".gif")) {
            Glide.with(this).load(backgroundUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImgAdFullScreen);
            displayAd();
        } else {
            Glide.with(this).load(backgroundUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    mImgAdFullScreen.setImageBitmap(bitmap);
                    displayAd();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    toCall();
                    Log.e("zzz", "SplashFragment---displayBackgroundAD---e:" + e.getMessage());
                }
            });
        }
    }

    /**
     * Only an IFLY ad gets the exposure report and the source label. Every ad then starts the
     * short timer, stops the dots, becomes clickable and sends its display message; the close
     * button appears 300 ms later.
     */
    private void displayAd() {
        if (adItem != null) {
            // 上报广告曝光
            adItem.onExposure(mImgAdFullScreen);
            if (!TextUtils.isEmpty(adItem.getAdSourceMark())) {
                mTvAdMark.setText(String.format(getString(R.string.ad_source_mark), adItem.getAdSourceMark()));
                mTvAdMark.setVisibility(View.VISIBLE);
            }
            adIFLYType = adItem.getActionType();
        }

        displayEightSecond();
        removePollingRunnable();
        mImgAdFullScreen.setOnClickListener(this);
        mImgAdFullScreen.setVisibility(View.VISIBLE);
        if (mCurrentAdType == XUN_FEI_AD && adItem != null) {
            mHandler.obtainMessage(IFLY_DISPLAY_SUCCESS_REQ_MESSAGE).sendToTarget();
        } else if (mCurrentAdType == FENG_LING_AD) {
            mHandler.obtainMessage(DISPLAY_FENG_LING_AD_SUCCESS_MESSAGE).sendToTarget();
        } else if (mCurrentAdType == BACKGROUND_AD) {
            mHandler.obtainMessage(BG_DISPLAY_SUCCESS_STATIS_MESSAGE).sendToTarget();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvCloseAd.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    /**
     * Sets the template flag and applies the heartbeat settings. Status 0 or 2 shows a dialog,
     * status 1 requests startup, and any other status stops the chain.
     */
    public void templateVerifySuccess(TemplateResponse templateInfo) {
        isLoadCompleteTemplateVerify = true;
        VariableAndConstantsManager.getInstance().templateType = templateInfo.TemplateType;
        MqRunner.getInstance().setHeartBeat(templateInfo.HeartbeatIntervalSecond, templateInfo.HeartbeatInvalidTimes);

        if (templateInfo.Status == 0
                || templateInfo.Status == 2) {
            DialogManager.getInstance().displayDialogMessage(templateInfo.Status, templateInfo.Remark, SplashActivity.this, new MyKnownButtonListener());
        } else if (templateInfo.Status == 1) {
            mHandler.obtainMessage(LOAD_START_APP_MESSAGE).sendToTarget();
        }
    }

    /**
     * Clearing both flags before posting means the IFLY request is sent only once, even if both
     * the dialog path and the normal path reach here.
     */
    private void loadAdMessage() {
        if (isLoadCompleteStartup && isLoadCompleteTemplateVerify) {
            isLoadCompleteTemplateVerify = false;
            isLoadCompleteStartup = false;
            mHandler.obtainMessage(IFLYAD_NET_REQUEST_MESSAGE).sendToTarget();
        }
    }


    /**
     * "pass" continues the start-up chain; "closeApp" stops both background services and finishes
     * every tracked activity.
     */
    private class MyKnownButtonListener extends BaseTextViewKnownListener {
        @Override
        public void pass() {
            loadAdOrCallNextPage();
        }

        @Override
        public void closeApp() {
            SplashActivity.this.stopService(new Intent(SplashActivity.this, PhoneStateService.class));
            SplashActivity.this.stopService(new Intent(SplashActivity.this, IpcService.class));
            ActivitysManager.getActivitysManager().finishAllActivity();
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep a closed splash alive;
     * messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SplashActivity> mWeakReference;

        private MyHandler(SplashActivity activity) {
            mWeakReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Shows the backend-configured image only when ParamsWrap allows it and the
                    // URL is not empty; otherwise the splash moves on.
                    case LOAD_BACKGROUND_MESSAGE:
                        boolean isDisplay = ParamsWrap.getParamsWrap().isDisplayBackgroundSetAd(1);
                        LogUtils.i(TAG, "handleMessage --> isDisplay=" + isDisplay);
                        if (isDisplay) {
                            final String imgUrl = ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.ImageUrl;

                            LogUtils.i(TAG, "handleMessage --> imageUrl=" + imgUrl);
                            if (!TextUtils.isEmpty(imgUrl)) {
                                activity.displayFullScreenAD(imgUrl);
                            } else {
                                activity.toCall();
                            }
                        } else {
                            activity.toCall();
                        }
                        break;
                    case IFLY_DISPLAY_SUCCESS_REQ_MESSAGE:
                        AppStatisticsPresenter.getStatisticsPresenter().loadAd(activity, 2, 2, 1L);
                        break;
                    case DISPLAY_FENG_LING_AD_SUCCESS_MESSAGE:
                        activity.onShowImgFengLingAd();
                        break;
                    case BG_DISPLAY_SUCCESS_STATIS_MESSAGE:
                        LogUtils.i(TAG, "BG_DISPLAY_SUCCESS_STATIS_MESSAGE --> mBackgroundSetAdInfo == null ="
                                + (ParamsWrap.getParamsWrap().mBackgroundSetAdInfo == null));
                        AppStatisticsPresenter.getStatisticsPresenter().loadAd(activity, 1, 2, ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.Id);
                        break;
                    case IFLYAD_NET_REQUEST_MESSAGE:
                        activity.loadIFLYAd();
                        break;
                    case FENG_LING_NET_REQUEST_MESSAGE:
                        activity.loadFengLingAd();
                        break;
                    // A reply is accepted only when its ClientTimestamp equals the timestamp
                    // recorded for the request. A mismatch while a request time is recorded shows
                    // the sign-check failure dialog.
                    case TEMPLATE_VERIFY_SUCCESS_MESSAGE:
                        final TemplateResponse response = (TemplateResponse) GsonExUtil.parsData((String) msg.obj, TemplateResponse.class);
                        if (response != null && activity.templateTimeReq== response.ClientTimestamp) {
                            activity.templateVerifySuccess(response);
                        } else {
                            if (activity.templateTimeReq != response.ClientTimestamp &&
                                    activity.templateTimeReq!= 0L) {
                                activity.appCloseDialog(APP_CLOSED, activity.getString(R.string.check_sign_fail));
                            }
                        }
                        break;
                    // Uses the same timestamp check for the startup reply against appStartTimeReq.
                    case APP_START_SUCCESS_MESSAGE:
                        final AppStartupResponse startupResponse = (AppStartupResponse) GsonExUtil.parsData((String) msg.obj, AppStartupResponse.class);
                        if (startupResponse != null && activity.appStartTimeReq == startupResponse.ClientTimestamp) {
                            activity.startupSuc(startupResponse);
                        } else {
                            if (activity.appStartTimeReq != startupResponse.ClientTimestamp
                                    && activity.appStartTimeReq != 0L) {
                                activity.appCloseDialog(APP_CLOSED, activity.getString(R.string.check_sign_fail));
                            }
                        }
                        break;
                    case LOAD_START_APP_MESSAGE:
                        activity.loadStartAppRequest();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 处理按下返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * A loaded ad is stored in adItem before its image is shown, because displayAd and the click
     * path read it. A failure falls back to the FengLing ad.
     */
    private IFLYADListener mNativeListener = new IFLYADListener() {
        @Override
        public void onAdLoaded(NativeDataRef adItem) {
            LogUtils.i(TAG, "IFLYADListener onAdLoaded -->");
            SplashActivity.this.adItem = adItem;
            displayFullScreenAD(SplashActivity.this.adItem.getImgUrl());
        }

        @Override
        public void onAdFailed(AdError adError) {
            LogUtils.i(TAG, "IFLYADListener onAdFailed -->");
            setCurrentAdType(FENG_LING_AD);
            mHandler.obtainMessage(FENG_LING_NET_REQUEST_MESSAGE).sendToTarget();
        }
    };

    /**
     * 请求蜂灵开屏广告信息
     */
    private void getFengLingAdInfoOperate(String publicInternetIP) {
        FengLingAdManager.PUBLIC_INTERNET_IP = publicInternetIP;
        fengLingAdManager.getFengLingAdInfo(TAG, 2, new Callback<FengLingAdInfo>() {
            @Override
            public void finish(FengLingAdInfo fengLingAdInfo) {
                SplashActivity.this.mFengLingAdInfo = fengLingAdInfo;
                String src = fengLingAdInfo.getImgs().getSrc();
                if (TextUtils.isEmpty(src)) {
                    toCall();
                } else {
                    displayFullScreenAD(src);
                }
            }

            @Override
            public void error(String msg) {
                Log.e("zzz", "SplashActivity---onAdFailed，开始加载后台配置的广告---3" + msg);
                setCurrentAdType(BACKGROUND_AD);
                mHandler.obtainMessage(LOAD_BACKGROUND_MESSAGE).sendToTarget();
            }
        }, this, "http://api-cn.felink.com/v1/rta");
    }
}
