/*
 * Binds agent-star items for a BaseQuickAdapter list. Glide loads each photo, and each row gets a
 * name, a schedule range built from the start and end times, and a speciality line with a
 * string-resource fallback. The view-data control is shown only when the item has a personid.
 * Clicks on view_data and private_message_text go to the adapter's child-click listener through
 * addOnClickListener, and the delete and edit icons are always hidden here.
 */
package com.alvolio.alvolio_01.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.utils.StringUtils;

import java.util.List;

public class StarsAdapter extends BaseQuickAdapter<AgentStar.AgentStarItem,BaseViewHolder> {

    public StarsAdapter(int layoutResId, @Nullable List<AgentStar.AgentStarItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,AgentStar.AgentStarItem item) {
        // Glide shows ic_launcher until the photo loads, and loads it into the photo_view child.
        Glide.with(mContext)
                .load(item._Img_Path)
                .placeholder(R.drawable.ic_launcher)
                .into((ImageView) helper.getView(R.id.photo_view));
        helper.setText(R.id.name_text, item._CName);
        helper.setText(R.id.schedule_text, getScheduleTimeString(item._ScheduleStartTime, item._ScheduleEndTime));
        // Registers both children for the adapter's child-click callback, so the owner tells them
        // apart by view id.
        helper.addOnClickListener(R.id.view_data);
        helper.addOnClickListener(R.id.private_message_text);
        //该界面不删除
        helper.setVisible(R.id.deleteImg,false);
        helper.setVisible(R.id.editImg,false);
        //特长 设置
        if (StringUtils.isNotEmpty(item._Speciality)){
            helper.setText(R.id.speciality_text,"特长："+item._Speciality);
        }else {
            helper.setText(R.id.speciality_text,mContext.getResources().getString(R.string.speciality_empty));
        }
        if (StringUtils.isNotEmpty(item._Speciality)){
            helper.setText(R.id.speciality_text,"特长："+item._Speciality);
        }else {
            helper.setText(R.id.speciality_text,mContext.getResources().getString(R.string.speciality_empty));
        }
        //查看详情显示情况
        if (StringUtils.isNotEmpty(item._personid)){
            helper.setVisible(R.id.view_data, true);
        }else {
            helper.setVisible(R.id.view_data, false);
        }

    }

    /**
     * Keeps the part of each time before its first space and turns slashes into dots. For example,
     * a start of "1/2/3 08:00" and an end of "4/5/6 20:00" give "档期：1.2.3-4.5.6". An empty or null
     * side is left blank, as in "档期：-4.5.6". A non-empty time must contain a space, because
     * indexOf returns -1 otherwise and substring throws.
     */
    private String getScheduleTimeString(String scheduleStartTime, String scheduleEndTime) {
        StringBuilder sb = new StringBuilder("");
        sb.append("档期：");
        if (!TextUtils.isEmpty(scheduleStartTime)) {
            sb.append(scheduleStartTime.substring(0, scheduleStartTime.indexOf(' ')).replace("/", "."));
        }
        sb.append("-");
        if (!TextUtils.isEmpty(scheduleEndTime)) {
            sb.append(scheduleEndTime.substring(0, scheduleEndTime.indexOf(' ')).replace("/", "."));
        }
        return sb.toString();
    }
}
