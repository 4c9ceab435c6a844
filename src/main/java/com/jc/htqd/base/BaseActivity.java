/*
 * Base Activity that sets up common state in onCreate: portrait lock, transparent and light status
 * bar, screen and status-bar sizes, a main-thread Handler and an inflated progress overlay.
 * myStart and myFinish add and remove that overlay over the content frame for HTTP progress
 * callbacks. Two overlay panels are provided, a confirm/cancel panel and a camera/album picker
 * panel. Each must be built by its setXxxInit method before its call object's showDialog. The
 * camera/album panel can crop through Durban or report a picked path through overridable
 * callbacks. Optional EventBus registration is driven by useEvent(), checked in onCreate and again
 * in onDestroy.
 */
package com.jc.htqd.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jc.htqd.R;
import com.jc.htqd.bean.UserBean;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.utils.StatusBarCompat;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作用：顶级基类Activity
 */

public abstract class BaseActivity extends AutoLayoutActivity implements MyHttp.ProgressListener {
    /**
     * Initialised to the Activity itself so subclasses and lambdas have a Context reference.
     */
    public Context context = this;
    /**
     * Screen height and width in pixels, filled by getHeigthAndWidth() during onCreate; they stay
     * 0 before that.
     */
    public int h = 0;
    public int w = 0;
    public int statusHeight = 0;
    /**
     * Main-looper Handler that exists only between onCreate and onDestroy; it is null outside that
     * window.
     */
    private Handler handler;
    private ViewGroup parent;
    private View progressView;
    /**
     * Both panel views stay null until setCancelViewInit or setCamreaViewInit inflates them.
     */
    private View cancelView;
    private View cameraView;

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // useEvent() must return the same value here and in onDestroy so that register and
        // unregister stay paired.
        if(useEvent())
            EventBus.getDefault().register(this);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //沉浸式状态
        StatusBarCompat.compat(this, Color.TRANSPARENT);

        //获取屏幕的宽高
        getHeigthAndWidth();
        statusHeight = getStatusBarHeight();
        // Created in onCreate; handlerToast relies on it and drops toasts after onDestroy sets it
        // to null.
        handler = new Handler(getMainLooper());
        // The content frame that myStart adds the progress overlay to.
        parent = findViewById(android.R.id.content);
        // Inflated with no parent so myStart can attach it on demand.
        progressView = View.inflate(this, R.layout.progress_layout, null);
        //沉浸式状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // LIGHT_STATUS_BAR gives dark status-bar icons, and LAYOUT_FULLSCREEN lets content
            // draw behind the status bar.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }

    public void handlerToast(final String text){
        if(handler!=null){
            // Posting to the main Handler lets callers on any thread show a toast; when the
            // Handler is null the call does nothing.
            handler.post(()->Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show());
        }
    }
    /**
     * 只提供子实现
     */
    public abstract void back(View view);

    public MyApp getMyApp(){
        // The cast requires the application class to be MyApp, otherwise ClassCastException.
        return (MyApp) getApplication();
    }

    public UserBean getUserBean(){
        return getMyApp().getUserBean();
    }

    @Override
    public void toast(String text) {
        // Toasts are shown directly, so this must be called on the main thread; use handlerToast
        // from other threads.
        Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(useEvent())
            EventBus.getDefault().unregister(this);
        // A null token clears every pending callback and message before the Handler reference is
        // dropped.
        if(handler!=null)handler.removeCallbacksAndMessages(null);
        handler = null;
        System.gc();
        System.runFinalization();
    }
    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    /**
     * 获取屏幕的宽高
     */
    public void getHeigthAndWidth() {
        //获取屏幕的宽高
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        h = metric.heightPixels;
        w = metric.widthPixels;
    }

    /**
     *获取状态栏高度
     */

