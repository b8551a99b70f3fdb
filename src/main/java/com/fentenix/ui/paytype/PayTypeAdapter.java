/*
 * Binds payment accounts to list rows in two layouts, a normal row and a card-style row, and
 * passes row taps to a selection listener. setData stores the accounts, the listener and a payType
 * mode number. getItemViewType uses that mode with each item's position, account id and detail id
 * to choose a layout, and getView inflates or reuses that layout through a ViewHolder and fills it
 * by account id. Card-style bank rows look up the bank name in BANK_NAMES and use its index in
 * three parallel drawable arrays. Each bound row gets a PayTypeClickListener that reads this
 * adapter's listener and isCharge.
 */
package com.fentenix.ui.paytype;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.util.ResUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    private static final String TAG = "a";

    private Context context;

    /**
     * PayTypeClickListener copies this onto the application object when a row is tapped. It is set
     * only in the constructor.
     */
    boolean isCharge = false;
    /**
     * These are the fallbacks for card-style bank rows whose bank name is not in BANK_NAMES.
     */
    private final int defaultBankLogo;
    private final int defaultBankWatermark;
    private final int blueBg;
    /**
     * These arrays run parallel to BANK_NAMES: entry i of bankLogos, bankWatermarks and
     * backgrounds belongs to BANK_NAMES[i], and all four hold 21 entries. Adding, removing or
     * reordering a bank means editing all four in step, or rows get another bank's artwork or an
     * index out of range.
     */
    private final int[] bankLogos;
    private final int[] bankWatermarks;
    private final int[] backgrounds;

    @Override
    public int getViewTypeCount() {
        // This must cover the two values getItemViewType returns, 0 and 1. The list view keeps a
        // separate recycling pool for each type and rejects types outside this count.
        return 2;// 两种视图
    }

    /**
     * Receives the account of a tapped row. PayTypeClickListener calls it.
     */
    public interface OnPayTypeSelectListener {
        void onSelect(PayAccount payType);
    }

    private static final String[] BANK_NAMES = new String[]{
            "爱贝币", "北京银行", "工商银行", "光大银行", "广发银行", "广州商业银行", "华夏银行", "汇丰银行", "建设银行",
            "交通银行", "民生银行", "农业银行", "浦发银行", "上海银行", "深发银行", "兴业银行", "招商银行", "中国人民银行",
            "中国银行", "中国邮政", "中信银行"};

    /**
     * Scans the names in order with exact string equality and returns the first matching index, or
     * -1 when the name is absent; for example the name at BANK_NAMES[8] gives 8. bankName must be
     * non-null because equals is called on it.
     */
    private static int indexOfBank(String bankName) {
        int index = -1;
        for (int i = 0; i < BANK_NAMES.length; i++) {
            if (bankName.equals(BANK_NAMES[i])) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * This is package-private so PayTypeClickListener can read it at tap time. It is null until
     * setData is called, and while it is null taps do nothing.
     */
    OnPayTypeSelectListener listener;
    /**
     * getView reassigns this on every call, so it only refers to the row currently being bound.
     */
    private ViewHolder holder;

    /**
     * This is the adapter's own copy of the accounts, and only setData changes its contents.
     */
    private List<PayAccount> items = new ArrayList<PayAccount>();

    /**
     * This is the mode number passed to setData. getItemViewType reads it to decide which
     * positions get the card-style layout.
     */
    private int payType;

    public PayTypeAdapter(Context mContext, boolean isCharge) {
        super();
        context = mContext;
        this.isCharge = isCharge;
        // All drawable ids are resolved once here by resource name, so getView only indexes the
        // arrays when it binds bank rows.
        defaultBankLogo = ResUtil.getDrawableId(context, "fentenix_default_bank_logo");
        defaultBankWatermark = ResUtil.getDrawableId(context, "fentenix_default_bank_watermark");
        blueBg = ResUtil.getDrawableId(context, "fentenix_blue_bg");
        bankLogos = new int[]{
                ResUtil.getDrawableId(context, "fentenix_pay_logo"),
                ResUtil.getDrawableId(context, "fentenix_bj_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_gs_bnak_logo"),
                ResUtil.getDrawableId(context, "fentenix_gd_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_gf_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_gzsy_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_hx_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_hf_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_js_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_jt_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_ms_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_ny_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_pf_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_sh_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_sf_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_xy_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_zs_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_zgrm_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_zg_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_zgyz_bank_logo"),
                ResUtil.getDrawableId(context, "fentenix_zx_bnak_logo")};
        bankWatermarks = new int[]{
                ResUtil.getDrawableId(context, "fentenix_pay_watermark"),
                ResUtil.getDrawableId(context, "fentenix_bj_bank_water_mark"),
                ResUtil.getDrawableId(context, "fentenix_gs_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_gd_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_gf_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_gzsy_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_hx_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_hf_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_js_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_jt_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_ms_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_ny_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_pf_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_sh_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_sf_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_xy_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_zs_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_zgrm_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_zg_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_zgyz_bank_watermark"),
                ResUtil.getDrawableId(context, "fentenix_zx_bank_watermark")};
        // Colours repeat across banks. Only the index alignment with BANK_NAMES decides which
        // entry a bank gets.
        backgrounds = new int[]{
                ResUtil.getDrawableId(context, "fentenix_orange_bg"),
                ResUtil.getDrawableId(context, "fentenix_red_bg"),
                ResUtil.getDrawableId(context, "fentenix_red_bg"),
                ResUtil.getDrawableId(context, "fentenix_purple_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_red_bg"),
                ResUtil.getDrawableId(context, "fentenix_red_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_green_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_blue_bg"),
                ResUtil.getDrawableId(context, "fentenix_red_bg"),
                ResUtil.getDrawableId(context, "fentenix_red_bg"),
                ResUtil.getDrawableId(context, "fentenix_red_bg"),
                ResUtil.getDrawableId(context, "fentenix_green_bg"),
                ResUtil.getDrawableId(context, "fentenix_red_bg")
        };
    }

    /**
     * A null list is ignored: the previous items, payType and listener stay and nothing is
     * refreshed. Otherwise the accounts are copied into items, so later changes to the caller's
     * list are not seen until the next setData, and notifyDataSetChanged makes the list view
     * rebind its rows.
     */
    public final void setData(List<PayAccount> accounts, int payType, OnPayTypeSelectListener listener) {
        if (null == accounts) {
            return;
        }
        Logger.log(payType + " " + accounts.size());
        this.listener = listener;
        this.payType = payType;
        items.clear();
        items.addAll(accounts);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its account across setData calls.
        return position;
    }

    /**
     * A "bank row" here is accountId 15 with a detail id. Mode 0 and mode 4 mark every bank row;
     * mode 1 marks only position 0; mode 2 marks a bank row only at position 0 or 1; mode 3 marks
     * position 0 and every bank row; any other mode marks nothing. For example, in mode 2 a bank
     * row at position 2 gets the normal layout (0).
     */
    @Override
    public int getItemViewType(int position) {
        // 1 for the special (card style) item view, 0 for the normal one
        boolean oneviewspecial = false;
        switch (payType) {
            case 3:
                oneviewspecial = position == 0;
                if (!oneviewspecial) {
                    oneviewspecial = items.get(position).accountId == 15 &&
                            items.get(position).hasDetailId();

                }
                break;
            case 2:
                oneviewspecial = 1 >= position;
                oneviewspecial = oneviewspecial && items.get(position).accountId == 15 &&
                        items.get(position).hasDetailId();
                break;
            case 1:
                oneviewspecial = position == 0;
                break;
            case 0:
                oneviewspecial = items.get(position).accountId == 15 &&
                        items.get(position).hasDetailId();
                break;
            // Case 4 runs on into default, which only breaks, so its result matches case 0.
            case 4:
                oneviewspecial = false;
                if (items.get(position).accountId == 15 &&
                        items.get(position).hasDetailId()) {
                    oneviewspecial = true;
                }
            default:
                break;
        }
        return oneviewspecial ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.log("getView...");
        // The type is computed before recycling because the list view only hands back a
        // convertView made for the same type. That is what lets the holder from the tag match the
        // layout being filled below.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();

            // Each layout fills only its own holder fields: type 0 leaves cardType, lastNo and
            // watermark null, and type 1 leaves attrIcon, recommend and illustration null. The
            // binding code below touches each of these fields only under its own type.
            switch (type) {
                case 0:
                    // The layout is inflated with a null parent, so no layout params from the list
                    // view are applied at inflation.
                    convertView = LayoutInflater.from(context).inflate(
                            ResUtil.getLayoutId(context,
                                    "aipay_pay_type_normal_item_v"), null);
                    // normal item views
                    holder.itemRoot = (RelativeLayout) convertView.findViewById(ResUtil.getId(
                            context, "rl_normal_item_aipay"));
                    holder.icon = (ImageView) convertView.findViewById(ResUtil.getId(
                            context, "iv_paytype_icon_aipay"));
                    holder.typeName = (TextView) convertView.findViewById(ResUtil.getId(
                            context, "tv_paytype_name_aipay"));
                    holder.attrIcon = (ImageView) convertView.findViewById(ResUtil.getId(
                            context, "iv_paytype_atrr_aipay"));
                    holder.recommend = (ImageView) convertView.findViewById(ResUtil.getId(
                            context, "iv_recmd_aipay"));
                    holder.illustration = (TextView) convertView.findViewById(ResUtil.getId(
                            context, "tv_illustration_aipay"));
                    holder.aibeiInfo = (LinearLayout) convertView
                            .findViewById(ResUtil.getId(context, "ll_aibei_info_aipay"));
                    holder.userName = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_name_aipay"));
                    holder.balance = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_balance_aipay"));
                    holder.balanceUnit = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_blance_unit_aipay"));
                    holder.price = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_price_aipay"));
                    holder.priceUnit = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_price_unit_aipay"));
                    holder.discount = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_discount_aipay"));
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            ResUtil.getLayoutId(context,
                                    "aipay_pay_type_special_item_v"), null);
                    // special item views
                    holder.itemRoot = (RelativeLayout) convertView.findViewById(ResUtil.getId(
                            context, "rl_special_item_aipay"));
                    holder.icon = (ImageView) convertView.findViewById(ResUtil.getId(
                            context, "iv_paytype_icon_aipay"));
                    holder.typeName = (TextView) convertView
                            .findViewById(ResUtil.getId(context, "tv_paytype_aipay"));
                    holder.cardType = (TextView) convertView
                            .findViewById(ResUtil.getId(context, "tv_cardtype_aipay"));
                    holder.aibeiInfo = (LinearLayout) convertView
                            .findViewById(ResUtil.getId(context, "ll_aibei_info_aipay"));
                    holder.userName = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_name_aipay"));
                    holder.balance = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_balance_aipay"));
                    holder.balanceUnit = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_blance_unit_aipay"));
                    holder.price = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_price_aipay"));
                    holder.priceUnit = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_price_unit_aipay"));
                    holder.lastNo = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_lastno_aipay"));
                    holder.discount = (TextView) convertView.findViewById(ResUtil.getId(context,
                            "tv_discount_aipay"));
                    holder.watermark = (ImageView) convertView.findViewById(ResUtil.getId(context,
                            "iv_watermark_aipay"));
                    break;
                default:
                    break;
            }

            // The holder is stored on the row, so a recycled row skips all the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position > items.size()) {
            return convertView;
        }

        PayAccount item = items.get(position);
        int id = item.getAccountId();
        switch (type) {
            case 0:
                // For normal rows each account id picks its icon and the extras it shows. The
                // branches set these visibilities every time because a recycled row keeps whatever
                // its previous item left.
                switch (id) {
                    case 15:// bank card
                        holder.aibeiInfo.setVisibility(View.GONE);
                        holder.attrIcon.setVisibility(View.GONE);
                        holder.recommend.setVisibility(View.VISIBLE);

                        holder.icon.setImageResource(ResUtil.getDrawableId(context, "aipay_bank"));
                        break;
                    case 22:
                        holder.aibeiInfo.setVisibility(View.GONE);
                        holder.attrIcon.setVisibility(View.GONE);
                        holder.recommend.setVisibility(View.GONE);

                        holder.icon.setImageResource(ResUtil.getDrawableId(context, "aipay_bank"));
                        break;
                    case 8:
                        holder.aibeiInfo.setVisibility(View.GONE);
                        holder.attrIcon.setVisibility(View.GONE);
                        holder.recommend.setVisibility(View.GONE);

                        holder.icon.setImageResource(ResUtil.getDrawableId(context, "aipay_dianka"));
                        break;
                    case 2:// cellphone
                        holder.aibeiInfo.setVisibility(View.GONE);
                        holder.attrIcon.setVisibility(View.GONE);

                        holder.recommend.setVisibility(View.GONE);

                        holder.icon.setImageResource(ResUtil.getDrawableId(context, "aipay_cellphone"));
                        break;
                    case 1:// Alipay
                    case 20:
                        holder.aibeiInfo.setVisibility(View.GONE);
                        holder.attrIcon.setVisibility(View.VISIBLE);

                        holder.recommend.setVisibility(View.GONE);

                        holder.icon.setImageResource(ResUtil.getDrawableId(context, "aipay_alipay"));
                        holder.attrIcon.setImageResource(ResUtil.getDrawableId(context, "aipay_ali_fast"));

                        break;
                    case 9:// Tencent
                        holder.aibeiInfo.setVisibility(View.GONE);
                        holder.attrIcon.setVisibility(View.GONE);
                        holder.recommend.setVisibility(View.GONE);

                        holder.icon.setImageResource(ResUtil.getDrawableId(context, "aipay_tenxun"));
                        break;
                    case 21:
                        holder.aibeiInfo.setVisibility(View.GONE);
                        holder.attrIcon.setVisibility(View.GONE);
                        holder.recommend.setVisibility(View.GONE);

                        holder.icon.setImageResource(ResUtil.getDrawableId(context, "aipay_tenxun"));
                        break;
                    case 7:// aibei account
                        holder.attrIcon.setVisibility(View.GONE);
                        holder.recommend.setVisibility(View.GONE);
                        holder.illustration.setVisibility(View.GONE);

                        holder.icon.setImageResource(ResUtil.getDrawableId(context, "aipay_aibei"));
                        break;
                    default:
                        break;
                }
                // Every normal row except account 7 shows the text looked up by account id in
                // PayAccount.descriptions. Account 7 shows its balance block instead.
                if (7 != id) {
                    holder.illustration.setVisibility(View.VISIBLE);
                    holder.illustration.setText(PayAccount.descriptions.get(id));
                } else {
                    holder.illustration.setVisibility(View.GONE);
                }
                break;
            case 1:
                switch (id) {
                    // For a card-style bank row the detail id is split on single spaces. The first
                    // token becomes both the bank name shown and the lookup key, and the second
                    // token, if any, becomes the card type; otherwise a fixed default label is
                    // used. For example, a first token equal to BANK_NAMES[2] gets background,
                    // watermark and logo entry 2, while an unknown first token gets the blue
                    // background and the default watermark and logo.
                    case 15:
                        String detailId = item.getDetailId();

                        holder.aibeiInfo.setVisibility(View.GONE);
                        holder.lastNo.setVisibility(View.VISIBLE);
                        holder.typeName.setText(item.getDetailId());
                        // Only the tail from getDetailTail is shown, after three masked groups.
                        holder.lastNo.setText("**** **** **** " + item.getDetailTail());

                        String[] strs = detailId.split(" ");
                        holder.typeName.setText(strs[0]);
                        holder.cardType.setText(strs.length > 1 ? strs[1] : "信用卡");
                        int index = indexOfBank(strs[0]);
                        if (index == -1) {
                            holder.itemRoot.setBackgroundResource(blueBg);
                            holder.watermark.setBackgroundResource(defaultBankWatermark);
                            holder.icon.setImageResource(defaultBankLogo);
                        } else {
                            holder.itemRoot.setBackgroundResource(backgrounds[index]);
                            holder.watermark.setBackgroundResource(bankWatermarks[index]);
                            holder.icon.setImageResource(bankLogos[index]);
                        }
                        break;
                    case 7:
                        // In the card layout, account 7 uses a selector background and hides the
                        // card-number line that a recycled bank row may still show.
                        holder.itemRoot.setBackgroundResource(
                                ResUtil.getDrawableId(context, "aipay_aibei_item_bg_selector"));
                        holder.icon.setImageResource(
                                ResUtil.getDrawableId(context, "aipay_spcial_aibei"));
                        holder.lastNo.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // A card-style bank row keeps the bank name set above, and every other row shows the
        // account's desc.
        if (!(15 == id && type == 1)) {
            holder.typeName.setText(item.desc);
        }

        // aibei account
        if (7 == id) {
            // Account 7 shows its balance block in either layout. This also undoes a GONE that
            // another account set on this row before it was recycled.
            holder.aibeiInfo.setVisibility(View.VISIBLE);
            final IpayAccountApi api = IpayAccountApi.getInstance();

            if (TextUtils.isEmpty(api.mUserName)) {
                holder.userName.setVisibility(View.GONE);
            } else {
                holder.userName.setVisibility(View.VISIBLE);
                holder.userName.setText(AmountFormatter.formatName(api.mUserName));
            }

            // Balance and price are divided by 10 for display; for example, a stored 125 shows as
            // 12.5. Dividing by 10 always terminates, so BigDecimal.divide without a rounding mode
            // does not throw here.
            holder.balance.setText(new BigDecimal(api.mBalance).divide(new BigDecimal(10)).toString());
            // The price shown is the value PayManager.computeDiscountedAmount returns for this
            // item and the price from the application's pricing response, scaled the same way as
            // the balance.
            holder.price.setText(new BigDecimal(PayManager.computeDiscountedAmount(item, MyApplication.getInstance().mPricingMessageResponse.getPrice())
            ).divide(new BigDecimal(10)).toString());
            PreferenceStore store = new PreferenceStore(context);

            // The unit label is read from stored preferences with a fixed fallback. It is prefixed
            // with a space to keep it apart from the number.
            holder.balanceUnit.setText(" " + store.getString("yingyongdou_unit", "币"));
            holder.priceUnit.setText(" " + store.getString("yingyongdou_unit", "币"));

            // In the card-style layout, account 7 replaces the desc set above with the aipay_pay
            // string.
            if (type == 1) {
                holder.typeName.setText(ResUtil.getString(context, "aipay_pay"));
            }

        } else {
            // Other accounts hide only the user name here. For them, aibeiInfo visibility comes
            // from the per-account branches above.
            holder.userName.setVisibility(View.GONE);
        }

        // Discount values outside 1 to 99 hide the label. Inside that range, values below 10 show
        // as a decimal (5 gives 0.5折), multiples of 10 drop the zero (80 gives 8折), and anything
        // else shows as is (85 gives 85折).
        if (item.discount > 0 && item.discount < 100) {
            holder.discount.setVisibility(View.VISIBLE);
            if (item.discount < 10) {
                holder.discount.setText("0." + item.discount + "折");
            } else if (item.discount % 10 == 0) {
                holder.discount.setText(item.discount / 10 + "折");
            } else {
                holder.discount.setText(item.discount + "折");
            }
        } else {
            holder.discount.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, so it carries the item now at this position and
        // not the item a recycled row showed before.
        holder.itemRoot.setOnClickListener(new PayTypeClickListener(this, item));

        return convertView;
    }

    /**
     * Holds the child views found for one row. Which fields are filled depends on the layout type
     * the row was inflated for.
     */
    public final class ViewHolder {
        public RelativeLayout itemRoot;
        public TextView typeName;

        public TextView cardType;
        public TextView lastNo;

        public ImageView icon;
        public ImageView attrIcon;
        public ImageView recommend;
        public ImageView watermark;
        public TextView illustration;
        public LinearLayout aibeiInfo;
        public TextView userName;
        public TextView balance;
        public TextView balanceUnit;
        public TextView price;
        public TextView priceUnit;
        public TextView discount;
    }
}
