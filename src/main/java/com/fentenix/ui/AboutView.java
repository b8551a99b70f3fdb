package com.fentenix.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fentenix.ui.dialog.TitleBarHolder;
import com.fentenix.ui.util.ResUtil;

/**
 * The about page (layout aipay_about_layout); Back returns to the account page.
 */
public class AboutView extends LinearLayout {

    public AboutView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "aipay_about_layout"), this);
        new TitleBarHolder(activity, findViewById(ResUtil.getId(activity, "v_title_aipay"))).setTitleRes(ResUtil.getStringId(activity, "aipay_about"));
    }
}
