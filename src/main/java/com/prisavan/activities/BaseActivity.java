/*
 * Keeps the activity as activityContext for subclasses; the field stays null until onCreate has
 * run.
 */
package com.prisavan.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class BaseActivity extends Activity {

    protected Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
    }
}
