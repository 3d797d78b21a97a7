/*
 * Renders a comment list. Each row shows the author, the time, the text, an optional reply target
 * and an avatar. A delete icon appears only on comments whose user_id matches the logged-in userid
 * held by AlvoLioApplication. Tapping that icon sends an HTTP DELETE carrying the user and comment
 * ids, and on success calls the registered OnDeleteListener. The adapter does not remove the item
 * itself, so the listener's owner must reload or change the list. getView inflates a new row and
 * holder on every call instead of reusing convertView.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.bean.FindPingLunComment;
import com.alvolio.alvolio_01.url.UrlContansts;

import java.util.List;

public class PingLunAdapter extends BaseAdapter {

    BitmapUtils bitmapUtils;
    private Context context;
    private LayoutInflater inflater;
    List<FindPingLunComment.FindPingLunCommentItem> datas;

    /**
     * Optional callback; when it is null, a successful delete changes nothing on screen.
     */
    private OnDeleteListener onDeleteListener;
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
    public PingLunAdapter(List<FindPingLunComment.FindPingLunCommentItem> list, Context context) {
        this.datas = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With attachToRoot set to false, the row takes its layout params from parent but is left
        // for the list to attach.
        View view = inflater.inflate(R.layout.item_list_comments, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);


        final FindPingLunComment.FindPingLunCommentItem item = datas.get(position);

        //填充值
        viewHolder.tv_name.setText(item.username);
        viewHolder.tv_createdtime.setText(item.createdtime);
        viewHolder.tv_comments.setText(item.comment);
        // Only a replyUser exactly equal to "" hides the reply label. INVISIBLE keeps the label's
        // space, so the row keeps the same layout.
        if (!"".equals(item.replyUser)) {
            viewHolder.tv_parent_name.setVisibility(View.VISIBLE);
            viewHolder.tv_parent_name.setText("回复了"+item.replyUser + ":");
        } else {
            viewHolder.tv_parent_name.setVisibility(View.INVISIBLE);
        }
        // With no picture URL the avatar stays as inflated from the layout, because each row here
        // is new.
        if (!TextUtils.isEmpty(item.user_pic)) {
            // The failed-load image is set on the shared BitmapUtils before each display call.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_failed);
            bitmapUtils.display(viewHolder.iv_pic, item.user_pic);
        }
        // equals is called on user_id, so it must be non-null. The comparison restricts deletion
        // to the current user's own comments.
        if (!item.user_id.equals(AlvoLioApplication.getInstance().userid)) {
            viewHolder.iv_delete.setVisibility(View.GONE);
        } else {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpUtils httpUtils = new HttpUtils();
                    // The ids go into the query string, e.g. user_id 7 and id 42 give
                    // DELETE_COMMENT followed by "?userid=7&commentid=42".
                    httpUtils.send(HttpRequest.HttpMethod.DELETE, UrlContansts.DELETE_COMMENT +
                            "?userid=" + item.user_id + "&commentid=" + item.id, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The list is not changed here; refreshing it after the server accepts
                            // the delete is left to the listener.
                            if (onDeleteListener != null){
                                onDeleteListener.onDelete();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A failure is only logged; the row stays and the listener is not
                            // called.
                            Log.e("onFailure", e.getMessage());
                        }
                    });
                }
            });
        }
        return view;
    }


    /**
     * Looks up the child views of one inflated row. It is not stored in a tag, because rows are
     * not reused.
     */
    static class ViewHolder {
        TextView tv_name, tv_parent_name, tv_createdtime, tv_comments;
        ImageView iv_pic, iv_delete;


        public ViewHolder(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_createdtime = (TextView) v.findViewById(R.id.tv_createdtime);
            tv_comments = (TextView) v.findViewById(R.id.tv_comments);
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
            tv_parent_name = (TextView) v.findViewById(R.id.tv_parent_name);
        }
    }

    /**
     * Implemented by the list's owner, which is called after each successful delete request.
     */
    public interface OnDeleteListener{
        void onDelete();
    }
}
