/*
 * Shows the pictures of the person chosen in PersonActivity as a list that supports
 * pull-to-refresh and load-more. AddItemToContainer builds a paged URL and starts a ContentTask.
 * The task's worker thread downloads the JSON and parses it into DuitangInfo items sized to half
 * the screen width. Its UI-thread step then either replaces the adapter's items (refresh, type 1)
 * or appends them (load more, type 2). StaggeredAdapter draws each item through the disk-cached
 * bitmapUtils, and a tap opens ImageShowerActivity with every loaded URL and the tapped position.
 * Becoming visible also sends a permission query for page code FX11, whose reply goes to
 * QuanXianUtils.
 */
package com.alvolio.alvolio_01.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.person.ImageShowerActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.view.pubuliu.interal.DuiTangInfos;
import com.alvolio.alvolio_01.view.pubuliu.interal.DuitangInfo;
import com.alvolio.alvolio_01.view.pubuliu.interal.Helper;
import com.alvolio.alvolio_01.view.pubuliu.interal.ImageFetcher;
import com.alvolio.alvolio_01.view.pubuliu.interal.ScaleImageView;
import com.alvolio.alvolio_01.view.pubuliu.view.XListView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PersonPicFragment extends BaseFragment implements XListView.IXListViewListener
{

    // 瀑布流列表
    private XListView mAdapterView = null;
    // 数据适配器(StaggeredAdapter)
    private StaggeredAdapter mAdapter = null;



    /**
     * Only given a loading image and setExitTasksEarly(false) here; the list's pictures are drawn
     * through bitmapUtils, not through this fetcher.
     */
    private ImageFetcher mImageFetcher;

    //缓存路径
    private BitmapUtils bitmapUtils;
    /**
     * Page last requested for load-more; onLoadMore raises it before the request, so the first
     * load-more asks for page 2, and a non-empty refresh result sets it back to 1.
     */
    private int currentPage=1;
    // never executed; only its status is checked before starting a new load
    ContentTask task = new ContentTask(mActivity, 2);
    private TextView tv_no;

    /**
     * Loads one page for the person shown by the host activity; type 1 replaces the items on
     * refresh and type 2 appends them on load more. The guard only looks at the field task, which
     * is never started, so its status never becomes RUNNING and overlapping loads are not blocked
     * by it.
     */
    private void AddItemToContainer(int pageindex,int type) {
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            // For example, page 3 with pagesize 20 gives
            // Starts_Pic?personid=<id>&pagesize=20&pageindex=3.
            String path = UrlContansts.Starts_Pic+"?personid="+((PersonActivity)mActivity).personid+"&pagesize="+pagesize+"&pageindex="+pageindex;
            System.out.println("gson:path:"+path);
            new ContentTask(mActivity,type).execute(path);
        }
    }
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.act_pull_to_refresh_sample, null);
        WindowManager wm = (WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels; parseNewsJSON reads it to size items, so it has to be set before
        // any result is parsed.
        width = wm.getDefaultDisplay().getWidth();
        // init AdapterView
        mAdapterView = (XListView) view.findViewById(R.id.list);
       tv_no = (TextView)view.findViewById(R.id.tv_no);
        // Enables the load-more footer, which together with the listener below routes pull and
        // load gestures to onRefresh and onLoadMore.
        mAdapterView.setPullLoadEnable(true);
        mAdapterView.setXListViewListener(this);

        // init Adapter
        mAdapter = new StaggeredAdapter(mActivity, mAdapterView);


        // init ImageFetcher
        mImageFetcher = new ImageFetcher(mActivity, 240);
        mImageFetcher.setLoadingImage(R.drawable.empty_photo);

        //初始化缓存路径
        bitmapUtils=new BitmapUtils(getActivity(),getActivity().getCacheDir().getAbsolutePath());
        //启用磁盘缓存
        bitmapUtils.configDiskCacheEnabled(true);


        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("netnet",getUserVisibleHint()+"");
        // After the super call this reflects isVisibleToUser, so the query runs only when the
        // fragment becomes visible.
        if (getUserVisibleHint())
        {
            Log.i("netnet",UrlContansts.QuanXian+"?pagecode=FX09");
            // httpUtils is used just below, so refresh() from the base class is called first when
            // it is still null.
            if (httpUtils==null)
            {
                refresh();
            }
            String userid="";
            // A missing user id is sent as an empty userid parameter rather than the text null.
            if (AlvoLioApplication.getInstance().userid==null)
            {
                userid="";
            }else{
                userid=AlvoLioApplication.getInstance().userid;
            }
            Log.i("QuanXian","QuanXian:"+UrlContansts.QuanXian+"?pagecode=FX11&userid="+userid);
            httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.QuanXian+"?pagecode=FX11&userid="+userid,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The reply and the activity go to QuanXianUtils.HasQuanXian with key bangdan;
                    // the return only ends this callback, and a failed request is ignored.
                    if (QuanXianUtils.HasQuanXian(mActivity,responseInfo.result,"bangdan"))
                    {
                        return;
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        mImageFetcher.setExitTasksEarly(false);
        mAdapterView.setAdapter(mAdapter);
        // The first load uses type 2, so page 1 is appended to the empty adapter rather than
        // replacing it.
        AddItemToContainer(currentPage,2);
    }

    private int width;


    @Override
    public void onRefresh() {
        // Refresh loads page 1 again; it replaces the shown items once it has arrived.
        AddItemToContainer(1, 1);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request is sent, whether or not that page then
        // arrives.
        AddItemToContainer(++currentPage,2);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     *  * 数据适配器
     *  
     */
    public class StaggeredAdapter extends BaseAdapter {

        /**
         * The host activity, used as the context for the intent that opens ImageShowerActivity.
         */
        private Context mContext;
        /**
         * LinkedList so items can be added at either end cheaply.
         */
        private LinkedList<DuitangInfo> mInfos;
        private XListView mListView;

        public StaggeredAdapter(Context context, XListView xListView) {
            mContext = context;
            mInfos = new LinkedList<DuitangInfo>();
            mListView = xListView;
        }

        @Override
        public int getCount() {
            // Item count is the size of mInfos, so a refresh that clears it and refills it changes
            // the count only after notifyDataSetChanged.
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            DuitangInfo duitangInfo = mInfos.get(position);
            // Rows are recycled: a new row caches its child views in a ViewHolder stored as the
            // tag, and a reused row reads them back.
            if(convertView==null){
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.infos_list, null);
                holder = new ViewHolder();
                holder.imageView = (ScaleImageView) convertView
                        .findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.news_title);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The size comes from parseNewsJSON; for example, on a 1080-pixel screen a 800×1200
            // picture gets width 540 and height 810.
            holder.imageView.setImageWidth(duitangInfo.getWidth());
            holder.imageView.setImageHeight(duitangInfo.getHeight());

            // The one-argument URLDecoder.decode uses the platform default charset before the URL
            // is handed to bitmapUtils.
            bitmapUtils.display(holder.imageView, URLDecoder.decode(duitangInfo._url));

            // The listener is set on every bind, so a recycled row opens the position it now
            // shows, passed as a string such as "3".
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ImageShowerActivity.class);
                    intent.putStringArrayListExtra("urlArray",buildUrlList());
                    intent.putExtra("currentIndex",position+"");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Builds the list at click time from mInfos in order; if re-encoding an entry throws, the
         * raw URL is kept, so index i still matches item i.
         */
        private ArrayList<String> buildUrlList() {
            ArrayList<String> urls = new ArrayList<String>();
            for (DuitangInfo info : mInfos) {
                try {
                    urls.add(EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(info._url));
                } catch (Exception e) {
                    urls.add(info._url);
                }
            }
            return urls;
        }

        public void addItemLast(List<DuitangInfo> datas) {
            mInfos.addAll(datas);
            System.out.println("gson:size:"+mInfos.size());
        }

        /**
         * Each item is pushed to the front in turn, so the batch ends up reversed: adding [a, b]
         * to [x] gives [b, a, x].
         */
        public void addItemTop(List<DuitangInfo> datas) {
            for (DuitangInfo info : datas) {
                mInfos.addFirst(info);
            }
        }

        class ViewHolder {
            ScaleImageView imageView;
            TextView timeView;
            TextView contentView;
        }


    }

    /**
     *  * AsyncTask that loads the image list from the server's JSON.
     *  
     */
    private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {


        /**
         * 1 replaces the adapter's items with the result; 2 appends the result.
         */
        private int mType = 1;
        private Context mContext;


        public ContentTask(Context context, int type) {
            super();
            mContext = context;
            mType = type;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<DuitangInfo> doInBackground(String... params) {
            // Runs on the worker thread; an IOException escaping parseNewsJSON makes the result
            // null.
            try {
                return parseNewsJSON(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<DuitangInfo> result) {
            // The empty notice replaces the list only when the first page came back empty and
            // nothing is shown yet.
            if (result.size()==0&&currentPage==1&&mAdapter.getCount()==0)
            {
                tv_no.setVisibility(View.VISIBLE);
                mAdapterView.setVisibility(View.GONE);
            }
            if (mType == 1) {
                // An empty refresh keeps the items already shown; a non-empty one resets the page
                // to 1 and swaps in page 1.
                if (result.size() > 0) {
                    currentPage = 1;
                    mAdapter.mInfos.clear();
                    mAdapter.addItemLast(result);
                }
                mAdapter.notifyDataSetChanged();
                mAdapterView.stopRefresh();
            } else if (mType == 2) {
                // The footer is stopped before the items are appended, whatever the result.
                mAdapterView.stopLoadMore();
                mAdapter.addItemLast(result);
                mAdapter.notifyDataSetChanged();
            }
        }

        /**
         *  * 当网络请求之后返回的是json数据，调用该函数解析数据
         *  
         */

        public List<DuitangInfo> parseNewsJSON(String url) throws IOException {
            List<DuitangInfo> duitangs = new ArrayList<DuitangInfo>();
            String json = "";
            // The request is made only when Helper.checkConnection passes; a failed download
            // returns the empty list.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    Log.e("IOException is : ", e.toString());
                    e.printStackTrace();
                    return duitangs;
                }
            }
            Log.d("MainActiivty", "json:" + json);

            if (json != null) {
                try
                {
                    DuiTangInfos da = GsonUtils.jsonToBean(json, DuiTangInfos.class);
                       System.out.println("codeee:马上进入判断code是否等于200");
                    // Only a reply with Code 200 produces items; any other code yields an empty
                    // list.
                    if (da.Code == 200) {
                        System.out.println("codeee:" + da.Code);
                        for (int i = 0; i < da.Data.size(); i++) {
                            DuitangInfo di = new DuitangInfo();
                            di.setAlbid("");
                            di.setIsrc("");
                            di.setMsg("");
                            // Integer division: a 1081-pixel screen gives 540.
                            di.setWidth(width / 2);

                            // Height keeps the source aspect ratio at the new width: height ×
                            // (width / 2) / sourceWidth, multiplied before dividing.
                            di.setHeight(Integer.parseInt(da.Data.get(i)._height) * (width / 2) / Integer.parseInt(da.Data.get(i)._width));
                            // urlArrayList grows in parse order across every page.
                            urlArrayList.add(EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(da.Data.get(i)._url));
                            di._personid = da.Data.get(i)._personid;
                            di._url = da.Data.get(i)._url;
                            duitangs.add(di);
                        }
                    }
                } catch (Exception es)
                {

                    // Any failure, such as a non-numeric size, stops the loop, but the items
                    // parsed before it stay in the returned list.
                    System.out.println("length异常了");
                    es.printStackTrace();
                }


            }

            return duitangs;
        }
    }

    /**
     * Filled by parseNewsJSON on the task's worker thread and never cleared, so it keeps growing
     * across refreshes.
     */
    ArrayList<String> urlArrayList = new ArrayList<>();

    int currentIndex = 0;

    /**
     * Sent as pagesize with every page request.
     */
    int pagesize =20;
}
