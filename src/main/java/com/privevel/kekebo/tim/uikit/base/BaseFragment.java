package com.privevel.kekebo.tim.uikit.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the UI kit's fragments.
 */
public class BaseFragment extends Fragment {
}
