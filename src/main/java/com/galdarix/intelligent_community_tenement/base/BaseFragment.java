package com.galdarix.intelligent_community_tenement.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * A fragment whose view is the layout bindLayout() names.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int bindLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the fragment manager adds the returned view to container itself,
        // and attaching it here too would add it twice.
        return inflater.inflate(bindLayout(), container, false);
    }

    public void showToast(String msg) {
        // replies may arrive after the fragment left its activity
        if (getActivity() != null) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
