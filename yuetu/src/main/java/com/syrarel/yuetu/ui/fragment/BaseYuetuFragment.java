/*
 * Base class for this app's fragments that adds navigation helpers. It opens the login screen for
 * a result, opens a tour's detail screen with the tour passed along, and opens a user's center
 * through the host activity, which must be a BaseYueTuActivity.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.Intent;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.ui.BaseFragment;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.LoginActivity;
import com.syrarel.yuetu.ui.TourDetailActivity;

/**
 * 基类Fragment实现
 * 登录页面跳转等页面跳转
 */
public abstract class BaseYuetuFragment extends BaseFragment implements AppConst {


    /**
     * 登录页面打开
     */
    @Override
    public void gotoLogin() {
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        // REQ_CODE_LOGIN comes from AppConst, so the login result returns to this fragment under
        // that code.
        startActivityForResult(i, REQ_CODE_LOGIN);
    }

    public void gotoTourDetail(TourInfoDto dto){
        ParameterDto forTour = new ParameterDto();
        // The tour travels under this key, so the receiving screen has to look it up by the same
        // string.
        forTour.putExtra("tour_detail_dto", dto);
        gotoActivityForResult(TourDetailActivity.class, forTour);
    }

    /**
     * 跳转到用户中心
     */
    public void gotoOtherCenter(LoginData dto) {
        ((BaseYueTuActivity) getActivity()).gotoPerCenter(dto.getCustomerID());
    }
}
