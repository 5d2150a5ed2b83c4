/*
 * Callback receiving an add-friend response, on success or on failure.
 */
package com.syrarel.yuetu.adapter;

import com.syrarel.yuetu.responsedto.BaseRespDto;

public interface IAddFriendCallback {

	public void success(BaseRespDto responseDto);

	public void failure(BaseRespDto responseDto);
}
