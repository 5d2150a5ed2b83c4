package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * 用户信息
 */
@Table(name = "user_info")
public class UserInfoModel extends Model {

}
