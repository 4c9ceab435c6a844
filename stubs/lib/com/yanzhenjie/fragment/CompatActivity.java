// Stand-in for com.yanzhenjie:fragment (androidx flavour), written for this project; not the
// original library. Only what the jetified album 2.0.2 picker calls.
package com.yanzhenjie.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** An activity showing a stack of NoFragments in the container fragmentLayoutId(). */
public abstract class CompatActivity extends AppCompatActivity {

    protected abstract int fragmentLayoutId();

    public <T extends NoFragment> T fragment(Class<T> clazz, Bundle arguments) {
        return NoFragment.create(clazz, arguments);
    }

    /** Adds the fragment on top of the current one (which is hidden), with a back-stack entry. */
    public void startFragment(NoFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment top = fm.findFragmentById(fragmentLayoutId());
        androidx.fragment.app.FragmentTransaction t = fm.beginTransaction();
        if (top != null) t.hide(top);
        String tag = fragment.getClass().getName() + "#" + fm.getBackStackEntryCount();
        t.add(fragmentLayoutId(), fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Closes the top fragment if another one is below it, delivering its result to the fragment
     * that started it for a result. Returns false when only the first fragment is left.
     */
    public boolean onBackStackFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() <= 1) return false;
        Fragment top = fm.findFragmentById(fragmentLayoutId());
        fm.popBackStackImmediate();
        if (top instanceof NoFragment) ((NoFragment) top).deliverResult();
        return true;
    }
}
