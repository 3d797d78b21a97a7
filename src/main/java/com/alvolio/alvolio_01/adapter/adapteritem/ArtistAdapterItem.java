/*
 * Fills one star-management row. bindViews looks up the row's views and keeps their Context, so it
 * must run before handleData, which uses both. handleData shows an AgentStar.AgentStarItem and
 * sets three click handlers. Edit opens StartPostActivity and view-details opens PersonActivity
 * directly from here. Delete is passed on to the optional ViewActionListener, so the owner of the
 * list decides what removal means.
 */
package com.alvolio.alvolio_01.adapter.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.my.StartPostActivity;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.listener.ViewActionListener;
import com.alvolio.alvolio_01.view.MyAlertDialog;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.lang.reflect.Type;

/**
 * 明星管理item
 */
public class ArtistAdapterItem implements AdapterItem<AgentStar.AgentStarItem> {
    RoundImageView rIVHead;
    TextView tvName, tvSchedule, tvSpeciality;
    ImageView ivEdit, ivDel;
    TextView viewData;
    private Context mContext;
    private HttpUtils httpUtils;
    /**
     * Dialog field; the shown code never assigns it, so it stays null here.
     */
    private MyAlertDialog myAlertDialog;//公用的弹出框
    /**
     * Receives delete taps; when it is null, the delete icon does nothing.
     */
    private ViewActionListener listener;

    public ViewActionListener getListener() {
        return listener;
    }

    public void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_agent_star2;
    }

    @Override
    public void bindViews(View view) {
        // The Context is taken from the row view so that Glide and the click handlers can start
        // activities from the same screen.
        mContext = view.getContext();
        rIVHead = (RoundImageView) view.findViewById(R.id.photo_view);
        tvName = (TextView) view.findViewById(R.id.name_text);
        tvSchedule = (TextView) view.findViewById(R.id.schedule_text);
        tvSpeciality = (TextView) view.findViewById(R.id.speciality_text);
        ivEdit = (ImageView) view.findViewById(R.id.editImg);
        ivDel = (ImageView) view.findViewById(R.id.deleteImg);
        viewData = (TextView) view.findViewById(R.id.view_data);
        httpUtils = new HttpUtils(4000);
    }

    @Override
    public Type getDataType() {
        return null;
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final AgentStar.AgentStarItem data, final int position) {
        // Glide loads the image path asynchronously into the round head view, so a recycled row
        // gets the new item's picture.
        Glide.with(mContext).load(data._Img_Path).into(rIVHead);


        tvName.setText(data._CName);

        // Each end of the range is cut by getDateString; an empty or null time becomes an empty
        // string, so the label can read "档期： - ".
        String scheduleDate = "档期：" + getDateString(data._ScheduleStartTime) + " - "
                + getDateString(data._ScheduleEndTime);
        tvSchedule.setText(scheduleDate);

        // An empty speciality shows a dash instead of a blank.
        if (!data._Speciality.isEmpty()) {
            tvSpeciality.setText("特长：" + data._Speciality);
        } else {
            tvSpeciality.setText("特长：-");
        }
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 编辑明星
                StartPostActivity.start(mContext, 1, data);
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item and its row position are passed so the listener can delete it and
                // remove that row.
                if (listener != null) listener.onAction(data, position);//删除明星
            }
        });
        viewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The person id and name travel as the "personid" and "personname" extras for
                // PersonActivity to read.
                Intent intent = new Intent(mContext, PersonActivity.class);
                intent.putExtra("personid", data._personid);
                intent.putExtra("personname", data._CName);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Keeps the part before the first space and turns slashes into dots, so the time of day is
     * dropped.
     */
    private String getDateString(String date) {
        if (TextUtils.isEmpty(date)) return "";
        // A non-empty string must contain a space; without one, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        String dateString = date.substring(0, date.indexOf(' '));
        return dateString.replace("/", ".");
    }

}
