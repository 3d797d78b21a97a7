/*
 * Hosts two child fragments in the fl_xuanjiao container and switches between them with the
 * rg_xuanjiao radio group, plus a right-hand image that opens XuanJiaoRecommendActivity. Both
 * children are created in initView and kept in fragments, and the Recommend and TiaoJian fields
 * are their indexes. A change of the checked button calls addFragmentStack, which adds the chosen
 * child on first use, shows it and hides the other. Checking the second button while
 * AlvoLioApplication has no userid opens LoginOneActivity and moves the check back to the first
 * button. initView must run before initListener, because iv_right is looked up there.
 */
package com.alvolio.alvolio_01.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoRecommendActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.fragment.xuanjiao.XuanJiaoSearchFragment;
import com.alvolio.alvolio_01.fragment.xuanjiao.XuanJiaoTiaoJianFragment;

import java.util.ArrayList;

public class XuanJiaoFragment extends BaseFragment {
    private FragmentManager fm;
    //推荐
    private int Recommend=0;
    //条件
    private int TiaoJian=1;
    //当前的界面下标
    private int CurrentIndex=0;
    private int lastIndex=0;

    private RadioGroup rg_xuanjiao;
    private RadioButton rb_xujiao_recommend;//推荐
    private RadioButton rb_xuanjiao_if;//条件
    private ImageView iv_right;//推荐界面入口

    /**
     * Order matters: index 0 is XuanJiaoSearchFragment (Recommend) and index 1 is
     * XuanJiaoTiaoJianFragment (TiaoJian).
     */
    public ArrayList<Fragment>fragments;
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_right:
                // A null userid counts as logged out.
                if (AlvoLioApplication.getInstance().userid == null) {//说明未登录 跳转到登录界面
                    startActivity(new Intent(getContext(), LoginOneActivity.class));
                } else {//说明用户已经登录过 跳转到推荐界面
                    startActivity(new Intent(mActivity, XuanJiaoRecommendActivity.class));
                }
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_xuanjiao, null);

        initTitleBar(view);

        rg_xuanjiao = (RadioGroup) view.findViewById(R.id.rg_xuanjiao);
        rb_xujiao_recommend = (RadioButton) view.findViewById(R.id.rb_xujiao_recommend);
        rb_xuanjiao_if = (RadioButton) view.findViewById(R.id.rb_xuanjiao_if);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        // Each call to initView builds new child instances, and addFragmentStack then adds those
        // to the child fragment manager.
        fragments=new ArrayList<>();
        fragments.add(new XuanJiaoSearchFragment());
        // The second child receives this fragment through newInstance.
        fragments.add(XuanJiaoTiaoJianFragment.newInstance(this));

        // The listener is registered before the check calls below, so the first check already
        // fires it and shows child 0.
        rg_xuanjiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId)
                {
                    case R.id.rb_xujiao_recommend:
                        addFragmentStack(Recommend);
                        CurrentIndex=Recommend;
                        lastIndex=CurrentIndex;

                        break;
                    case R.id.rb_xuanjiao_if:
                        if (AlvoLioApplication.getInstance().userid == null) {//说明未登录 跳转到登录界面
                            Intent intent = new Intent(getContext(), LoginOneActivity.class);
                            startActivity(intent);
                            // Calling check here fires this listener again with the first button,
                            // so child 0 is shown and the second tab never appears while logged
                            // out.
                            rg_xuanjiao.check(R.id.rb_xujiao_recommend);
                        }else {
                            addFragmentStack(TiaoJian);
                            CurrentIndex=TiaoJian;
                            lastIndex=CurrentIndex;

                            //使用权限管理的方法判断权限
                            AlvoLioApplication.getInstance().getPermissionTypeByFuncCode("ChooseRole");
                        }
                        break;
                }

            }
            });
        // CurrentIndex is still 0 here, so the first child view of the group is checked; the later
        // check call does the same by id.
        RadioButton radioButton = (RadioButton) rg_xuanjiao.getChildAt(CurrentIndex);
        radioButton.setChecked(true);
        rg_xuanjiao.check(R.id.rb_xujiao_recommend);
        return view;
    }
    //添加Fragment到栈中
    public void addFragmentStack(int Index) {
        // Index must be 0 or 1, the size of fragments, or get throws IndexOutOfBoundsException.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment currentfragment = fragments.get(Index);
        // Adding a fragment that is already added makes the transaction throw, so each child is
        // added only on its first selection.
        if (!currentfragment.isAdded()) {//当前的fragment没有被添加则添加到页面控件
            fragmentTransaction.add(R.id.fl_xuanjiao, currentfragment);
        }
        // Show and hide keep both children alive, so each one keeps its view state between
        // switches.
        for (int i = 0; i < fragments.size(); i++) {//隐藏不需要显示的fragment
            if (i == Index) {//显示当前的fragment
                fragmentTransaction.show(fragments.get(i));
            } else {//其他的fragment隐藏
                fragmentTransaction.hide(fragments.get(i));
            }
        }
       //  把fragmentTransaction对象加入到回退栈
        fragmentTransaction.addToBackStack(null);
       //  提交fragment事务
        fragmentTransaction.commit();
    }
    //替换fragment布局控件
    private void ReplaceFragmentMethod(int Index) {
        // Replace removes whatever is in fl_xuanjiao before adding the child, so, unlike
        // addFragmentStack, the other child does not stay attached.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment currentfragment = fragments.get(Index);
        fragmentTransaction.replace(R.id.fl_xuanjiao,currentfragment);
        //把fragmentTransaction对象加入到回退栈
        fragmentTransaction.addToBackStack(null);
        //提交fragment事务
        fragmentTransaction.commit();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        iv_right.setOnClickListener(this);
    }

    public void setRightBtnEnable() {
        // XuanJiaoTiaoJianFragment is handed this fragment, so code outside this class may
        // re-enable the right-hand image through this method.
        iv_right.setEnabled(true);
    }
}
