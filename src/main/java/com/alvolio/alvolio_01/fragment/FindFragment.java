/*
 * Shows one of two pages in the fl_find container, switched by a two-button radio group. initView
 * builds both pages and a listener that replaces the container content with the chosen page and
 * adds that change to the back stack. Checking rb_find_yanyuan at the end fires the listener, so
 * the YanYuan page appears first.
 */
package com.alvolio.alvolio_01.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.fragment.find.FindYanYuanFragment;
import com.alvolio.alvolio_01.fragment.find.FindYingShiJuFragment;

import java.util.ArrayList;

/**
 * 发现界面
 */
public class FindFragment extends BaseFragment {

	private RadioGroup rg_find;

	/**
	 * From getFragmentManager(), the manager holding this fragment, so the page transactions and
	 * their back-stack entries go there, not to a child manager.
	 */
	private FragmentManager fm;
	ArrayList<Fragment> fragments;
	private RadioButton rb_find_yingshiju;
	private RadioButton rb_find_yanyuan;
	private int CurrentIndex = 0;
	int YingShiJu = 0;
	int YanYuan = 1;
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_find, null);
		// 如果不为空,不需要进行赋值,否则会出现空指针异常
		if (fm == null) {
			fm = getFragmentManager();
		}
		initTitleBar(view);
		rg_find = (RadioGroup) view.findViewById(R.id.rg_find);
		rb_find_yingshiju = (RadioButton) view.findViewById(R.id.rb_find_yingshiju);
		rb_find_yanyuan = (RadioButton) view.findViewById(R.id.rb_find_yanyuan);
		
		if(fragments==null){
			fragments=new ArrayList<Fragment>();
		}
		fragments.add(new FindYingShiJuFragment());
		fragments.add(new FindYanYuanFragment());
		
		rg_find.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.rb_find_yingshiju:
					ReplaceFragmentMethod(YingShiJu);
					CurrentIndex=YingShiJu;
					break;
				case R.id.rb_find_yanyuan:
					ReplaceFragmentMethod(YanYuan);
					CurrentIndex=YanYuan;
					break;
				default:
					break;
				}
			}
		});
		rg_find.check(R.id.rb_find_yanyuan);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}
	/**
	 * Alternative to replacing: adds the page if it is not yet added, shows it, hides the other
	 * one and commits, keeping both pages' views alive.
	 */
	public void addFragmentStack(int index){
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment=fragments.get(index);
		if(!fragment.isAdded()){
			ft.add(R.id.fl_find,fragment);
		}
		for(int i=0;i<fragments.size();i++){
			if(i==index){
				ft.show(fragments.get(i));
			}else{
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
	}
	
	private void ReplaceFragmentMethod(int index) {
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes everything in fl_find, including a page added by addFragmentStack,
		// before adding the chosen page.
		ft.replace(R.id.fl_find, fragments.get(index));
		ft.addToBackStack(null);
		ft.commit();
	}
	@Override
	public void initListener() {

	}
	@Override
	public void onClick(View v) {
		
	}

	
}
