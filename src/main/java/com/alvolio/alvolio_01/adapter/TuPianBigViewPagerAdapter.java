/*
 * Pages a prepared list of views in a ViewPager, where each page is used as an ImageView, and lets
 * the user save the image of a long-pressed page as a JPEG file on external storage.
 * instantiateItem adds a page and attaches a long-press listener. That listener records the page
 * index in mPosition and shows a SelectSavePopupWindow. A click in the popup reaches itemsOnClick,
 * which takes the bitmap of page mPosition and passes it to saveToSD. mPosition is the state that
 * links the long press to the later save.
 */
package com.alvolio.alvolio_01.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.person.ImageShowerActivity;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.SelectSavePopupWindow;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class TuPianBigViewPagerAdapter extends PagerAdapter{

	List<View> pages;
	ImageShowerActivity mContext;
	/**
	 * Written when a page is instantiated and again on long press; itemsOnClick reads it, so the
	 * save acts on whichever page set it last.
	 */
	private int mPosition;
	private ImageView iv;
	private SelectSavePopupWindow selectSavePopupWindow ;
	RelativeLayout rl_parent;
	/**
	 * Offsets passed to showAtLocation for the popup; currentY is reduced by 50 before use.
	 */
	int currentX;
	int currentY;
	
	public TuPianBigViewPagerAdapter( ImageShowerActivity mContext, List<View> pages,RelativeLayout rl_parent,int currentX,int currentY ) {
		this.pages = pages;
		this.mContext = mContext;
		this.rl_parent = rl_parent;
		this.currentX = currentX;
		this.currentY = currentY;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own key, because instantiateItem returns the view itself, so matching
		// is by identity.
		return view==object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		((ViewPager) container).addView(pages.get(position));  
		mPosition = position;
		pages.get(position).setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// 保存的是被长按的这一页
				mPosition = position;
				selectSavePopupWindow = new SelectSavePopupWindow(mContext,itemsOnClick );
				selectSavePopupWindow.showAtLocation(rl_parent, Gravity.CENTER|Gravity.CENTER_HORIZONTAL,currentX , currentY- 50);
				// Returning false leaves the long press unconsumed, so the event can still reach
				// other handlers.
				return false;
			}
		});
		return pages.get(position);
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	
	   /**
	     * 为选择弹出框提供监听方法
	     */
	    OnClickListener itemsOnClick = new OnClickListener() {

	        public void onClick(View v) {
	            selectSavePopupWindow.dismiss();  
	           
	            switch (v.getId()) {
	            case R.id.tv_save:
	            	// The drawable is cast to BitmapDrawable before the null check, so this path
	            	// requires each page to be an ImageView whose drawable is a bitmap.
	            	if(((BitmapDrawable)((ImageView) pages.get(mPosition)).getDrawable())!=null)
	            	{
	            	Bitmap b = ((BitmapDrawable)((ImageView) pages.get(mPosition)).getDrawable()).getBitmap();
	            	// An empty name is passed because saveToSD only checks the name for null and
	            	// builds the file name from the time.
	            	saveToSD(b, "");
	            	}
				
					break;

	            default:
	                break;
	            }
	        }

	    };
	    
	    
	    /**  
	     * 将bitmap以当前时间命名保存到SD卡
	     * @param bmp 要保存的bitmap
	     * @param fileName 不能为null，否则不保存
	     * @return 始终返回null
	     */  
	    public synchronized String saveToSD(Bitmap bmp, String fileName) {
	            String spBitmapName = null;
	            // A null bitmap or null name skips saving entirely, with no file and no toast.
	            if ((bmp == null) || (fileName == null)) {
	                    return null;
	            }
	            if (hasSdcard()) {
	                    // 以当前系统时间作为文件名称
	                    String now = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(System.currentTimeMillis());
	                    String name = now + ".jpg";

	                    try {
	                    	File file_wenjianjia=new File("/sdcard/SpyCameraPicture");
	                    	// mkdirs creates the folder and any missing parents only when it is
	                    	// absent.
	                    	if(!file_wenjianjia.exists()&&!file_wenjianjia.isDirectory()){      
	                    		
	                    		file_wenjianjia.mkdirs();
	                    	     }
	                            spBitmapName = "/sdcard/SpyCameraPicture/"+name;
	                            File spFile = new File(spBitmapName);
	                            BufferedOutputStream out;
	                            out = new BufferedOutputStream(new FileOutputStream(spFile));
	                            // JPEG at quality 100, the top of the 0 to 100 range that compress
	                            // accepts.
	                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	                            out.flush();
	                            out.close();

	                            // Reached only when the write, flush and close all finish without
	                            // an exception; any failure in the try block shows no message.
	                            ToastUtils.show(mContext, "图片成功保存在目录："+"/sdcard/SpyCameraPicture/"+name );
	                    } catch (Exception e) {
	                    }
	            }else{
	            	// Without mounted storage nothing is written, and the message goes to standard
	            	// output rather than to the user.
	            	System.out.println("SD卡不存在");
	            }

	            return null;
	    }
	    
	    /**
	     * True only for MEDIA_MOUNTED; a read-only mount and every other state count as absent.
	     */
	    public static boolean hasSdcard() {  
	        String state = Environment.getExternalStorageState();  
	        if (state.equals(Environment.MEDIA_MOUNTED)) {  
	            return true;  
	        } else {  
	            return false;  
	        }  
	  
	    }  
}
