/*
 * Platform fragment that only shows the pay_external layout.
 */
package com.privevel.kekebo.alipay;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevel.kekebo.R;

public class ExternalFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // False leaves attaching the returned view to the container to the fragment manager.
        return inflater.inflate(R.layout.pay_external, container,false );

    }

}
