/*
 * An empty fragment that adds nothing to BaseFragment.
 */
package org.renvaren.app.android.dictionary.fragment;

import org.renvaren.app.android.common.fragment.BaseFragment;

public class PlaceholderFragment extends BaseFragment {

}
