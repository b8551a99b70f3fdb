package com.teldanex.proxy;

import android.app.Activity;
import android.os.Bundle;

public class LaunchActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs during onCreate; the method body is empty, so nothing is launched yet.
        doLauncherMainActivity(this);
    }

    public void doLauncherMainActivity(Activity activity) {
    }
}
