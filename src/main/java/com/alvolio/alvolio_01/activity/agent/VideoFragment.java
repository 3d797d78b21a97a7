/*
 * Shows an agency's videos as a one-column list and lets the viewer delete them when the agency is
 * their own. newInstance stores the agency item in the arguments. initData reads it back, compares
 * its agency id with the id saved in shared preferences to set hasManagePermissions, and then
 * fetches the list into AgentVideoAdapter. Tapping a row opens VideoPlayerActivity. With manage
 * permission only, a long press asks for confirmation, sends a delete request and, on a success
 * reply, drops the item from the adapter without reloading.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.bean.AgentVideo;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;

import java.util.ArrayList;

import m.framework.utils.Utils;

/**
 * 视频Fragment
 */
public class VideoFragment extends BaseFragment {

    /**
     * Agency whose videos are listed, read from the arguments in initData; when it is null, no
     * list is requested.
     */
    private AgentCompany.AgentCompanyItem mAgentCompanyItem;

    /**
     * Agency id of the current user as stored in shared preferences, or null when none is stored.
     */
    private String mAgencyId;
    /**
     * True only when the shown agency is the user's own; onBindViewHolder reads it to decide
     * whether rows get the delete long press.
     */
    private boolean hasManagePermissions = false;

    /**
     * Puts the item under the "agentCompanyItem" key, which initData reads back, so both keys must
     * stay the same.
     */
    public static VideoFragment newInstance(AgentCompany.AgentCompanyItem agentCompanyItem) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("agentCompanyItem", agentCompanyItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in initView and used later by the load and delete callbacks, so those rely on the
     * view having been built first.
     */
    private AgentVideoAdapter mAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        // 控件初始化
        View rootView = inflater.inflate(R.layout.fragment_recycler_view, null);

         // 设置RecyclerView
         RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
         // A span count of 1 makes the grid a single column.
         GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
         recyclerView.setLayoutManager(layoutManager);
         // Adds 1 dp of spacing between rows, converted to pixels for the current screen.
         recyclerView.addItemDecoration(new RecyclerItemDecoration(Utils.dipToPx(mActivity, 1), 1));

         // 设置Adapter
         mAdapter = new AgentVideoAdapter();
         recyclerView.setAdapter(mAdapter);

        // 返回控件
        return rootView;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData(Bundle bundle) {
        mAgentCompanyItem = getArguments().getParcelable("agentCompanyItem");
        mAgencyId = SharedPreferencesUtil.getStringData(getContext(), "agencyId", null);

        // Permission is set before loading, so every row bound later sees the final value. For
        // example, with no stored id, equals(null) is false and deletion stays off.
        if (mAgentCompanyItem != null && mAgentCompanyItem._Agencyid.equals(mAgencyId)) {
            hasManagePermissions = true;
        } else {
            hasManagePermissions = false;
        }

        if (mAgentCompanyItem != null) {
            loadFirstData();
        }
    }

    public void loadFirstData() {
        // Builds the list request from the endpoint, the agency id as the agencyId parameter and
        // the auth parameters.
        String url = UrlContansts.AGENCY_VIDEO_LIST + "&agencyId=" + mAgentCompanyItem._Agencyid + AlvoLioApplication.getAuthParams(null);
        String url1 = url + AlvoLioApplication.getAuthParams(null);
        getDataFirstForGet(url1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                codeError(responseInfo.result);
                AgentVideo videoListBean = GsonUtils.jsonToBean(responseInfo.result, AgentVideo.class);
                // Only a parsed reply with Code 200 replaces the list. A failed parse or any other
                // code leaves it unchanged, and onFailure is empty, so network errors show no
                // message.
                if (videoListBean != null && videoListBean.Code == 200) {
                    mAdapter.setItemList(videoListBean.Data);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Only the positive button leads to removeVideo; the negative button just closes the dialog.
     */
    private void showRemoveVideoConfirmDialog(final AgentVideo.AgentVideoItem agentVideoItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("确定删除此视频");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                removeVideo(agentVideoItem);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create();
        builder.show();
    }

    private void removeVideo(final AgentVideo.AgentVideoItem agentVideoItem) {
        // The client has a connection timeout of 4000 ms. Both cache expiries are set to 0 so that
        // the delete GET is not answered from the xUtils response cache, which could report
        // success without reaching the server.
        HttpUtils httpUtils = new HttpUtils(4000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);

        // The video id is appended straight after REMOVTE_VIDEO, so that constant must end where
        // the id belongs.
        String url = UrlContansts.REMOVTE_VIDEO + agentVideoItem._Videoid + AlvoLioApplication.getAuthParams(null);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Result result = GsonUtils.jsonToBean(responseInfo.result, Result.class);

                        if (result != null) {
                            // Either Code 200 or a Success text of "True" in any letter case
                            // counts as success; otherwise the server's Msg is shown. If parsing
                            // yields null, nothing is shown.
                            if (result.Code == 200 || "True".equalsIgnoreCase(result.Success)) {
                                ToastUtils.show(mActivity, "删除成功");
                                // Removes the item locally instead of reloading, so the list
                                // matches the server only if the delete really happened.
                                mAdapter.removeItem(agentVideoItem);
                            } else {
                                ToastUtils.show(mActivity, result.Msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(mActivity, "删除失败");
                    }
                });
    }

    /**
     * Holds the video items for the list and binds each item to a row showing its cover and title.
     */
    public class AgentVideoAdapter extends RecyclerView.Adapter<AgentVideoAdapter.ViewHolder> {

        // 数据源
        private ArrayList<AgentVideo.AgentVideoItem> mValues = new ArrayList<>();

        ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
            @Override
            public void loadImage(Bitmap bitmap, String imageUrl) {
                notifyDataSetChanged();
            }
        };

        /**
         * Keeps the given list itself rather than a copy and redraws every row.
         */
        public void setItemList(ArrayList<AgentVideo.AgentVideoItem> list) {
            mValues = list;
            notifyDataSetChanged();
        }

        public void removeItem(AgentVideo.AgentVideoItem agentVideoItem) {
            if (mValues != null) {
                // ArrayList.remove(Object) drops the first element equal to the argument and does
                // nothing when none matches.
                mValues.remove(agentVideoItem);
                notifyDataSetChanged();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_agent_video, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final AgentVideo.AgentVideoItem agentVideoItem = mValues.get(position);

            // The cover is loaded with Glide from _Url only when that string is non-empty.
            if (!TextUtils.isEmpty(agentVideoItem._Url)) {
                Glide.with(getContext()).load(agentVideoItem._Url).into(holder.mCoverView);
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the whole item, which the player reads for its URL and title.
                    VideoPlayerActivity.start(getActivity(), agentVideoItem);
                }
            });

            holder.mNameTextView.setText(agentVideoItem._Title);

            // Returning true consumes the long press, so releasing the finger does not also open
            // the player.
            if (hasManagePermissions) {
                holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showRemoveVideoConfirmDialog(agentVideoItem);
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mValues == null ? 0 : mValues.size();
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding does not search
         * the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView mCoverView;
            public final ImageView mPlayView;
            public final TextView mNameTextView;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mCoverView = (ImageView) view.findViewById(R.id.cover_view);
                mPlayView = (ImageView) view.findViewById(R.id.play_view);
                mNameTextView = (TextView) view.findViewById(R.id.name_text);
            }
        }
    }
}
