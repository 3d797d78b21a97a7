/*
 * Lists the stars of one agency in a RecyclerView, using the company item passed through
 * newInstance in the fragment arguments. initData reads that item, compares its agency id with the
 * "agencyId" stored in shared preferences to set hasManagePermissions, and then loads the star
 * list with a GET request. The response goes into AgentStarAdapter, which binds each row's avatar,
 * name, schedule and speciality. Tapping a row opens a StarViewPopupWindow with the star's
 * details, and the "view data" text opens PersonActivity. mAdapter is created in initView and used
 * by the request callback, so initView has to run before the response arrives.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.StringUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

/**
 * 明星
 */
public class StarFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private AgentCompany.AgentCompanyItem mAgentCompanyItem;
    /**
     * Agency id read from shared preferences, or null when none is stored.
     */
    private String mAgencyId; // 经纪人公司原有id
    private AgentStarAdapter mAdapter;
    /**
     * True only when the shown company is the same agency as the stored id; it controls whether
     * rows get a long-click listener.
     */
    private boolean hasManagePermissions = false;

    public static StarFragment newInstance(AgentCompany.AgentCompanyItem agentCompanyItem) {
        StarFragment fragment = new StarFragment();
        Bundle bundle = new Bundle();
        // The item travels as a Parcelable in the arguments, so it is still available when the
        // fragment is recreated from its arguments.
        bundle.putParcelable("agentCompanyItem", agentCompanyItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mAdapter = new AgentStarAdapter();
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAgentCompanyItem = getArguments().getParcelable("agentCompanyItem");
        mAgencyId = SharedPreferencesUtil.getStringData(getContext(), "agencyId", null);
        // With no stored agencyId, mAgencyId is null and equals returns false, so no manage
        // permission is granted.
        hasManagePermissions = mAgentCompanyItem != null && mAgentCompanyItem._Agencyid.equals(mAgencyId);
        // Without a company item there is no agency id to query, so no request is made and the
        // list stays empty.
        if (mAgentCompanyItem != null) {
            loadFirstData();
        }
    }

    private void loadFirstData() {
        String url = UrlContansts.AGENCY_STAR_LIST + "&agencyId="+ mAgentCompanyItem._Agencyid + AlvoLioApplication.getAuthParams(null);
        getDataFirstForGet(url+ AlvoLioApplication.getAuthParams(null), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                codeError(responseInfo.result);
                AgentStar item = GsonUtils.jsonToBean(responseInfo.result, AgentStar.class);
                // An unparsable body or a Code other than 200 leaves the current list unchanged,
                // and onFailure does nothing, so errors only show as an unchanged list.
                if (item == null || item.Code != 200) {
                } else {
                    mAdapter.setItemList(item.Data);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Builds the schedule label from the date part before the first space, with slashes turned
     * into dots. For example, "2016/05/01 00:00:00" and "2016/06/30 00:00:00" give "档期：2016.05.01
     * - 2016.06.30". An empty side is left out, so a missing end date gives "档期：2016.05.01 - ".
     */
    private String getScheduleTimeString(String scheduleStartTime, String scheduleEndTime) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("档期：");
        if (!TextUtils.isEmpty(scheduleStartTime)) {
            stringBuilder.append(scheduleStartTime.substring(0, scheduleStartTime.indexOf(' ')).replace("/", "."));
        }
        stringBuilder.append(" - ");
        if (!TextUtils.isEmpty(scheduleEndTime)) {
            stringBuilder.append(scheduleEndTime.substring(0, scheduleEndTime.indexOf(' ')).replace("/", "."));
        }
        return stringBuilder.toString();
    }


    public class AgentStarAdapter extends RecyclerView.Adapter<AgentStarAdapter.ViewHolder> {
        /**
         * Starts as an empty list so getItemCount works before the first response arrives.
         */
        private ArrayList<AgentStar.AgentStarItem> mValues = new ArrayList<>();

        public void setItemList(ArrayList<AgentStar.AgentStarItem> value) {
            // Keeps the caller's list reference, which may be null; getItemCount then reports 0.
            mValues = value;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_agent_star, parent, false);
            return new ViewHolder(view);
        }
        /**
         * Shared by all rows: when ImageUtil reports a loaded bitmap, every row is rebound, and
         * each bind calls loadImageDefault again for its photo.
         */
        ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
            @Override
            public void loadImage(Bitmap bitmap, String filePath) {
                notifyDataSetChanged();
            }
        };


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final AgentStar.AgentStarItem agentStarItem = mValues.get(position);
            if (!TextUtils.isEmpty(agentStarItem._Img_Path)) {
                // If a bitmap comes back it is shown at once; otherwise the launcher icon stays
                // until the callback triggers a rebind.
                Bitmap defaultBitmap = ImageUtil.loadImageDefault(mActivity, mActivity.getExternalFilesDir(null), EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(agentStarItem._Img_Path),
                        callback, false);
                if (defaultBitmap != null) {
                    holder.mPhotoView.setImageBitmap(defaultBitmap);
                } else {
                    holder.mPhotoView.setImageResource(R.drawable.ic_launcher);
                }
            } else {
                holder.mPhotoView.setImageResource(R.drawable.ic_launcher);
            }
            holder.mNameTextView.setText(agentStarItem._CName);
            String timeStr = getScheduleTimeString(agentStarItem._ScheduleStartTime, agentStarItem._ScheduleEndTime);
            holder.mScheduleTextView.setText(timeStr);
            // Listeners are set on every bind because holders are recycled, and each click must
            // capture the item currently bound to the holder.
            holder.mViewDataTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PersonActivity.class);
                    intent.putExtra("personid", agentStarItem._personid);
                    intent.putExtra("personname", agentStarItem._CName);
                    mActivity.startActivity(intent);
                }
            });
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built for every tap and shown before updateUI fills in its
                    // rows.
                    StarViewPopupWindow popupWindow = new StarViewPopupWindow(getActivity());
                    popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
                    popupWindow.updateUI(agentStarItem);
                }
            });
            // Only agency owners get the long-click listener; returning false leaves the long
            // press unconsumed.
            if (hasManagePermissions) {
                holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
            // The explicit empty text clears a recycled holder, so a star without a speciality
            // does not show the previous row's value.
            if (StringUtils.isNotEmpty(agentStarItem._Speciality)) {
                holder.specialityText.setText(agentStarItem._Speciality);
            }else {
                holder.specialityText.setText("");
            }

        }

        @Override
        public int getItemCount() {
            return mValues == null ? 0 : mValues.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final RoundImageView mPhotoView;   // 头像
            public final TextView mNameTextView;      // 名字
            public final TextView mScheduleTextView;  // 档期
            public final TextView specialityText;     // 特长
            public TextView mViewDataTextView;        // 查看资料
            public ImageView deleteImg;
            public ImageView editImg;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mPhotoView = (RoundImageView) view.findViewById(R.id.photo_view);
                mNameTextView = (TextView) view.findViewById(R.id.name_text);
                mScheduleTextView = (TextView) view.findViewById(R.id.schedule_text);
                mViewDataTextView = (TextView) view.findViewById(R.id.view_data);
                deleteImg = (ImageView) view.findViewById(R.id.deleteImg);
                editImg = (ImageView) view.findViewById(R.id.editImg);
                // The delete and edit icons are hidden for every row this adapter creates.
                deleteImg.setVisibility(View.GONE);
                editImg.setVisibility(View.GONE);
                specialityText = (TextView) view.findViewById(R.id.speciality_text);
            }
        }

    }

}
