package com.teldanex.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldanex.proxy.classs.Util;

public class LaunchActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs during onCreate: it opens the game's main activity named in the manifest.
        doLauncherMainActivity(this);
    }

    public void doLauncherMainActivity(Activity activity) {
        String cls = Util.getApplicatoinMetaData("teldanex.main_activity");
        activity.startActivity(new Intent().setClassName(activity, cls));
        activity.finish();
    }
}
