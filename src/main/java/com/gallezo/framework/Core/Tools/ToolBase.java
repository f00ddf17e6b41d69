package com.gallezo.framework.Core.Tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.gallezo.framework.Core.BaseApplication;

/**
 * Base of the tools: reaches the application and the recorded activity kept by BaseApplication.
 */
public class ToolBase {

    public static Context getContext() {
        return BaseApplication.application;
    }

    public static Activity getActivity() {
        return BaseApplication.activity;
    }

    public static Application getApplication() {
        return BaseApplication.application;
    }
}
