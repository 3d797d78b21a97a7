/*
 * Lists the female artists of one agency in a RecyclerView, fetched by a GET request keyed by the
 * agency id from the fragment arguments. newInstance stores the agency item, initData reads it
 * back and starts the load, and the request callback appends results to the list that StarsAdapter
 * displays. With no user id, a three-item page is requested and a login footer sits below it;
 * onResume reloads the full list once a user id appears. Row taps open a person screen, a detail
 * popup, or a contact dialog that passes the chosen value to the host activity. The inner
 * AgentStarAdapter binds the same row layout from its own list.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.adapter.StarsAdapter;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.StringUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class WomanStarFragment extends BaseFragment {
    /**
     * Agency whose artists are shown, read from the arguments; when null, no request is started
     * and the list stays empty.
     */
    private AgentCompany.AgentCompanyItem mAgentCompanyItem;
    /**
     * Agency id kept in shared preferences under "agencyId", or null when none is stored; it is
     * compared with the shown agency to set hasManagePermissions.
     */
    private String mAgencyId;
    /**
     * True only when the shown agency id equals the stored one; AgentStarAdapter reads it while
     * binding rows.
     */
    private boolean hasManagePermissions = false; // 是否拥有管理权限
    private StarsAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Shared by reference with StarsAdapter, so any clear or addAll here followed by a notify call
     * changes the rows on screen.
     */
    private List<AgentStar.AgentStarItem> starItems;

    public WomanStarFragment() {
    }


    /**
     * The item goes in as a Parcelable under "agentCompanyItem", the same key initData reads back.
     */
    public static WomanStarFragment newInstance(AgentCompany.AgentCompanyItem agentCompanyItem) {
        WomanStarFragment fragment = new WomanStarFragment();
        Bundle args = new Bundle();
        args.putParcelable("agentCompanyItem", agentCompanyItem);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, null);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        LayoutInflater.from(getContext()).inflate(R.layout.footer_login, null);
        starItems = new ArrayList<>();
        adapter = new StarsAdapter(R.layout.item_agent_star,starItems);
        mRecyclerView.setAdapter(adapter);
        // A guest sees a footer that opens the login screen; onResume removes it after login.
        if (AlvoLioApplication.getInstance().userid == null) {
            View footer = footerLoginView(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(),LoginOneActivity.class));
                }
            });
            adapter.addFooterView(footer);
        }
        // Child clicks are routed by view id. view_data opens PersonActivity with the artist's id
        // and name, and private_message_text opens the contact dialog. The row comes from
        // adapter.getData(), so index i matches the list currently shown.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (view.getId() == R.id.view_data) {
                    AgentStar.AgentStarItem itemAt = (AgentStar.AgentStarItem) adapter.getData().get(i);
                    Intent intent = new Intent(mActivity, PersonActivity.class);
                    intent.putExtra("personid", itemAt._personid);
                    intent.putExtra("personname", itemAt._CName);
                    mActivity.startActivity(intent);
                } else if (view.getId() == R.id.private_message_text) {
                    connectPerson((AgentStar.AgentStarItem)adapter.getData().get(i));
                }
            }
        });
        // A tap elsewhere on a row shows the detail popup centred over the list and fills it after
        // it is shown.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                StarViewPopupWindow popupWindow = new StarViewPopupWindow(getActivity());
                popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
                popupWindow.updateUI((AgentStar.AgentStarItem)adapter.getData().get(i));
            }
        });
        // Draws dividers between rows in the list-space colour.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_list_space));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(1, 1, paint);
        mRecyclerView.addItemDecoration(itemDecoration);
        return view;
    }

    private View footerLoginView(int type, View.OnClickListener listener) {
        // The view is inflated against the list's parent with attachToRoot false, so layout params
        // resolve without adding the view to that parent.
        View view = getLayoutInflater().inflate(R.layout.recycler_footer_login, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login footer is added in initView only when no user id exists. Once a user id is
        // present on resume, such as after returning from the login screen, the footer is removed
        // and the list is loaded again in full.
        if (AlvoLioApplication.getInstance().userid!=null && adapter.getFooterLayoutCount() > 0){
            adapter.removeAllFooterView();
            // loadFirstData appends rather than replaces, so the guest preview must be cleared
            // first; otherwise those rows would appear twice.
            starItems.clear();
            adapter.notifyDataSetChanged();
            if (mAgentCompanyItem != null) {
                loadFirstData();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The arguments must come from newInstance; a fragment built without them has no Bundle to
        // read here.
        mAgentCompanyItem = getArguments().getParcelable("agentCompanyItem");
        mAgencyId = SharedPreferencesUtil.getStringData(getContext(), "agencyId", null);
        // Example: item agency "A1" with stored "A1" gives true; stored null or "B2" gives false.
        hasManagePermissions = mAgentCompanyItem != null && mAgentCompanyItem._Agencyid.equals(mAgencyId);

        if (mAgentCompanyItem != null) {
            loadFirstData();
        }
    }

    private void loadFirstData() {
        // A guest gets 3 rows as a preview above the login footer, while a logged-in user gets up
        // to 1000 in one page.
        int pageSize=AlvoLioApplication.getInstance().userid==null?3:1000;
        String para = "&pagesize=+" + String.valueOf(pageSize) + "+&gender=女&agencyId=" + mAgentCompanyItem._Agencyid;
        String url = UrlContansts.AGENCY_STAR_LIST + para + AlvoLioApplication.getAuthParams(null);
        getDataFirstForGet(url + AlvoLioApplication.getAuthParams(null), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                codeError(responseInfo.result);
                // Rows are appended only when the parsed response has Code 200 and non-null Data;
                // any other reply, or a failed request, leaves the list as it was.
                AgentStar agentStar = GsonUtils.jsonToBean(responseInfo.result, AgentStar.class);
                if (agentStar != null && agentStar.Code == 200 && agentStar.Data != null) {
                    starItems.addAll(agentStar.Data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    @Override
    public void initListener() {

    }

    /**
     * Builds "档期：start-end". Each non-empty time keeps the text before its first space, with
     * slashes turned into dots, so "a/b/c hh:mm" becomes "a.b.c". An empty start gives
     * "档期：-a.b.c". Each non-empty time must contain a space for substring to succeed.
     */
    private String getScheduleTimeString(String startTime, String endTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("档期：");
        if (!TextUtils.isEmpty(startTime)) {
            sb.append(startTime.substring(0, startTime.indexOf(' ')).replace("/", "."));
        }
        sb.append("-");
        if (!TextUtils.isEmpty(endTime)) {
            sb.append(endTime.substring(0, endTime.indexOf(' ')).replace("/", "."));
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Standalone adapter for the same row layout; setItemList swaps in the given list by reference
     * rather than copying it.
     */
    public class AgentStarAdapter extends RecyclerView.Adapter<AgentStarAdapter.ViewHolder> {

        private ArrayList<AgentStar.AgentStarItem> mValues;

        public AgentStarAdapter() {
            mValues = new ArrayList<>();
        }

        public void setItemList(ArrayList<AgentStar.AgentStarItem> agentStarItemArrays) {
            mValues = agentStarItemArrays;
            notifyDataSetChanged();
        }

        /**
         * When an image finishes loading, every row is redrawn, so a row still showing the
         * placeholder picks up the bitmap on rebind.
         */
        ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
            @Override
            public void loadImage(Bitmap ad, String imageUrl) {
                notifyDataSetChanged();
            }
        };

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_star, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final AgentStar.AgentStarItem agentStarItem = mValues.get(position);

            if (!TextUtils.isEmpty(agentStarItem._Img_Path)) {
                // The path goes through decodeAndEncodeForZhongWen before loading. A null result
                // means the image is not available yet, and the launcher icon shows until the
                // callback fires.
                Bitmap bitmap = ImageUtil.loadImageDefault(mActivity, mActivity.getExternalFilesDir(null), EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(agentStarItem._Img_Path), callback, false);
                if (bitmap != null) {
                    holder.mPhotoView.setImageBitmap(bitmap);
                } else {
                    holder.mPhotoView.setImageResource(R.drawable.ic_launcher);
                }
            } else {
                holder.mPhotoView.setImageResource(R.drawable.ic_launcher);
            }
            holder.mNameTextView.setText(agentStarItem._CName);
            String scheduleString = getScheduleTimeString(agentStarItem._ScheduleStartTime, agentStarItem._ScheduleEndTime);
            holder.mScheduleTextView.setText(scheduleString);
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
                    StarViewPopupWindow popupWindow = new StarViewPopupWindow(getActivity());
                    popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
                    popupWindow.updateUI(agentStarItem);
                }
            });

            holder.connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    connectPerson(agentStarItem);
                }
            });
            // Managers get a long-click listener that returns false, so the event is not consumed
            // and passes on as usual.
            if (hasManagePermissions) {
                holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }

            // Shows the speciality after a "特长：" label, or the empty-speciality string resource
            // when there is none.
            if (StringUtils.isNotEmpty(agentStarItem._Speciality)) {
                holder.specialityText.setText("特长：" + agentStarItem._Speciality);
            } else {
                holder.specialityText.setText(getResources().getString(R.string.speciality_empty));
            }

        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final RoundImageView mPhotoView;
            public final TextView mNameTextView;
            public final TextView mScheduleTextView;
            public TextView mViewDataTextView;
            public ImageView deleteImg;
            public ImageView editImg;
            public final  TextView specialityText;
            public TextView connect;
            public ViewHolder(View view) {
                super(view);
                mView = view;
                mPhotoView = (RoundImageView) view.findViewById(R.id.photo_view);
                mNameTextView = (TextView) view.findViewById(R.id.name_text);
                mScheduleTextView = (TextView) view.findViewById(R.id.schedule_text);
                mViewDataTextView = (TextView) view.findViewById(R.id.view_data);
                deleteImg = (ImageView) view.findViewById(R.id.deleteImg);
                editImg = (ImageView) view.findViewById(R.id.editImg);
                // Delete and edit icons are hidden on every row this holder builds.
                deleteImg.setVisibility(View.GONE);
                editImg.setVisibility(View.GONE);
                specialityText = (TextView) view.findViewById(R.id.speciality_text);
                connect = (TextView) view.findViewById(R.id.private_message_text);
            }
        }
    }

    /**
     * Lists only the non-empty contacts, in the order mobile, telephone, email, each with its
     * label. When all three are empty, a toast is shown instead of a dialog. isEmpty is called on
     * each field directly, so all three must be non-null.
     */
    private void connectPerson(AgentStar.AgentStarItem itemAt) {
        final String mobile=itemAt._MobilePhone;
        final String email=itemAt._Email;
        final String tel=itemAt._Telephone;
        final List<String> list=new ArrayList<>();
        if (!mobile.isEmpty()){
            list.add("手机："+mobile);
        }
        if (!tel.isEmpty()){
            list.add("电话："+tel);
        }
        if (!email.isEmpty()){
            list.add("邮箱："+email);
        }
        if (list.size()==0){
            ToastUtils.show(getContext(),"该艺人经纪人没有提供联系方式");
            return;
        }
        Dialog alertDialog=new AlertDialog.Builder(getContext())
                .setTitle("点击选择联系方式")
                .setIcon(R.drawable.ic_launcher)
                .setItems(list.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is matched by label text rather than by position, because
                        // missing contacts shift the positions. For example, with only telephone
                        // and email, which 0 is "电话：…" and calls callTel. The host activity must
                        // be an AgentCompanyActivity for the casts to work.
                        String cat=list.get(which);
                        if (cat.contains("邮箱")){
                            ((AgentCompanyActivity)getActivity()).sendMail(email);
                        }else if (cat.contains("电话")){
                            ((AgentCompanyActivity)getActivity()).callTel(tel);
                        }else if (cat.contains("手机")){
                            ((AgentCompanyActivity)getActivity()).callPhone(mobile);
                        }
                    }
                })
                .create();
        // The dialog is built and shown only when at least one contact exists.
        alertDialog.show();
    }
}
