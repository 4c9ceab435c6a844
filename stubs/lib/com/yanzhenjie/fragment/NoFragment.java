// Stand-in for com.yanzhenjie:fragment (androidx flavour), written for this project; not the
// original library. Only what the jetified album 2.0.2 picker calls.
package com.yanzhenjie.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment hosted by CompatActivity. It can start another one for a result, finish itself with
 * a result, and drives its own Toolbar: the fragment's options menu is built into it, menu taps go
 * to onOptionsItemSelected and the navigation icon acts as the back key.
 */
public class NoFragment extends Fragment {

    private int mResultCode = Activity.RESULT_CANCELED;
    private Bundle mResult;
    private Toolbar mToolbar;

    static <T extends NoFragment> T create(Class<T> clazz, Bundle arguments) {
        try {
            T fragment = clazz.getDeclaredConstructor().newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    public <T extends NoFragment> T fragment(Class<T> clazz, Bundle arguments) {
        return create(clazz, arguments);
    }

    /** Shows fragment on top; when it finishes, onFragmentResult(requestCode, ...) is called here. */
    @SuppressWarnings("deprecation")
    public void startFragmentForResult(NoFragment fragment, int requestCode) {
        fragment.setTargetFragment(this, requestCode);
        ((CompatActivity) requireActivity()).startFragment(fragment);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle result) {
    }

    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Bundle result) {
        mResultCode = resultCode;
        mResult = result;
    }

    /** Closes this fragment (its result goes to the starter), or the activity if it is the first. */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (activity instanceof CompatActivity && ((CompatActivity) activity).onBackStackFragment()) return;
        activity.finish();
    }

    @SuppressWarnings("deprecation")
    void deliverResult() {
        Fragment target = getTargetFragment();
        if (target instanceof NoFragment) {
            ((NoFragment) target).onFragmentResult(getTargetRequestCode(), mResultCode, mResult);
        }
    }

    public void setToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        if (toolbar == null) return;
        toolbar.getMenu().clear();
        onCreateOptionsMenu(toolbar.getMenu(), requireActivity().getMenuInflater());
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
    }

    public void setTitle(CharSequence title) {
        if (mToolbar != null) mToolbar.setTitle(title);
    }

    public void displayHomeAsUpEnabled(int iconRes) {
        displayHomeAsUpEnabled(ContextCompat.getDrawable(requireContext(), iconRes));
    }

    public void displayHomeAsUpEnabled(Drawable icon) {
        if (mToolbar == null) return;
        mToolbar.setNavigationIcon(icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
    }
}
