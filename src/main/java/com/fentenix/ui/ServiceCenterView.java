/*
 * Service center page: it inflates one of two layouts by screen type and sets up a title bar whose
 * left button gets a ServiceCenterClickListener. It shows the service phone from the shared
 * application object and asks OpenIdManager for help info, passing a ServiceCenterLoadTask that
 * receives the reply. FaqAdapter renders faqItems as question rows, with each answer shown or
 * hidden by its position's bit in expandedFlags. The list, adapter, items and flags are
 * package-private, so other classes in the package can reach them.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.payment.model.FaqItem;
import com.fentenix.pay.mobile.payment.request.HelpInfoRequest;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.TitleBarHolder;
import com.fentenix.ui.util.ResUtil;

import java.util.ArrayList;
import java.util.BitSet;

public class ServiceCenterView extends LinearLayout {

    static final String TAG = "ServiceCenterView";
    
    private TextView phoneText;
    
    ListView faqList;
    FaqAdapter faqAdapter;
    ArrayList<FaqItem> faqItems = new ArrayList<FaqItem>();
    /**
     * One bit per FAQ position; a set bit shows that row's answer. Unset bits read as false, so
     * every answer starts hidden.
     */
    BitSet expandedFlags = new BitSet();

    private Context context;

    public ServiceCenterView(Context context) {
        this(context, null);
    }

    /**
     * context must be an Activity, because it is cast for the help request below.
     */
    public ServiceCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // Uses the value PayProxy.init stores: 0 picks the layout ending in _h, any other value
        // the one ending in _v.
        if (SDKApi.mScreenType == 0) {
            LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "aipay_service_center_layout_h"), this);
        } else {
            LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "aipay_service_center_layout_v"), this);
        }
        
        TitleBarHolder titleBar = new TitleBarHolder(context, findViewById(ResUtil.getViewId(context, "v_title_aipay")));
        titleBar.setLeftButtonListener(new ServiceCenterClickListener(this));
        titleBar.setTitle("示例服务中心");

        phoneText = (TextView) findViewById(ResUtil.getViewId(this.context, "tv_phone_aipay"));
        // mPricingMessageResponse must already be set on the shared application object, or this
        // dereference fails.
        phoneText.setText(MyApplication.getInstance().mPricingMessageResponse.servicePhone);
        
        faqList = (ListView) findViewById(ResUtil.getViewId(context, "faq_list"));

        HelpInfoRequest req = new HelpInfoRequest();
        // The request is sent once, when the view is built; the reply goes to the load task, not
        // to this constructor.
        OpenIdManager.getInstance().getHelpInfo((Activity)context, req, new ServiceCenterLoadTask(this));
    }

    /**
     * Adapter over faqItems; each item ID is just its position.
     */
    final class FaqAdapter extends BaseAdapter {
        final ServiceCenterView view = ServiceCenterView.this;
        @Override
        public final int getCount() {
            return faqItems.size();
        }

        @Override
        public final Object getItem(int position) {
            return faqItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through the holder stored in its tag, so the findViewById lookups
         * run only when a row is first inflated.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            FaqViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(getContext(), "aipay_service_center_layout_item"), null);
                holder = new FaqViewHolder();
                holder.questionView = (TextView) convertView.findViewById(ResUtil.getViewId(getContext(), "faq_question"));
                holder.answerView = (TextView) convertView.findViewById(ResUtil.getViewId(getContext(), "faq_answer"));
                holder.answerLayout = (LinearLayout) convertView.findViewById(ResUtil.getViewId(getContext(), "faq_answer_linear"));
                holder.questionLayout = (LinearLayout) convertView.findViewById(ResUtil.getViewId(getContext(), "faq_question_linear"));
                convertView.setTag(holder);
            } else {
                holder = (FaqViewHolder) convertView.getTag();
            }

            FaqItem item = faqItems.get(position);
            holder.questionView.setText(item.question);
            holder.answerView.setText(item.answer);
            // Visibility is set both ways on every bind, so a recycled row does not keep the
            // previous position's state.
            if (expandedFlags.get(position))
                holder.answerLayout.setVisibility(View.VISIBLE);
            else
                holder.answerLayout.setVisibility(View.GONE);
            // A new listener is installed on each bind so it carries this row's current position,
            // not the position the recycled view showed before.
            holder.questionLayout.setOnClickListener(new ServiceItemClickListener(this, holder, position));
            return convertView;
        }
    }

    final static class FaqViewHolder {
        public TextView questionView;
        public TextView answerView;
        public LinearLayout answerLayout;
        public LinearLayout questionLayout;
    }

}
