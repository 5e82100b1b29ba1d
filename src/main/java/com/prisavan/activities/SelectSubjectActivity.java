package com.prisavan.activities;

/**
 * One of the larger app's screens, which the splash screen opens: empty here.
 */
public class SelectSubjectActivity extends BaseActivity {
}
