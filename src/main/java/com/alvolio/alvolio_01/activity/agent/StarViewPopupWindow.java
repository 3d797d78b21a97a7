/*
 * Shows a star's details as a full-screen popup with one text row per filled-in field. The
 * constructor inflates the layout, dims the host activity's window to 0.4 alpha, and sets a
 * dismiss listener that restores full alpha. The caller then calls updateUI, which clears the row
 * container and adds a row for each field that is non-empty and not a placeholder value. The
 * confirm text dismisses the popup.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.utils.TimeUtils;
import com.alvolio.alvolio_01.utils.WindowBackgroundAlphaUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 明星资料弹窗
 */

public class StarViewPopupWindow extends PopupWindow {
    /**
     * Container that updateUI clears and refills with one TextView per shown field.
     */
    private final LinearLayout mItemGroup;
    private View mView;
    WebView wv_introduce;
    TextView tv_sure;
    public StarViewPopupWindow(final Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.dialog_star_view, null);
        mItemGroup = (LinearLayout) mView.findViewById(R.id.item_group);
        tv_sure = (TextView) mView.findViewById(R.id.tv_sure);
        // The dimming starts at construction, and onDismiss below undoes it.
        WindowBackgroundAlphaUtils.backgroundAlpha(context, 0.4f);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        //pw宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //pw高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //pw是否获得焦点
        setFocusable(true);
        // Translucent black background behind the full-screen content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowBackgroundAlphaUtils.backgroundAlpha(context, 1f);
            }
        });
    }

    public void updateUI(AgentStar.AgentStarItem item) {
        if (item == null) {
            return;
        }
        // Clearing first means repeated calls replace the rows instead of adding duplicates.
        mItemGroup.removeAllViews();
        if (!TextUtils.isEmpty(item._CName)) {
            mItemGroup.addView(createItemView(mItemGroup, item._CName));
        }
        // A gender equal to the label text itself is treated as unset.
        if (!TextUtils.isEmpty(item._Gender) && !"性别".equals(item._Gender)) {
            mItemGroup.addView(createItemView(mItemGroup, "性别：" + item._Gender));
        }
        if (!TextUtils.isEmpty(item._Birthday)) {
            // Only the year is shown; "1990/03/15 00:00:00" gives "生日：1990", and years of 1900 or
            // earlier are left out. Any failure while formatting or parsing the year is caught,
            // and then no row is added.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            Date date = TimeUtils.string2Date(item._Birthday, sdf);
            try {
                String year = TimeUtils.date2String(date, new SimpleDateFormat("yyyy", Locale.CHINA));
                if (Integer.valueOf(year) > 1900) {
                    mItemGroup.addView(createItemView(mItemGroup, "生日：" + year));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Placeholder values are skipped: a height of "0" and a weight of "无".
        if (!TextUtils.isEmpty(item._Height) && !"0".equals(item._Height)) {
            mItemGroup.addView(createItemView(mItemGroup, "身高：" + item._Height));
        }
        if (!TextUtils.isEmpty(item._weight) && !"无".equals(item._weight)) {
            mItemGroup.addView(createItemView(mItemGroup, "体重：" + item._weight));
        }
        // The row is added if either schedule date is set, but its text depends on the rule in
        // getScheduleTimeString.
        if (!TextUtils.isEmpty(item._ScheduleStartTime) || !TextUtils.isEmpty(item._ScheduleEndTime)) {
            String scheduleStr = getScheduleTimeString(item._ScheduleStartTime, item._ScheduleEndTime);
            mItemGroup.addView(createItemView(mItemGroup, scheduleStr));
        }
        if (!TextUtils.isEmpty(item._Representative)) {
            mItemGroup.addView(createItemView(mItemGroup, "代表作：" + item._Representative));
        }
        if (!TextUtils.isEmpty(item._Potential)) {
            mItemGroup.addView(createItemView(mItemGroup, "潜力作：" + item._Potential));
        }
        if (!TextUtils.isEmpty(item._Speciality)) {
            mItemGroup.addView(createItemView(mItemGroup, "特长：" + item._Speciality));
        }
        if (!TextUtils.isEmpty(item._Intention)) {
            mItemGroup.addView(createItemView(mItemGroup, "角色意向：" + item._Intention));
        }
        if (!TextUtils.isEmpty(item._Expert)) {
            mItemGroup.addView(createItemView(mItemGroup, "擅长角色：" + item._Expert));
        }
    }
    private View createItemView(LinearLayout parent, String value) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(16);
        textView.setTextColor(0xfff2f2f2);
        textView.setText(value);
        return textView;
    }
    /**
     * Unlike the row label in StarFragment, this version shows dates only when both ends are
     * present, cut at the first space with slashes turned into dots. If either end is missing, the
     * text is just "档期： - ".
     */
    private String getScheduleTimeString(String scheduleStartTime, String scheduleEndTime) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("档期：");
        if (!TextUtils.isEmpty(scheduleStartTime) && !TextUtils.isEmpty(scheduleEndTime)) {
            stringBuilder.append(scheduleStartTime.substring(0, scheduleStartTime.indexOf(' ')).replace("/", "."));

            stringBuilder.append(" - ");
            stringBuilder.append(scheduleEndTime.substring(0, scheduleEndTime.indexOf(' ')).replace("/", "."));
        } else {
            stringBuilder.append(" - ");
        }
        return stringBuilder.toString();
    }

}
