/*
 * Base Fragment that captures the host BaseActivity and a Handler when attached. It inflates a
 * progress overlay once its view exists and shows or hides that overlay in the view's parent
 * container for HTTP progress callbacks. EventBus registration follows useEvent(): it registers in
 * onViewCreated and unregisters in onDestroyView.
 */
package com.jc.htqd.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jc.htqd.R;
import com.jc.htqd.utils.MyHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作用：BaseFragment类:实现所有Fragment共有的功能
 */
public class BaseFragment extends Fragment implements MyHttp.ProgressListener{
    private ViewGroup parent;
    private View progressView;
    public BaseActivity baseActivity;
    /**
     * Bound to the looper of the thread that calls onAttach; it is null again after onDestroy.
     */
    public Handler handler;

    @Override
    public void toast(String text) {
        // Before attach there is no Activity to show the toast with, so the call is ignored.
        if(baseActivity==null) return;
        Toast.makeText(baseActivity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(useEvent())
            EventBus.getDefault().register(this);
        // The overlay goes into the fragment view's parent container, so it covers the fragment's
        // own view.
        if(getView()!=null)
            parent = (ViewGroup) getView().getParent();
        progressView = View.inflate(getContext(), R.layout.progress_layout, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Handler created on attach and cleared in onDestroy.
        handler = new Handler(Looper.myLooper());
        // The cast requires the host Activity to extend BaseActivity.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; useEvent() must return the same value both
        // times.
        if(useEvent())
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message.
        if(handler!=null)handler.removeCallbacksAndMessages(null);
        handler = null;
    }
    @Override
    public void myStart() {
        // Detaches the overlay from any previous parent so addView does not throw. This works only
        // after onViewCreated, when parent and progressView are set.
        if(progressView.getParent()!=null)
            ((ViewGroup) progressView.getParent()).removeView(progressView);
        parent.addView(progressView);
    }

    @Override
    public void myFinish() {
        parent.removeView(progressView);
    }

    /**
     * Sticky and main-thread, as in BaseActivity; it receives events only when useEvent() returns
     * true.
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
}