    public int getStatusBarHeight(){
        int result=0;
        // Looks up the platform status_bar_height dimension by name; if it is not found the id is
        // 0 and the height stays 0.
        int resourceId=getResources().getIdentifier("status_bar_height","dimen","android");
        if(resourceId>0)result=getResources().getDimensionPixelSize(resourceId);
        return result;
    }
    /**
     * 显示进度条
     */
    @Override
    public void myStart() {
        // A view can have only one parent, so the overlay is detached first; otherwise addView
        // would throw IllegalStateException.
        if (progressView.getParent() != null)
            ((ViewGroup) progressView.getParent()).removeView(progressView);
        parent.addView(progressView);
    }

    @Override
    public void myFinish() {
        // Removing a view that is not attached does nothing, so calling this twice causes no
        // error.
        parent.removeView(progressView);
    }

    /**
     * 可以传递进来 包装类 来重写方法
     */
    public abstract class CancelViewCall{
        /**
         * view添加的引用
         */
        ViewGroup decorView = getDecorView();

        /**
         * 点击确定时执行
         */
        public abstract void makeSure();

        /**
         * 提示框显示
         */
        public void showDialog(){
            // cancelView must have been inflated by setCancelViewInit; calling this while the
            // panel is already shown throws because it still has a parent.
            decorView.addView(cancelView);
        }

        /**
         * dialog隐藏
         */
        public void hiteDialog(){
            decorView.removeView(cancelView);
        }
    }
    private void initCancelView() {
        cancelView = LayoutInflater.from(this).inflate(R.layout.base_cancel, null, false);
    }

    private void initCameraView() {
        cameraView = LayoutInflater.from(this).inflate(R.layout.base_camera, null, false);
    }

    /**
     * 获取RootView
     */
    public ViewGroup getDecorView() {
        // Prefers the content frame and falls back to the window's decor view if it is not found.
        ViewGroup decorView = getWindow().findViewById(android.R.id.content);
        if (decorView == null) {
            decorView = (ViewGroup) getWindow().getDecorView();
        }

        return decorView;
    }
    /**
     * 加载自动消失的的功能
     * @param cancelViewCall
     */
    public void setCancelViewInit(CancelViewCall cancelViewCall){
        // Each call inflates a new panel and rebinds its buttons to the given callback.
        initCancelView();
        View bg = cancelView.findViewById(R.id.bg);
        View cancel = cancelView.findViewById(R.id.cancel);
        View make_sure = cancelView.findViewById(R.id.make_sure);

        // Tapping the background or cancel only hides the panel; the confirm button runs
        // makeSure() first and then hides it.
        bg.setOnClickListener(view -> {
            cancelViewCall.hiteDialog();
        });
        cancel.setOnClickListener(view -> {
            cancelViewCall.hiteDialog();
        });
        make_sure.setOnClickListener(view -> {
            cancelViewCall.makeSure();
            cancelViewCall.hiteDialog();
        });
    }
    public abstract class CameraViewCall{
        /**
         * view添加的地方
         */
        ViewGroup decorView = getDecorView();

        public void showDialog(){
            decorView.addView(cameraView);
        }
        /**
         * dialog隐藏
         */
        public void hiteDialog(){
            decorView.removeView(cameraView);
        }

        public abstract void camera();

        public abstract void album();


    }
    /**
     * 带拍照和相册跳转的功能：基类复写即可：要么走的是图片选择拍照是裁剪，跳转之后使用intent传值的问题
     * @param cameraViewCall 可以传递进来 包装类 来重写方法
     */
    public void setCamreaViewInit(CameraViewCall cameraViewCall){
        initCameraView();
        View bg = cameraView.findViewById(R.id.bg);
        View cancel = cameraView.findViewById(R.id.cancel);
        // The view with the camera ID; clicking it runs camera() and then hides the panel.
        View make_sure = cameraView.findViewById(R.id.camera);
        View album = cameraView.findViewById(R.id.album);
        bg.setOnClickListener(view -> {
            cameraViewCall.hiteDialog();
        });
        cancel.setOnClickListener(view -> {
            cameraViewCall.hiteDialog();
        });
        make_sure.setOnClickListener(view -> {
            cameraViewCall.camera();
            cameraViewCall.hiteDialog();

        });
        album.setOnClickListener(view -> {
            cameraViewCall.album();
            cameraViewCall.hiteDialog();
        });
    }

