/*
 * Lists the male stars of one agency company in a RecyclerView backed by StarsAdapter. initData
 * reads the company item from the fragment arguments, works out the manage right and calls
 * loadFirstData. That method sends a GET for gender "男", asking for 1000 rows for signed-in users
 * or 3 for guests. Guests also get a login footer, and onResume clears it and reloads once a user
 * id exists. A row tap opens StarViewPopupWindow, "view data" opens PersonActivity, and "private
 * message" opens a contact dialog that calls mail and phone methods on the host
 * AgentCompanyActivity. An inner AgentStarAdapter binds the same row layout by hand, and
 * getScheduleTimeString formats the schedule range.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.AlertDialog;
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

public class ManStarFragment extends BaseFragment{

    /**
     * Set in initData from the arguments; loadFirstData dereferences it, so both callers check it
     * for null first.
     */
    private AgentCompany.AgentCompanyItem mAgentCompanyItem;
    private String mAgencyId;
    /**
     * True only when the company's _Agencyid matches the stored "agencyId"; it is read when
     * AgentStarAdapter binds a row.
     */
    private boolean hasManagePermissions = false;
    private RecyclerView mRecyclerView;
    //网络加载
    private List<AgentStar.AgentStarItem> starItems;
    private StarsAdapter adapter;

    /**
     * The item is stored in the arguments under "agentCompanyItem" so that initData can read it
     * back when the fragment is recreated.
     */
    public static ManStarFragment newInstance(AgentCompany.AgentCompanyItem item) {
        ManStarFragment fragment = new ManStarFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("agentCompanyItem", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListener() {

    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LayoutInflater.from(getContext()).inflate(R.layout.footer_login,null);
        //设置list数据
        starItems = new ArrayList<>();
        adapter = new StarsAdapter(R.layout.item_agent_star, starItems);
        mRecyclerView.setAdapter(adapter);
        // A null userid means a guest: a login footer is added, and tapping it opens
        // LoginOneActivity.
        if (AlvoLioApplication.getInstance().userid==null){
            adapter.addFooterView(footerLoginView(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(),LoginOneActivity.class));
                }
            }));
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both child views read the item at the tapped position from the adapter's data;
                // "view data" passes personid and personname extras to the profile screen.
                if (view.getId()==R.id.view_data){
                    AgentStar.AgentStarItem agentStarItem= (AgentStar.AgentStarItem) adapter.getData().get(position);
                    Intent intent = new Intent(mActivity, PersonActivity.class);
                    intent.putExtra("personid", agentStarItem._personid);
                    intent.putExtra("personname",agentStarItem._CName);
                    mActivity.startActivity(intent);
                }
                if (view.getId()==R.id.private_message_text){
                    final AgentStar.AgentStarItem agentStarItem= (AgentStar.AgentStarItem) adapter.getData().get(position);
                    connectPerson(agentStarItem);
                }
            }
        });
        // The popup is shown centred over the list first and then filled with the tapped star's
        // data.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StarViewPopupWindow starViewPopupWindow = new StarViewPopupWindow(getActivity());
                starViewPopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0,0);
                starViewPopupWindow.updateUI((AgentStar.AgentStarItem) adapter.getData().get(position));
            }
        });
        // The decoration uses itemSpace 1 and one column, so each row gets a 1-pixel band below
        // it, painted in color_list_space.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_list_space));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(1,1,paint);
        mRecyclerView.addItemDecoration(itemDecoration);
        return view;
    }

    private View footerLoginView(int size, View.OnClickListener listener) {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the footer
        // proper layout params without adding it to that parent.
        View view = getLayoutInflater().inflate(R.layout.recycler_footer_login, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after returning from the login screen: the guest footer disappears and the list
        // is loaded again in full.
        if (AlvoLioApplication.getInstance().userid!=null && adapter.getFooterLayoutCount() > 0){
            adapter.removeAllFooterView();
            // The list is emptied before reloading because loadFirstData appends; otherwise the
            // guest rows would be duplicated.
            starItems.clear();
            adapter.notifyDataSetChanged();
            if (mAgentCompanyItem != null) {
                loadFirstData();
            }
        }
    }

    /**
     * The returned listener removes whichever footer view was clicked.
     */
    private View.OnClickListener getRemoveFooterListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.removeFooterView(v);
            }
        };
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The arguments come from newInstance; if no item is present, no load happens and
        // hasManagePermissions stays false.
        mAgentCompanyItem = getArguments().getParcelable("agentCompanyItem");
        mAgencyId = SharedPreferencesUtil.getStringData(getContext(),"agencyId", null);
        // Example: stored id A1 and company _Agencyid A1 give true; if nothing is stored,
        // equals(null) gives false.
        hasManagePermissions = mAgentCompanyItem != null && mAgentCompanyItem ._Agencyid.equals(mAgencyId);
        if (mAgentCompanyItem != null ) {
            loadFirstData();
        }
    }

    private void loadFirstData() {
        // Signed-in users get up to 1000 rows; guests get a preview of 3.
        int page_Size = 1000;
        if (AlvoLioApplication.getInstance().userid==null){
            page_Size = 3;
        }
        // The literal pieces place plus signs around the size, so a guest request contains
        // "&pagesize=+3+&gender=男"; the auth parameters are added here and again in the call
        // below.
        String url = UrlContansts.AGENCY_STAR_LIST
                + "&pagesize=+"+String.valueOf(page_Size)+"+&gender="+"男"
                + "&agencyId=" + mAgentCompanyItem._Agencyid
                + AlvoLioApplication.getAuthParams(null);
        getDataFirstForGet(url + AlvoLioApplication.getAuthParams(null), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw response is passed to codeError before it is parsed into AgentStar.
                codeError(responseInfo.result);
                AgentStar agentStar = GsonUtils.jsonToBean(responseInfo.result, AgentStar.class);
                // Rows are appended only for Code 200 with non-null Data; any other reply, and
                // onFailure, leave the list unchanged.
                if (null!=agentStar&&agentStar.Code==200&&agentStar.Data!=null){
                    List<AgentStar.AgentStarItem> starsList = agentStar.Data;
                    starItems.addAll(starsList);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * A hand-written adapter for item_agent_star rows. setItemList swaps in the caller's list and
     * refreshes all rows.
     */
    public class AgentStarAdapter extends RecyclerView.Adapter<AgentStarAdapter.ViewHolder> {

        private ArrayList<AgentStar.AgentStarItem> mValues = new ArrayList<>();

        public void setItemList(ArrayList<AgentStar.AgentStarItem> items) {
            mValues = items;
            notifyDataSetChanged();
        }

        /**
         * When an image finishes loading, every row is rebound so that the newly available bitmap
         * is used on the next bind.
         */
        ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
            @Override
            public void loadImage(Bitmap bitmap, String path) {
                notifyDataSetChanged();
            }
        };

        @Override
        public AgentStarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_agent_star, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AgentStarAdapter.ViewHolder holder, int position) {
            final AgentStar.AgentStarItem agentStarItem = mValues.get(position);
            // The image path goes through decodeAndEncodeForZhongWen before loading; while
            // loadImageDefault returns null, the launcher icon is shown until the callback
            // triggers a rebind.
            if (!TextUtils.isEmpty(agentStarItem._Img_Path)) {
                Bitmap bitmap = ImageUtil.loadImageDefault(mActivity, mActivity.getExternalFilesDir(null),
                        EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(agentStarItem._Img_Path), callback, false);
                if (bitmap != null) {
                    holder.mPhotoView.setImageBitmap(bitmap);
                } else {
                    holder.mPhotoView.setImageResource(R.drawable.ic_launcher);
                }
            } else {
                holder.mPhotoView.setImageResource(R.drawable.ic_launcher);
            }

            holder.mNameTextView.setText(agentStarItem._CName);
            String scheduleStr = getScheduleTimeString(agentStarItem._ScheduleStartTime, agentStarItem._ScheduleEndTime);
            holder.mScheduleTextView.setText(scheduleStr);

            holder.mViewDataTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PersonActivity.class);
                    intent.putExtra("personid", agentStarItem._personid);
                    intent.putExtra("personname",agentStarItem._CName);
                    mActivity.startActivity(intent);
                }
            });

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StarViewPopupWindow starViewPopupWindow = new StarViewPopupWindow(getActivity());
                    starViewPopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
                    starViewPopupWindow.updateUI(agentStarItem);
                }
            });

            holder.connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectPerson(agentStarItem);
                }
            });

            // Managers get a long-press listener that returns false, so the press is not consumed.
            if (hasManagePermissions) {
                holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
            // Shows "特长：" followed by the speciality, or the speciality_empty string when there is
            // none.
            if (StringUtils.isNotEmpty(agentStarItem._Speciality)){
                holder.specialityText.setText("特长："+agentStarItem._Speciality);
            }else {
                holder.specialityText.setText(getResources().getString(R.string.speciality_empty));
            }
            if (StringUtils.isNotEmpty(agentStarItem._personid)){
                holder.mViewDataTextView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the row layout the same when a star has no
                // personid.
                holder.mViewDataTextView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        /**
         * Caches the row's views; the delete and edit icons are always hidden in this holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final RoundImageView mPhotoView;
            public final TextView mNameTextView;
            public final TextView mScheduleTextView;
            public TextView mViewDataTextView;
            public ImageView deleteImg;
            public ImageView editImg;
            public final TextView specialityText;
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
                deleteImg.setVisibility(View.GONE);
                editImg.setVisibility(View.GONE);
                specialityText = (TextView) view.findViewById(R.id.speciality_text);
                connect = (TextView) view.findViewById(R.id.private_message_text);
            }
        }
    }

    /**
     * Options are listed in the order mobile, telephone, email, and empty fields are skipped; all
     * three fields must be non-null, because isEmpty is called on them directly.
     */
    private void connectPerson(AgentStar.AgentStarItem agentStarItem){
        final String email     = agentStarItem._Email;
        final String mobile    = agentStarItem._MobilePhone;
        final String telephone = agentStarItem._Telephone;
        final ArrayList<String> contactList = new ArrayList<>();
        if (!mobile.isEmpty()){
            contactList.add("手机："+mobile);
        }
        if (!telephone.isEmpty()){
            contactList.add("电话："+telephone);
        }
        if (!email.isEmpty()){
            contactList.add("邮箱："+email);
        }

        // If no contact field is filled, a toast says the agent gave no contact method and no
        // dialog opens.
        if (contactList.size()==0){
            ToastUtils.show(getContext(),"该艺人经纪人没有提供联系方式");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());   //AlertDialog使用Builder模式
        final String[] items = contactList.toArray(new String[0]);   //列表选项
        builder.setTitle("点击选择联系方式")
                .setIcon(R.drawable.ic_launcher)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is matched by its label; for example, with options ["手机：…",
                        // "邮箱：…"], a click at index 1 contains "邮箱" and calls sendMail. The host
                        // activity must be an AgentCompanyActivity for the cast to succeed.
                        String strClick = contactList.get(which);
                        if (strClick.contains("邮箱")) {
                            ((AgentCompanyActivity) getActivity()).sendMail(email);
                        } else if(strClick.contains("电话")){
                            ((AgentCompanyActivity) getActivity()).callTel(telephone);
                        } else if (strClick.contains("手机")) {
                            ((AgentCompanyActivity) getActivity()).callPhone(mobile);
                        }
                    }
                });
        builder.create().show();                //调用Builder对象过程中结束建造，show立即显示出对话框
    }



    /**
     * Keeps only the date part, up to the first space, of each time and turns "/" into "."; for
     * example, "a/b/c 10:00" becomes "a.b.c". A non-empty time with no space makes substring
     * throw. An empty start gives "档期：-" followed by the end date.
     */
    private String getScheduleTimeString(String startTime, String endTime) {
        StringBuilder scheduleTimeBuilder = new StringBuilder();
        scheduleTimeBuilder.append("档期：");
        if (!TextUtils.isEmpty(startTime)) {
            scheduleTimeBuilder.append(startTime.substring(0, startTime.indexOf(' ')).replace("/", "."));
        }
        scheduleTimeBuilder.append("-");
        if (!TextUtils.isEmpty(endTime)) {
            scheduleTimeBuilder.append(endTime.substring(0, endTime.indexOf(' ')).replace("/", "."));
        }
        return scheduleTimeBuilder.toString();
    }
}
