package com.dramerio.model.thridpart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.thridpart.activity.BaseActivity;

/**
 * Base of the app's fragments. It inflates getLayoutResId() into v; once v sits in its container
 * (so act.findViewById reaches it too) it runs initUI, initData and initListener, each time the
 * view is made. While the fragment is started, EventBusRegister is in force: a fragment that
 * takes events overrides it and EventBusUnregister. Hosts call updateFragment to have the
 * fragment show fresh data.
 */
public abstract class BaseFragment extends Fragment {

    /** The host screen. */
    protected BaseActivity act;
    /** The fragment's view, inflated from getLayoutResId(). */
    protected View v;

    protected abstract int getLayoutResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(getLayoutResId(), container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI(savedInstanceState);
        initData(savedInstanceState);
        initListener(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusRegister();
    }

    @Override
    public void onStop() {
        EventBusUnregister();
        super.onStop();
    }

    /** Finds the views in v. */
    public void initUI(Bundle savedInstanceState) {
    }

    /** Fills the views and starts loading. */
    public void initData(Bundle savedInstanceState) {
    }

    /** Wires the listeners. */
    public void initListener(Bundle savedInstanceState) {
    }

    /** Reloads what the fragment shows; the host calls it. */
    public void updateFragment() {
    }

    /** Registers with com.dramerio.model.thridpart.eventbus.EventBus; called from onStart. */
    public void EventBusRegister() {
    }

    /** Unregisters from the EventBus; called from onStop. */
    public void EventBusUnregister() {
    }

    /** Puts fragment in the host's container containerId, in place of what is there. */
    public void replaceFragment(int containerId, Fragment fragment) {
        getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