    public class SimpleCameraViewCall extends CameraViewCall{
        /**
         * Default request code reported back for camera, album and crop results; a subclass can
         * change it before showing the panel.
         */
        public int requestCode = 4001;
        /**
         * When true, a picked or captured image goes to cropImage; when false, its path goes
         * straight to onCameraCallback or onAlbumCallback.
         */
        public boolean isCrop  = true;
        @Override
        public void camera() {
            // The camera result is the captured file's path string.
            Album.camera(getActivity()) // Camera function.
                    .image() // Take picture.
                    .requestCode(requestCode)
                    .onResult((requestCode, result) -> {
                        if(isCrop){
                            cropImage(result);
                        }else {
                            onCameraCallback(requestCode,result);
                        }
                    }) // Result callback.
                    .onCancel((requestCode, result) -> { // Cancel Album.

                    })
                    .start(); // Finally start.

        }

        @Override
        public void album() {
            Toast.makeText(getActivity(), "选择相册", Toast.LENGTH_SHORT).show();
            Album.image(getActivity())
                    .singleChoice()
                    .widget(getWidget())
                    .requestCode(requestCode)
                    .camera(false)
                    .onResult((requestCode, result) -> {
                        if(isCrop){
                            // singleChoice means the result list holds one item, so the first
                            // entry's path is taken.
                            cropImage(result.get(0).getPath());
                        }else {
                            onAlbumCallback(requestCode,result.get(0).getPath());
                        }

                    })
                    .onCancel((requestCode, result) -> { // Cancel Choose.

                    })
                    .start();

        }
        public void cropImage(String url){
            // Crops to a square of at most 500x500 as JPEG at quality 100. The result is not
            // passed to onCameraCallback or onAlbumCallback; it comes back under requestCode.
            Durban.with(getActivity())
                    .title("Crop")
                    .statusBarColor(ContextCompat.getColor(getActivity(), R.color.black))
                    .toolBarColor(ContextCompat.getColor(getActivity(), R.color.black))
                    .navigationBarColor(ContextCompat.getColor(getActivity(), R.color.black))
                    .inputImagePaths(url)
                    .maxWidthHeight(500,500)
                    .aspectRatio(1, 1)
                    .compressFormat(Durban.COMPRESS_JPEG)
                    .compressQuality(100)
                    .gesture(Durban.GESTURE_ALL)
                    .controller(
                            Controller.newBuilder()
                                    .enable(false)
                                    .rotation(true)
                                    .rotationTitle(true)
                                    .scale(true)
                                    .scaleTitle(true)
                                    .build())
                    .requestCode(requestCode)
                    .start();
        }
        public Widget getWidget() {
            // Dark picker theme with black bars, an empty title and white buttons.
            return Widget.newDarkBuilder(getBaseContext())
                    .title("")
                    .statusBarColor(getResources().getColor(R.color.black))
                    .toolBarColor(getResources().getColor(R.color.black))
                    .buttonStyle(
                            Widget.ButtonStyle.newLightBuilder(getBaseContext())
                                    .setButtonSelector(Color.WHITE, Color.WHITE)
                                    .build())
                    .build();
        }
    }
    /**
     * 相册选择回调
     * @param requestCode
     * @param url
     */
    public void onAlbumCallback(int requestCode, String url){

    }
    /**
     * 拍照回调
     * @param requestCode
     * @param url
     */
    public void onCameraCallback(int requestCode, String url){

    }
    /**
     * Sticky subscription: on registration the most recent posted CmdEvent is delivered, and
     * events are handled on the main thread. It is only called when useEvent() returned true.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventListener(CmdEvent cmdEvent){

    }

    /**
     * 子类返回true 使用eventbus
     * @return
     */
    public boolean useEvent(){
        return false;
    }
    /**
     * Lets inner call classes reach the outer Activity through a clear call.
     */
    public BaseActivity getActivity(){
        return this;
    }
}
