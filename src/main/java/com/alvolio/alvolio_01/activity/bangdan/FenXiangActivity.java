/*
 * Lets the user share a ranking or discovery page to WeChat chats or WeChat Moments through
 * ShareSDK, or open the matching help page. initView reads the "QieHuanFlag" extra and initializes
 * ShareSDK, and initData relies on that flag to choose a share URL and caption, building query
 * strings from fields of the application singleton. The click handler passes the stored urlPath to
 * one of two share methods. Those methods attach a listener that toasts directly on success or
 * cancel, but routes errors through the activity's Handler.
 */
package com.alvolio.alvolio_01.activity.bangdan;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.util.HashMap;

public class FenXiangActivity extends BaseTwoActivity {
	
	
	/**
	 * The only message code the handler checks; both share listeners' onError callbacks send it.
	 */
	protected static final int ERROR = 0;
	
	private ImageView iv_weixin,iv_pengyouquan,iv_help,iv_cancel;
	private FrameLayout fl_right;
	
	private String qieHuanFlag;
	String urlPath,introduction;
	
	/**
	 * Created with the activity, so it is bound to that thread's looper; onError posts here
	 * instead of calling ToastUtils itself, so the failure toast runs on the handler's thread.
	 */
	Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			if (msg.what==ERROR) {
				ToastUtils.show(mContext, "分享失败了,可能是因为您没有安装微信客户端");				
			}
		};
		
	};
	
	@Override
	public void onClick(View v) {
		// Both WeChat buttons share the urlPath built in initData; if the flag matched no branch
		// there, urlPath and introduction are still null when passed on.
		int id = v.getId();
		switch (id) {
		case R.id.iv_weixin:
			fenxiang_weChat(urlPath);
			break;
		case R.id.iv_pengyouquan:
			fenxiang_pengYouQuan(urlPath);
			break;
		case R.id.iv_help:
			Intent intent = new Intent(mContext, HelpActivity.class);
			// HelpActivity checks this value for "100" to choose the FX help text and shows the BD
			// text for anything else.
			intent.putExtra("flag", qieHuanFlag);
			startActivity(intent);
			break;
		case R.id.iv_cancel:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_fenxiang);
		super.initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));
		
		fl_right = (FrameLayout) findViewById(R.id.fl_right);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_pengyouquan = (ImageView) findViewById(R.id.iv_pengyouquan);
		iv_help = (ImageView) findViewById(R.id.iv_help);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		// The right-hand title-bar frame is hidden on this screen.
		fl_right.setVisibility(View.GONE);
		
		// Read here because initData branches on it.
		qieHuanFlag = getIntent().getStringExtra("QieHuanFlag");
		// ShareSDK is initialized before either share method can call ShareSDK.getPlatform.
		ShareSDK.initSDK(mContext);
	}
	
	
	@Override
	public void initData() {
		
		// Each flag picks an endpoint and a caption, with query values read from the application
		// singleton at this moment; e.g. flag "0" gives
		// BangDan_RenQi_FenXiang?type=…&gender=…&orderby=…&pageindex=…&pagesize=…, and it is the
		// only branch that adds orderby.
		if ("0".equals(qieHuanFlag)) {
			introduction = "人气";
			urlPath = UrlContansts.BangDan_RenQi_FenXiang
					+"?type="+AlvoLioApplication.getInstance().type
					+"&gender="+AlvoLioApplication.getInstance().gender
					+"&orderby="+AlvoLioApplication.getInstance().orderby
					+"&pageindex="+AlvoLioApplication.getInstance().pageindex
					+"&pagesize="+AlvoLioApplication.getInstance().pagesize
					;
		}else if ("1".equals(qieHuanFlag)) {
			introduction = "传统媒体";
			urlPath = UrlContansts.BangDan_Medial_FenXiang
					+"?type="+AlvoLioApplication.getInstance().type
					+"&gender="+AlvoLioApplication.getInstance().gender
					+"&pageindex="+AlvoLioApplication.getInstance().pageindex
					+"&pagesize="+AlvoLioApplication.getInstance().pagesize
					;
		}else if ("2".equals(qieHuanFlag)) {
			introduction = "网络视频";
			urlPath = UrlContansts.BangDan_Video_FenXiang
					+"?type="+AlvoLioApplication.getInstance().type
					+"&gender="+AlvoLioApplication.getInstance().gender
					+"&pageindex="+AlvoLioApplication.getInstance().pageindex
					+"&pagesize="+AlvoLioApplication.getInstance().pagesize
					;
		}else if ("3".equals(qieHuanFlag)) {
			introduction = "电影";
			urlPath = UrlContansts.BangDan_Film_FenXiang
					+"?type="+AlvoLioApplication.getInstance().type
					+"&gender="+AlvoLioApplication.getInstance().gender
					+"&pageindex="+AlvoLioApplication.getInstance().pageindex
					+"&pagesize="+AlvoLioApplication.getInstance().pagesize
					;
		}else if ("100".equals(qieHuanFlag)) {
			// The discovery share is keyed by userid and the "titleid" extra rather than by the
			// paging fields.
			introduction = "发现";
			urlPath = UrlContansts.Find_YingShiJu_Share
					+"?userid="+AlvoLioApplication.getInstance().userid
					+"&titleid="+getIntent().getStringExtra("titleid")
					;
			// Writes the built URL to standard output, for this branch only.
			System.out.println("fenxiangurlpath:"+urlPath);
		}else if ("4".equals(qieHuanFlag)) {
			// Flags "4" and "11" send userid in place of type.
			introduction = "喜爱";
			urlPath = UrlContansts.BangDan_XiAi_FenXiang
					+"?userid="+AlvoLioApplication.getInstance().userid
					+"&gender="+AlvoLioApplication.getInstance().gender
					+"&pageindex="+AlvoLioApplication.getInstance().pageindex
					+"&pagesize="+AlvoLioApplication.getInstance().pagesize
					;
		}else if ("11".equals(qieHuanFlag)) {
			// Flag "11" is the one QianLiBangActivity sends; its gender comes from the value that
			// screen stored before its last list request.
			introduction = "潜力榜单";
			urlPath = UrlContansts.BangDan_Qianli_FenXiang
					+"?userid="+AlvoLioApplication.getInstance().userid
					+"&gender="+AlvoLioApplication.getInstance().gender
					+"&pageindex="+AlvoLioApplication.getInstance().pageindex
					+"&pagesize="+AlvoLioApplication.getInstance().pagesize
					;
		}
		
		
		
		
	}

	@Override
	public void initListener() {
		iv_weixin.setOnClickListener(this);
		iv_pengyouquan.setOnClickListener(this);
		iv_help.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
	}
	
	
	
	


	/**
	 * Builds a web-page share for WeChat Moments from the given URL, the caption set in initData
	 * and the image "00.jpg" at the external storage root. The listener is set before share() is
	 * called, so it receives the outcome of this share.
	 */
	public void fenxiang_pengYouQuan(String urlPath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);	
        sp.setImagePath(Environment.getExternalStorageDirectory()+"/"+"00.jpg");		
        sp.setUrl(urlPath);
        sp.text = introduction;
        Platform qzone = ShareSDK.getPlatform(mContext,WechatMoments.NAME);		
		qzone.setPlatformActionListener(new PlatformActionListener() {
			
			// Only failures go through the handler; onComplete and onCancel call ToastUtils
			// directly from the callback.
			public void onError(Platform platform, int action, Throwable t) {
				Message msg = Message.obtain();
				msg.what = ERROR;
				handler.sendMessage(msg);
				
			}
			
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				ToastUtils.show(mContext, "分享成功了");
				
				
			}
			
			public void onCancel(Platform platform, int action) {
				ToastUtils.show(mContext, "分享取消了");
			}
			
		}); 
        qzone.share(sp); 
    }
	
	
	/**
	 * The same share as fenxiang_pengYouQuan, except that it targets the Wechat (chat) platform
	 * instead of WechatMoments.
	 */
	public void fenxiang_weChat(String urlPath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);	
        sp.setImagePath(Environment.getExternalStorageDirectory()+"/"+"00.jpg");		
        sp.setUrl(urlPath);
        sp.text = introduction;
        Platform qzone = ShareSDK.getPlatform(mContext,Wechat.NAME);		
		qzone.setPlatformActionListener(new PlatformActionListener() {
			
			public void onError(Platform platform, int action, Throwable t) {
				Message msg = Message.obtain();
				msg.what = ERROR;
				handler.sendMessage(msg);
				
			}
			
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				ToastUtils.show(mContext, "分享成功了");
				
				
			}
			
			public void onCancel(Platform platform, int action) {
				ToastUtils.show(mContext, "分享取消了");
			}
			
		}); 
        qzone.share(sp); 
    }
	
	
	
	
}
