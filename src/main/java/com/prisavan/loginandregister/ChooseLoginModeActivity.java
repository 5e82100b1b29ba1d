package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

/**
 * One of the larger app's screens, which the splash screen opens: empty here.
 */
public class ChooseLoginModeActivity extends BaseActivity {
}
