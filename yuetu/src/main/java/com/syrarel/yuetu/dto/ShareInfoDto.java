/*
 * Serializable wrapper around one SHARE_MEDIA value, set at construction with no setter.
 */
package com.syrarel.yuetu.dto;

import com.syrarel.yuetu.AppConst.SHARE_MEDIA;

import java.io.Serializable;

/**
 * 分享对象的平台
 */
public class ShareInfoDto implements Serializable {
	private SHARE_MEDIA media;

	public ShareInfoDto(SHARE_MEDIA media) {
		this.media = media;
	}

	public SHARE_MEDIA getMedia() {
		return media;
	}
}
