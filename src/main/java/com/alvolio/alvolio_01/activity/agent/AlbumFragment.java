/*
 * Shows an agency's albums in a three-column grid and, when the signed-in agency owns them, lets
 * the user delete one by long press. newInstance stores the company item in the arguments;
 * initData reads it back, compares its agency id with the one saved in shared preferences to set
 * hasManagePermissions, and then calls loadFirstData. The album list request fills
 * AgentAlbumAdapter, whose rows open AlbumPhotoListActivity on tap. A confirmed long press goes
 * through showRemoveAlbumConfirmDialog to removeAlbum, which sends the delete request and on
 * success drops the row from the adapter.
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.AgentAlbum;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;

import java.util.ArrayList;

import m.framework.utils.Utils;

public class AlbumFragment extends BaseFragment {

    /**
     * Set from the arguments in initData; when it is null, loadFirstData is skipped and the grid
     * stays empty.
     */
    private AgentCompany.AgentCompanyItem mAgentCompanyItem;
    /**
     * Agency id of the current user as saved under "agencyId" in shared preferences, or null when
     * none is stored.
     */
    private String mAgencyId;
    /**
     * True only when the album owner's agency id equals mAgencyId; it decides whether rows get a
     * long-press delete handler.
     */
    private boolean hasManagePermissions = false;
    /**
     * Created in initView; the callbacks in loadFirstData and removeAlbum reach the list through
     * this field.
     */
    private AgentAlbumAdapter mAdapter;

    /**
     * The key "agentCompanyItem" must match the one initData reads back with getParcelable.
     */
    public static AlbumFragment newInstance(AgentCompany.AgentCompanyItem item) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("agentCompanyItem", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater mInflater) {
        View view = mInflater.inflate(R.layout.fragment_recycler_view, null);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecyclerItemDecoration(Utils.dipToPx(mActivity,20), 3));
        mAdapter = new AgentAlbumAdapter();
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initData(Bundle bundle) {
        mAgentCompanyItem = getArguments().getParcelable("agentCompanyItem");
        mAgencyId = SharedPreferencesUtil.getStringData(getContext(), "agencyId", null);
        // Example: a stored id "A7" and an item _Agencyid of "A7" give true; a stored null gives
        // false, since equals on a non-null string with a null argument returns false.
        hasManagePermissions = mAgentCompanyItem != null && mAgentCompanyItem._Agencyid.equals(mAgencyId);
        if (mAgentCompanyItem != null) {
            loadFirstData();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
    }

    public void loadFirstData() {
        // The request selects albums by the company item's _Agencyid and carries the auth
        // parameters from AlvoLioApplication.
        String url = UrlContansts.AGENCY_ALBUM_LIST + "&agencyId=" + mAgentCompanyItem._Agencyid + AlvoLioApplication.getAuthParams(null);
        getDataFirstForGet(url + AlvoLioApplication.getAuthParams(null), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw body goes to codeError before parsing; the list is replaced only when
                // parsing yields a bean whose Code is 200, so any other reply leaves the grid as
                // it was.
                codeError(responseInfo.result);
                AgentAlbum agentAlbum = GsonUtils.jsonToBean(responseInfo.result, AgentAlbum.class);
                if (agentAlbum != null && agentAlbum.Code == 200) {
                    mAdapter.setItemList(agentAlbum.Data);
                }
            }

            // A failed request leaves the grid unchanged and shows no message.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    public class AgentAlbumAdapter extends RecyclerView.Adapter<AgentAlbumAdapter.ViewHolder> {

        /**
         * Called when an image finishes loading; refreshing the whole adapter rebinds every
         * visible row, so each one calls loadImageDefault again and sets the bitmap it returns.
         */
        ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

            @Override
            public void loadImage(Bitmap bitmap, String url) {

                notifyDataSetChanged();
            }
        };

        /**
         * Starts empty so getItemCount works before data arrives; setItemList swaps in the server
         * list by reference, and a null list counts as zero rows.
         */
        private ArrayList<AgentAlbum.AgentAlbumItem> mValues = new ArrayList<>();

        public void setItemList(ArrayList<AgentAlbum.AgentAlbumItem> mItems) {
            this.mValues = mItems;
            notifyDataSetChanged();
        }

        /**
         * Uses List.remove(Object), so only the first element equal to item is removed; the grid
         * is refreshed even when nothing matched.
         */
        public void removeItem(AgentAlbum.AgentAlbumItem item) {
            if (this.mValues != null) {
                mValues.remove(item);
                notifyDataSetChanged();
            }
        }

        @Override
        public AgentAlbumAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_agent_album, parent, false);
            return new AgentAlbumAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AgentAlbumAdapter.ViewHolder holder, int position) {
            final AgentAlbum.AgentAlbumItem agentAlbumItem = mValues.get(position);
            if (!TextUtils.isEmpty(agentAlbumItem.getAlbumPhoto())) {
                // The photo URL passes through decodeAndEncodeForZhongWen first; a null return
                // means no bitmap is ready yet, so the placeholder shows until the callback
                // triggers a rebind.
                Bitmap bitmap = ImageUtil.loadImageDefault(mActivity, mActivity.getExternalFilesDir(null), EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(agentAlbumItem.getAlbumPhoto()), callback, false);
                if (bitmap != null) {
                    holder.mAlbumView.setImageBitmap(bitmap);
                } else {
                    holder.mAlbumView.setImageResource(R.drawable.placeholder);
                }
            } else {
                holder.mAlbumView.setImageResource(R.drawable.placeholder);
            }
            holder.mNameTextView.setText(agentAlbumItem._AlbumName);
            // Only owners get the long-press handler; returning true consumes the long press, so
            // the click handler below does not also fire.
            if (hasManagePermissions) {
                holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showRemoveAlbumConfirmDialog(agentAlbumItem);
                        return true;
                    }
                });
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the album's photos in AlbumPhotoListActivity, passing the tapped album
                    // item.
                    AlbumPhotoListActivity.start(mActivity, agentAlbumItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues == null ? 0 : mValues.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView mAlbumView;
            public final TextView mNameTextView;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mAlbumView = (ImageView) view.findViewById(R.id.album_view);
                mNameTextView = (TextView) view.findViewById(R.id.name_text);
            }
        }
    }

    /**
     * Reached only from the long-press handler; the album is removed only when the positive button
     * is pressed, and the negative button just closes the dialog.
     */
    private void showRemoveAlbumConfirmDialog(final AgentAlbum.AgentAlbumItem agentAlbumItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("确定删除此相册");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeAlbum(agentAlbumItem);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    private void removeAlbum(final AgentAlbum.AgentAlbumItem agentAlbumItem) {
        // A new HttpUtils is built for each delete with a 4000 ms timeout; both cache expiries are
        // set to 0 so this GET is not answered from a cached response.
        HttpUtils httpUtils = new HttpUtils(4000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        String url = UrlContansts.REMOVTE_ALBUM + agentAlbumItem._AlbumID + AlvoLioApplication.getAuthParams(null);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Result result = GsonUtils.jsonToBean(responseInfo.result, Result.class);
                if (result == null) {
                    ToastUtils.show(mActivity,"删除失败");
                    return;
                }
                // Either a Code of 200 or a Success text equal to "True" in any case counts as
                // deleted; for example, Code 500 with Success "true" still removes the row
                // locally.
                if(result.Code == 200 || "True".equalsIgnoreCase(result.Success)) {
                    ToastUtils.show(mActivity,"删除成功");
                    mAdapter.removeItem(agentAlbumItem);
                } else {
                    // On a parsed failure the server's Msg is shown as is.
                    ToastUtils.show(mActivity,result.Msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(mActivity,"删除失败");

            }
        });
    }

}
