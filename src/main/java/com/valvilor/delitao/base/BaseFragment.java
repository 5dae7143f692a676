/*
 * Base fragment that inflates the layout returned by getLayoutId without attaching it to the
 * container, then runs the initData and initView hooks before returning the view.
 */
package com.valvilor.delitao.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated before initView runs, so subclasses can look up child views inside
        // initView.
        view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        initData();
        initView();
        return view;
    }

    private void initData() {

    }

    protected void initView() {

    }

    /**
     * Subclasses must return a valid layout resource id, because inflation fails otherwise.
     */
    protected abstract int getLayoutId();


}
