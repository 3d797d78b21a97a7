/*
 * Keeps one lazily created, shared record of the logged-in user's agency and the ids of agencies
 * that user follows. Both refresh methods return at once when no user is logged in. Otherwise they
 * send an uncached GET with a 4000 timeout, parse the JSON into AgentCompany and, only on Code
 * 200, replace the stored state. Failed requests change nothing. Lookups and local follow/unfollow
 * edits work on the in-memory set, so they may see old data until a response arrives.
 */
package com.alvolio.alvolio_01;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;

import java.util.HashSet;

public class UserInfoManager {

    /**
     * Set only by updateAgencyInfo from the first item of a successful response; null until then.
     */
    private AgentCompany.AgentCompanyItem mAgentCompanyItem;

    /**
     * Starts empty and is swapped as a whole by setFollowedAgencys, so a refresh discards edits
     * made through setAgencyFollowed.
     */
    private HashSet<String> mFollowedAgencys = new HashSet<String>();

    private static UserInfoManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static UserInfoManager get() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public AgentCompany.AgentCompanyItem getAgencyCompanyItem() {
        return mAgentCompanyItem;
    }

    public void updateFollowedAgencys() {
        if (!AlvoLioApplication.getInstance().hasLogged()) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils(4000);
        // 最大缓存时间为0秒，每次都必须重新向服务器发起请求
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.FOLLOW_AGENCY_LIST + AlvoLioApplication.getAuthParams(null), new RequestCallBack<String>() {
            // An empty failure handler leaves the previous followed set in place.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                AgentCompany items = GsonUtils.jsonToBean(arg0.result, AgentCompany.class);
                // A Code 200 body with null Data still replaces the set, with an empty one.
                if (items != null && items.Code == 200) {
                    setFollowedAgencys(items);
                }
            }
        });
    }

    public void updateAgencyInfo() {
        if (!AlvoLioApplication.getInstance().hasLogged()) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils(4000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.AGENCY_INFO + AlvoLioApplication.getAuthParams(null, false),
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        AgentCompany companys = GsonUtils.jsonToBean(arg0.result, AgentCompany.class);
                        // Requires at least one item; only the first is kept, and its _Agencyid is
                        // also saved under the key "agencyId".
                        if (companys != null && companys.Code == 200 && companys.Data != null && companys.Data.size() > 0) {
                            mAgentCompanyItem = companys.Data.get(0);
                            SharedPreferencesUtil.saveStringData(AlvoLioApplication.getInstance(), "agencyId", mAgentCompanyItem._Agencyid);
                        }
                    }
                });
    }

    /**
     * The set starts empty, so every id reads as unfollowed until the first successful refresh.
     */
    public boolean isAgencyFollowed(String agencyId) {
        if (mFollowedAgencys != null) {
            return mFollowedAgencys.contains(agencyId);
        }
        return false;
    }

    public void setAgencyFollowed(String agencyId, boolean isFollowed) {
        if (mFollowedAgencys == null) {
            //这里需要重新加载.
            updateFollowedAgencys();
            return;
        }
        // Adding an id already present, or removing one that is absent, leaves the set unchanged.
        if (isFollowed) {
            mFollowedAgencys.add(agencyId);
        } else {
            mFollowedAgencys.remove(agencyId);
        }
    }

    private void setFollowedAgencys(AgentCompany companys) {
        // The new set is filled first and assigned at the end, so readers never see a half-filled
        // set.
        HashSet<String> set = new HashSet<String>();
        if (companys != null && companys.Data != null) {
            for (AgentCompany.AgentCompanyItem item : companys.Data) {
                set.add(item._Agencyid);
            }
        }
        mFollowedAgencys = set;
    }
}
