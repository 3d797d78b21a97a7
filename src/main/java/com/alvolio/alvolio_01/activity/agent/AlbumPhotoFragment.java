/*
 * Shows the photos of one album in a two-column grid and opens a preview when a photo is tapped.
 * newInstance stores an agency id and an album id; initData reads them, sets hasManagePermissions
 * by comparing the agency id with the one saved in shared preferences, and loads the photo list
 * when an album id is present. A tap goes to showImageWithIndex, which either opens
 * PreviewActivity straight away or, for owners under a given home flag, offers preview or delete
 * in an ActionSheetDialog. Delete passes through showRemovePhotoConfirmDialog to removePhoto,
 * which sends the request and drops the photo from the adapter on success.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.my.PreviewActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.AgentAlbumPhoto;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;
import com.alvolio.alvolio_01.view.ActionSheetDialog;

import java.util.ArrayList;

import m.framework.utils.Utils;

public class AlbumPhotoFragment extends BaseFragment {

    /**
     * Agency that owns the album, taken from the arguments; it is compared with mAgencyId to grant
     * delete rights.
     */
    private String mCurrentAgencyId;
    /**
     * Album to list; when null, initData skips loading and the grid stays empty.
     */
    private String mCurrentAlbumId;
    private String mAgencyId;
    /**
     * True only when mCurrentAgencyId is non-null and equal to the stored agency id;
     * showImageWithIndex checks it before offering delete.
     */
    private boolean hasManagePermissions = false;
    private AlbumPhotoAdapter mAdapter;
    private ArrayList<String> imgPaths = new ArrayList<>();


    /**
     * The keys "agencyId" and "albumId" must match the ones initData reads.
     */
    public static AlbumPhotoFragment newInstance(String agencyId, String albumId) {
        AlbumPhotoFragment fragment = new AlbumPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agencyId", agencyId);
        bundle.putString("albumId", albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater mInflater) {
        View view = mInflater.inflate(R.layout.fragment_recycler_view, null);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two photos per row; the decoration receives 1dp converted by Utils.dipToPx and the value
        // 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecyclerItemDecoration(Utils.dipToPx(mActivity,1), 1));
        mAdapter = new AlbumPhotoAdapter();
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initData(Bundle bundle) {
        mCurrentAgencyId = getArguments().getString("agencyId");
        mCurrentAlbumId = getArguments().getString("albumId");
        mAgencyId = SharedPreferencesUtil.getStringData(getContext(), "agencyId", null);
        // Example: an argument agency of "A7" and a stored "A7" give true; a null argument gives
        // false without calling equals, and a stored null also gives false.
        hasManagePermissions = mCurrentAgencyId != null && mCurrentAgencyId.equals(mAgencyId);
        if (mCurrentAlbumId != null) {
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
        // Photos are selected by albumId, and the request carries the auth parameters from
        // AlvoLioApplication.
        String url = UrlContansts.AGENCY_ALBUM_PHOTO_LIST + "&albumId=" + mCurrentAlbumId + AlvoLioApplication.getAuthParams(null);
        getDataFirstForGet(url + AlvoLioApplication.getAuthParams(null), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body goes to codeError first; the list is replaced only for a parsed bean
                // with Code 200, so other replies and failures leave the current photos on screen.
                codeError(responseInfo.result);
                AgentAlbumPhoto agentAlbumPhoto = GsonUtils.jsonToBean(responseInfo.result, AgentAlbumPhoto.class);
                if (agentAlbumPhoto != null && agentAlbumPhoto.Code == 200) {
                    mAdapter.setItemList(agentAlbumPhoto.Data);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    public class AlbumPhotoAdapter extends RecyclerView.Adapter<AlbumPhotoAdapter.ViewHolder> {

        /**
         * Fired when a photo finishes loading; a full refresh rebinds every row, so each one calls
         * loadImageDefault again and picks up the bitmap.
         */
        ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

            @Override
            public void loadImage(Bitmap bitmap, String url) {

                notifyDataSetChanged();
            }
        };

        /**
         * Public because showImageWithIndex hands this list to PreviewActivity and reads items by
         * position; putParcelableArrayListExtra requires the items to be Parcelable. A null list
         * from the server counts as zero rows.
         */
        public ArrayList<AgentAlbumPhoto.AgentAlbumPhotoItem> mValues = new ArrayList<>();

        public void setItemList(ArrayList<AgentAlbumPhoto.AgentAlbumPhotoItem> mItems) {
            this.mValues = mItems;
            notifyDataSetChanged();
        }

        /**
         * Removes the first element equal to item; the refresh runs even when nothing matched.
         */
        public void removeItem(AgentAlbumPhoto.AgentAlbumPhotoItem item) {
            if (this.mValues != null) {
                mValues.remove(item);
                notifyDataSetChanged();
            }
        }

        @Override
        public AlbumPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album_photo, parent, false);
            return new AlbumPhotoAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AlbumPhotoAdapter.ViewHolder holder, final int position) {
            final AgentAlbumPhoto.AgentAlbumPhotoItem agentAlbumPhotoItem = mValues.get(position);
            if (!TextUtils.isEmpty(agentAlbumPhotoItem._PhotoUrl)) {
                // A null return means the bitmap is not ready, so bg_300 shows until the callback
                // refreshes the grid; an empty _PhotoUrl goes straight to bg_300.
                Bitmap bitmap = ImageUtil.loadImageDefault(mActivity, mActivity.getExternalFilesDir(null), EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(agentAlbumPhotoItem._PhotoUrl), callback, false);
                if (bitmap != null) {
                    holder.mAlbumView.setImageBitmap(bitmap);
                } else {
                    holder.mAlbumView.setImageResource(R.drawable.bg_300);
                }
            } else {
                holder.mAlbumView.setImageResource(R.drawable.bg_300);
            }
            holder.mAlbumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index bound here is passed on, so the preview and the delete both act on
                    // the row that was tapped.
                    showImageWithIndex(position);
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

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mAlbumView = (ImageView) view.findViewById(R.id.album_view);
            }
        }
    }

    /**
     * Both branches start PreviewActivity with the whole current list under "items" and the tapped
     * index under "position"; only the action-sheet branch can lead to deletion.
     */
    public void showImageWithIndex(final int position) {
        // Delete is reached only through this flag together with hasManagePermissions; otherwise
        // the preview opens directly.
        if("4".equals(AlvoLioApplication.getInstance().QieHuanHomeFlag) && hasManagePermissions){
            // The sheet is dismissed after either choice, and its preview path builds the same
            // intent as the direct branch below.
            final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            dialog.setOnClickListener(new ActionSheetDialog.OnClickListener() {
                @Override
                public void handlePreview() {
                    Intent intent = new Intent(getContext(), PreviewActivity.class);
                    intent.putParcelableArrayListExtra("items", mAdapter.mValues);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    dialog.dismiss();
                }

                @Override
                public void handleDelete() {
                    // The photo is removed after the confirmation dialog that
                    // showRemovePhotoConfirmDialog provides.
                    showRemovePhotoConfirmDialog(mAdapter.mValues.get(position));
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            Intent intent = new Intent(getContext(), PreviewActivity.class);
            intent.putParcelableArrayListExtra("items", mAdapter.mValues);
            intent.putExtra("position", position);
            startActivity(intent);
        }



    }

    /**
     * The photo is removed only on the positive button; the negative button does nothing beyond
     * closing the dialog.
     */
    private void showRemovePhotoConfirmDialog(final AgentAlbumPhoto.AgentAlbumPhotoItem agentAlbumPhotoItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("确定删除此照片");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removePhoto(agentAlbumPhotoItem);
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

    private void removePhoto(final AgentAlbumPhoto.AgentAlbumPhotoItem agentAlbumPhotoItem) {
        // A fresh HttpUtils is built for each delete with a 4000 ms timeout; both cache expiries
        // are set to 0 so this GET is not answered from a cached response.
        HttpUtils httpUtils = new HttpUtils(4000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        String url = UrlContansts.REMOVTE_PHOTO + agentAlbumPhotoItem._PhotoID + AlvoLioApplication.getAuthParams(null);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Result result = GsonUtils.jsonToBean(responseInfo.result, Result.class);
                // Success means a Code of 200 or a Success text equal to "True" ignoring case;
                // only then is the photo dropped from the adapter.
                if(result != null && (result.Code == 200 || "True".equalsIgnoreCase(result.Success))) {
                    ToastUtils.show(mActivity,"删除成功");
                    mAdapter.removeItem(agentAlbumPhotoItem);
                } else {
                    // A null parse shows the generic failure text; otherwise the server's Msg is
                    // shown.
                    ToastUtils.show(mActivity,result != null ? result.Msg : "删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure leaves the photo in the grid and only shows the failure text.
                ToastUtils.show(mActivity,"删除失败");

            }
        });
    }


}
