/*
 * Gives shared, lazily created access to a DAO for UserInfoModel, and only names that model type
 * for the generic ActiveAndroidDao base.
 */
package com.syrarel.yuetu.dao;

import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.UserInfoModel;

public class UserInfoDao extends ActiveAndroidDao<UserInfoModel> {

	private static UserInfoDao instance = null;

	public static UserInfoDao i() {
		if (instance == null) {
			instance = new UserInfoDao();
		}
		return instance;
	}

	@Override
	public Class<UserInfoModel> getModelClass() {
		return UserInfoModel.class;
	}

}
